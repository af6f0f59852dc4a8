/*
 * Fetches gallery entries and shows them in a two-column grid. onCreateView sizes the grid, then
 * sends a request with action 20 and the app language through AsyncHttpTask, which calls back
 * httpResult. Pull-to-refresh deletes the stored response for the same request keys before
 * fetching again. A non-empty list whose first item is a GalleryBeanVo replaces the adapter; a
 * null response shows the no-results text.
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
import android.widget.TextView;

import com.tm.nabil.MainActivity;
import com.tm.nabil.R;
import com.tm.nabil.adapters.GalleryAdapter;
import com.tm.nabil.beans.GalleryBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryFragment extends Fragment implements HttpResponseImpl, AppConst {
    GridView gridView;
    GalleryAdapter galleryAdapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    TextView no_results_found;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery_fragment, container, false);

        no_results_found = (TextView) v.findViewById(R.id.no_results_found);
        mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);

        gridView = (GridView) v.findViewById(R.id.grid_view);
        // Grid geometry is set before any data arrives, so the first adapter lays out at the right
        // width.
        InitilizeGridLayout();

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "20");
        data.put("lang", ((MainActivity) getActivity()).getAppLanguage());
        getData(data);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        HashMap<String, String> data = new HashMap<>();
                        data.put("action", "20");
                        data.put("lang", ((MainActivity) getActivity()).getAppLanguage());
                        DBHandler db = new DBHandler(getActivity());
                        // Deletes the database entry keyed by this request's parameters before the
                        // new fetch.
                        db.deleteContentResp(Util.getKeys(data));
                        getData(data);
                    }
                }
        );


        return v;
    }

    private void getData(HashMap<String, String> data) {
        // This fragment is passed as the callback, so the result comes back through httpResult.
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, getActivity());
        asyncHttpPost.execute();
    }

    @Override
    public void httpResult(Object response) {

        // An empty list, or one of another type, changes neither the grid nor the no-results text.
        if (response != null) {

            if (response instanceof ArrayList) {
                if (((ArrayList<?>) response).size() != 0) {
                    // Only the first element's type is checked before the whole list is cast.
                    if (((ArrayList<?>) response).get(0) instanceof GalleryBeanVo) {
                        ArrayList<GalleryBeanVo> galleries = (ArrayList<GalleryBeanVo>) response;
                        galleryAdapter = new GalleryAdapter(getActivity(), getActivity(), galleries);
                        gridView.setAdapter(galleryAdapter);
                        no_results_found.setVisibility(View.GONE);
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
        // Two columns share the width left after three 5dp gaps (two sides of padding plus one
        // middle spacing). For example, 1080px at density 3 gives d = 15 and (1080 - 45) / 2 =
        // 517px per column.
        int columnWidth = (int) ((Util.getScreenWidth() - (3 * d)) / 2);

        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setPadding((int) d, (int) d, (int) d, (int) d);
        gridView.setHorizontalSpacing((int) d);
        gridView.setVerticalSpacing((int) d);


    }
}
