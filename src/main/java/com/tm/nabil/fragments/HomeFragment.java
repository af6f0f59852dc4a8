/*
 * Builds the home screen: a welcome banner for a logged-in user, an auto-scrolling slider and a
 * two-column product grid. The banner comes from the user JSON stored in preferences and is
 * updated by EventBus strings while the fragment is registered, from onCreate to onDestroy.
 * Content comes from a request with action 3 and the app language; its callback fills the slider
 * and grid from the first HomePageBeanVo and saves that entry's first general info item to
 * preferences as JSON. Pull-to-refresh deletes the stored response for the same request keys
 * before fetching again.
 */
package com.tm.nabil.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.gson.Gson;
import com.tm.nabil.MainActivity;
import com.tm.nabil.R;
import com.tm.nabil.adapters.MainPageAdapter;
import com.tm.nabil.adapters.SliderAdapter;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.HomePageBeanVo;
import com.tm.nabil.beans.UserBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.AutoScrollViewPager;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements HttpResponseImpl, AppConst {
    GridView gridView;
    MainPageAdapter mainPageAdapter;
    SliderAdapter adapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    TextView no_results_found;
    AutoScrollViewPager slider_pager;
    ViewPagerIndicator mViewPagerIndicator;
    RelativeLayout welcome_msg;
    TextView welcome_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so login and logout events reach this
        // fragment during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        no_results_found = (TextView) v.findViewById(R.id.no_results_found);
        mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        slider_pager = (AutoScrollViewPager) v.findViewById(R.id.slider_pager);
        mViewPagerIndicator = (ViewPagerIndicator) v.findViewById(R.id.circleIndicator);


        gridView = (GridView) v.findViewById(R.id.grid_view);
        welcome_msg = (RelativeLayout) v.findViewById(R.id.welcome_msg);
        welcome_txt = (TextView) v.findViewById(R.id.welcome_txt);
        InitilizeGridLayout();


        // Gson returns null for the empty default string, so with no stored user the banner is
        // hidden.
        UserBeanVo user = new Gson().fromJson(App.getInstance().getPreferences().getString("com.tm.nabil.user_info", ""), UserBeanVo.class);
        if (user != null) {
            welcome_msg.setVisibility(View.VISIBLE);
            welcome_txt.setText(getResources().getString(R.string.welcome) + " " + user.user_name);
        } else
            welcome_msg.setVisibility(View.GONE);

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "3");
        data.put("lang", ((MainActivity) getActivity()).getAppLanguage());
        getData(data);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        HashMap<String, String> data = new HashMap<>();
                        data.put("action", "3");
                        data.put("lang", ((MainActivity) getActivity()).getAppLanguage());
                        // Deletes the database entry keyed by this request's parameters before the
                        // new fetch.
                        DBHandler db = new DBHandler(getActivity());
                        db.deleteContentResp(Util.getKeys(data));
                        getData(data);
                    }
                }
        );


        return v;
    }

    private void getData(HashMap<String, String> data) {
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, getActivity());
        asyncHttpPost.execute();
    }

    @Override
    public void httpResult(Object response) {

        if (response != null) {

            if (response instanceof ArrayList) {
                if (((ArrayList<?>) response).size() != 0) {
                    // Only the first element's type is checked; an empty or other list leaves the
                    // screen unchanged, and null shows the no-results text.
                    if (((ArrayList<?>) response).get(0) instanceof HomePageBeanVo) {
                        ArrayList<HomePageBeanVo> homePages = (ArrayList<HomePageBeanVo>) response;
                        // Only the first HomePageBeanVo is used: its slider list feeds the pager
                        // and its products feed the grid.
                        adapter = new SliderAdapter(getActivity(), homePages.get(0).slider);
                        slider_pager.setAdapter(adapter);
                        // The indicator is attached after the adapter is set, so it reflects that
                        // adapter's pages.
                        mViewPagerIndicator.setupWithViewPager(slider_pager);

                        mainPageAdapter = new MainPageAdapter(getActivity(), getActivity(), homePages.get(0).products);
                        gridView.setAdapter(mainPageAdapter);
                        no_results_found.setVisibility(View.GONE);
                        // Only the first general info entry is stored, as JSON, for other screens
                        // to read from preferences.
                        App.getInstance().getPreferences().edit().putString("com.tm.nabil.general_info",
                                new Gson().toJson(homePages.get(0).general_info.get(0))).apply();


                        // The offscreen page limit is the count of home page entries in the
                        // response.
                        slider_pager.setOffscreenPageLimit(homePages.size());
                        slider_pager.startAutoScroll();
                        // Scrolling is set to a 2500 ms interval with cycling on.
                        slider_pager.setInterval(2500);
                        slider_pager.setCycle(true);
                        slider_pager.setAutoScrollDurationFactor(10);
                    }
                }
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }
        // The refresh spinner is stopped for every outcome.
        if (mySwipeRefreshLayout != null)
            mySwipeRefreshLayout.setRefreshing(false);

    }


    private void InitilizeGridLayout() {
        float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        // Same sizing as the gallery grid: screen width minus three 5dp gaps, halved for two
        // columns.
        int columnWidth = (int) ((Util.getScreenWidth() - (3 * d)) / 2);

        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setPadding((int) d, (int) d, (int) d, (int) d);
        gridView.setHorizontalSpacing((int) d);
        gridView.setVerticalSpacing((int) d);


    }


    /**
     * Runs on the main thread, since it touches views. "logout" hides the banner; "login" shows it
     * and rereads the stored user for the name. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(String str) {
        if (str.equals("logout")) {
            welcome_msg.setVisibility(View.GONE);
        } else if (str.equals("login")) {
            welcome_msg.setVisibility(View.VISIBLE);
            UserBeanVo user = new Gson().fromJson(App.getInstance().getPreferences().getString("com.tm.nabil.user_info", ""), UserBeanVo.class);
            if (user != null)
                welcome_txt.setText(getResources().getString(R.string.welcome) + " " + user.user_name);

        }

    }
}
