/*
 * Shows the inbox of notification messages kept in the local database through DBHandler, with no
 * network request. Opening the screen clears every notification this app has posted in the status
 * bar, then getData reads the inbox. A pull to refresh simply calls getData again, which ends by
 * stopping the spinner.
 */
package com.tm.nabil;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tm.nabil.adapters.InboxAdapter;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.fcm.MyNotification;
import com.tm.nabil.interfaces.HttpResponseImpl;

import java.util.ArrayList;

public class NotificationsActivity extends MyActivity implements AppConst, HttpResponseImpl {

    TextView no_results_found;
    RecyclerView recyclerView;
    DBHandler db;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private InboxAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inbox);

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes this app's posted notifications, so the messages that led here leave
        // the status bar once the inbox opens.
        nMgr.cancelAll();

        // One handler is created per activity and reused by each getData call.
        db = new DBHandler(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        no_results_found = (TextView) findViewById(R.id.no_results_found);

        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getData();

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refreshing only rereads the database, so it shows messages stored since
                        // the last read.
                        getData();
                    }
                }
        );
    }

    /**
     * Reads the inbox again on each call and replaces the adapter. When empty, the old adapter
     * stays and the empty message is shown until messages come.
     */
    private void getData() {

        ArrayList<MyNotification> data = db.getInbox();
        if (!data.isEmpty()) {
            // A new adapter is built from the fresh list each time rather than updating the old
            // one in place.
            mAdapter = new InboxAdapter(this, data);
            recyclerView.setAdapter(mAdapter);
            no_results_found.setVisibility(View.GONE);
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }

        if (mySwipeRefreshLayout != null)
            mySwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void httpResult(Object result) {

    }

}
