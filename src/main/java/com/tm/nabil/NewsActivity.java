/*
 * Lists news items fetched from the server with a request of action "4" in the app language,
 * showing them through a NewsAdapter in a vertical RecyclerView. onCreate sends the first request.
 * A pull to refresh first deletes the locally cached response for the same request map and then
 * sends it again. Both paths end in httpResult, which fills or empties the adapter, toggles the
 * empty message and stops the refresh spinner.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tm.nabil.adapters.NewsAdapter;
import com.tm.nabil.beans.NewsBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends MyActivity implements AppConst, HttpResponseImpl {

    TextView no_results_found;
    RecyclerView recyclerView;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private NewsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        no_results_found = (TextView) findViewById(R.id.no_results_found);

        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty so httpResult can always clear it and add the new items.
        mAdapter = new NewsAdapter(this, this, new ArrayList<NewsBeanVo>());
        recyclerView.setAdapter(mAdapter);

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "4");
        data.put("lang", getAppLanguage());

        getData(data);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("action", "4");
                        data.put("lang", getAppLanguage());

                        // drop the cached response so the request hits the server again
                        DBHandler db = new DBHandler(NewsActivity.this);
                        // The key is built from the same map that getData sends next, so it names
                        // that exact request.
                        db.deleteContentResp(Util.getKeys(data));

                        getData(data);
                    }
                }
        );
    }

    /**
     * Shared by the first load and each refresh, so both send the same kind of request.
     */
    private void getData(HashMap<String, String> data) {
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, NewsActivity.this);
        asyncHttpPost.execute();
    }

    @Override
    public void httpResult(Object result) {
        ArrayList<NewsBeanVo> news;

        if (result != null) {
            if (result instanceof ArrayList) {
                if (((ArrayList<NewsBeanVo>) result).size() != 0) {
                    // A non-empty list whose first element is not a NewsBeanVo leaves both the
                    // list and the empty message as they were.
                    if (((ArrayList<NewsBeanVo>) result).get(0) instanceof NewsBeanVo) {
                        news = (ArrayList<NewsBeanVo>) result;
                        mAdapter.clear();
                        mAdapter.addItems(news);
                        mAdapter.notifyDataSetChanged();
                        no_results_found.setVisibility(View.GONE);
                    }
                } else {
                    // An empty answer empties the list under the message.
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    no_results_found.setVisibility(View.VISIBLE);
                }
            } else {
                // A null or non-list result shows the message but keeps any items already on
                // screen.
                no_results_found.setVisibility(View.VISIBLE);
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }

        // Runs on every result, so the spinner started by a pull stops whether or not data came.
        if (mySwipeRefreshLayout != null)
            mySwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {

    }

}
