/*
 * Lists stores fetched for the device's location. onCreate applies the saved language and layout
 * direction, sets up the toolbar, list and pull-to-refresh, then calls getLocation, which starts
 * the lookup configured by getLocationConfiguration. A location fix, or failure type 2, reaches
 * getStoresLocations, which stores the location in a field and posts an action 11 request;
 * httpResult then swaps the adapter's contents. Pull-to-refresh reuses the stored location, clears
 * the cached response for that request and fetches again.
 */
package com.tm.nabil;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
import com.tm.nabil.adapters.StoresAdapter;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.StoreBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;
import com.yayandroid.locationmanager.base.LocationBaseActivity;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreLocatorActivity extends LocationBaseActivity implements AppConst, HttpResponseImpl {

    RecyclerView recyclerView;
    private StoresAdapter mAdapter;

    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Last location passed to getStoresLocations. It stays null until then and is set back to null
     * after failure type 2, and in both cases refreshes send empty lat and lng.
     */
    Location location;
    TextView no_results_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stores);

        // Only the stored value "ar" selects Arabic with right-to-left layout; any other value,
        // including a missing preference, falls back to English left-to-right.
        if (App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", "").equals("ar")) {
            Util.changeAppLanguage("ar");

            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            getWindow().getDecorView().setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            Util.changeAppLanguage("en");

            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            getWindow().getDecorView().setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        no_results_found = (TextView) findViewById(R.id.no_results_found);
        mySwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; httpResult clears and refills this adapter's items.
        mAdapter = new StoresAdapter(this, this, new ArrayList<StoreBeanVo>());
        recyclerView.setAdapter(mAdapter);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("action", "11");
                        // Uses whatever location the last callback left in the field. If none has
                        // arrived yet, lat and lng go out as empty strings.
                        if (location != null) {
                            data.put("lat", location.getLatitude() + "");
                            data.put("lng", location.getLongitude() + "");
                        } else {
                            data.put("lat", "");
                            data.put("lng", "");
                        }
                        // Same mapping as getAppLanguage, so the map matches the one
                        // getStoresLocations builds for the same location.
                        if (App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", "").equals("ar")) {
                            data.put("lang", "1");
                        } else {
                            data.put("lang", "2");
                        }
                        // Drop the cached response so fresh data is fetched
                        DBHandler db = new DBHandler(StoreLocatorActivity.this);
                        // Called after all four parameters are in the map, so the key is computed
                        // from the complete request that getData sends next.
                        db.deleteContentResp(Util.getKeys(data));
                        getData(data);
                    }
                }
        );

        // Inherited from LocationBaseActivity. Results arrive later through onLocationChanged or
        // onLocationFailed, so the list stays empty until then.
        getLocation();
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Balanced power accuracy trades precision for battery.
        LocationRequest locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000)           // 5 seconds, in milliseconds
                .setFastestInterval(5 * 1000); // 5 seconds, in milliseconds

        // Falls back to the default providers when Play Services cannot be used, without prompting
        // the user to install them. It asks through the Settings API to enable location, ignores
        // any cached last location so a fresh fix is needed, and waits up to 20 s (20 * 1000 ms)
        // for one.
        GooglePlayServicesConfiguration googlePlayServicesConfiguration = new GooglePlayServicesConfiguration.Builder()
                .locationRequest(locationRequest)
                .fallbackToDefault(true)
                .askForGooglePlayServices(false)
                .askForSettingsApi(true)
                .failOnConnectionSuspended(true)
                .failOnSettingsApiSuspended(false)
                .ignoreLastKnowLocation(true)
                .setWaitPeriod(20 * 1000)
                .build();

        // Requests location permission first, showing the location_permission string as the
        // rationale.
        return new LocationConfiguration.Builder()
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage(getResources().getString(R.string.location_permission))
                        .build())
                .useGooglePlayServices(googlePlayServicesConfiguration)
                .build();
    }

    @Override
    public void httpResult(Object result) {

        // Any empty, null or non-list result shows "no results"; stores hide it again.
        if (result != null) {
            if (result instanceof ArrayList) {
                if (((ArrayList) result).size() != 0) {
                    // A non-empty list whose first element is not a StoreBeanVo leaves both the
                    // list and the message unchanged.
                    if (((ArrayList) result).get(0) instanceof StoreBeanVo) {
                        ArrayList<StoreBeanVo> stores = (ArrayList<StoreBeanVo>) result;
                        mAdapter.clear();
                        mAdapter.addItems(stores);
                        mAdapter.notifyDataSetChanged();
                        no_results_found.setVisibility(View.GONE);
                    }
                } else {
                    // An empty list also clears stores left from an earlier response before the
                    // message shows.
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    no_results_found.setVisibility(View.VISIBLE);
                }
            } else {
                no_results_found.setVisibility(View.VISIBLE);
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }

        // Reached on every path, so the pull-to-refresh spinner stops whether or not stores came
        // back.
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by both location callbacks. It hides the progress indicator before requesting, and a
     * null location sends empty coordinates.
     */
    private void getStoresLocations(Location location) {

        this.location = location;
        Util.hideProgress(StoreLocatorActivity.this);

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "11");
        if (location != null) {
            data.put("lat", location.getLatitude() + "");
            data.put("lng", location.getLongitude() + "");
        } else {
            data.put("lat", "");
            data.put("lng", "");
        }

        data.put("lang", getAppLanguage());

        getData(data);

    }

    /**
     * Creates a new AsyncHttpTask for each request, with this activity as context and listener, so
     * every answer lands in httpResult.
     */
    private void getData(HashMap<String, String> data) {
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, this);
        asyncHttpPost.execute();
    }

    /**
     * Maps the saved language to the server's code: "ar" gives "1", and any other or missing value
     * gives "2".
     */
    public String getAppLanguage() {
        return App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", "").equals("ar") ? "1" : "2";
    }

    @Override
    public void onLocationChanged(Location location) {
        getStoresLocations(location);
    }

    @Override
    public void onLocationFailed(int type) {
        // Only failure type 2 falls back to a request without coordinates. Any other type sends no
        // request at all.
        if (type == 2) {
            getStoresLocations(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // finishAfterTransition is API 21+. On those versions it runs and then
                // onBackPressed runs as well, while older versions only go back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                }
                onBackPressed();
                // Returning true marks the home tap handled, so the superclass never sees it.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed so that these slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
