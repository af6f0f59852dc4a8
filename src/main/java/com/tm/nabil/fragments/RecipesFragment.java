/*
 * Lists recipes in a vertical RecyclerView under the fragment's own toolbar. onCreateView installs
 * that toolbar as the activity's action bar with an empty title, sets up an empty adapter and
 * requests action 7 in the app language through AsyncHttpTask. Each result clears and refills that
 * one adapter instead of building a new one. Pull-to-refresh deletes the stored response for the
 * same request keys and fetches again.
 */
package com.tm.nabil.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tm.nabil.MainActivity;
import com.tm.nabil.R;
import com.tm.nabil.adapters.RecipesAdapter;
import com.tm.nabil.beans.RecipesBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class RecipesFragment extends Fragment implements HttpResponseImpl, AppConst {
    SwipeRefreshLayout mySwipeRefreshLayout;
    TextView no_results_found;
    RecyclerView recyclerView;
    private RecipesAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recipes_fragment, container, false);

        // The toolbar from this layout becomes the activity's action bar, so the host must be
        // MainActivity or the cast throws.
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");

        no_results_found = (TextView) v.findViewById(R.id.no_results_found);
        mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The adapter starts empty and is kept for the fragment's life; results only change its
        // items.
        mAdapter = new RecipesAdapter(getActivity(), getActivity(), new ArrayList<RecipesBeanVo>());
        recyclerView.setAdapter(mAdapter);


        HashMap<String, String> data = new HashMap<>();
        data.put("action", "7");
        data.put("lang", ((MainActivity) getActivity()).getAppLanguage());
        getData(data);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        HashMap<String, String> data = new HashMap<>();
                        data.put("action", "7");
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
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, getActivity());
        asyncHttpPost.execute();
    }

    /**
     * Handles each outcome: recipes replace the list; an empty list clears it and shows
     * no-results; null or a non-list shows no-results.
     */
    @Override
    public void httpResult(Object response) {

        if (response != null) {

            if (response instanceof ArrayList) {
                if (((ArrayList<?>) response).size() != 0) {
                    // If the first item is not a RecipesBeanVo, neither the list nor the
                    // no-results text changes.
                    if (((ArrayList<?>) response).get(0) instanceof RecipesBeanVo) {
                        ArrayList<RecipesBeanVo> recipes = (ArrayList<RecipesBeanVo>) response;
                        // Clearing before adding keeps a refresh from appending to the old items.
                        mAdapter.clear();
                        mAdapter.addItems(recipes);
                        mAdapter.notifyDataSetChanged();
                        no_results_found.setVisibility(View.GONE);

                    }
                } else {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    no_results_found.setVisibility(View.VISIBLE);
                }
            } else no_results_found.setVisibility(View.VISIBLE);

        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }
        // The refresh spinner is stopped for every outcome.
        if (mySwipeRefreshLayout != null)
            mySwipeRefreshLayout.setRefreshing(false);

    }

}
