/*
 * Covers the news list and details, the store locator and the store details. Tests switch the
 * language through the app_lang preference and set the device location through Robolectric's
 * location manager and granted permissions. They also rewrite cached responses in DBHandler to
 * check which cache entry a refresh reads and which it leaves alone. A missing id ("404") must
 * show no_results_found on every details screen.
 */
package com.tm.nabil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tm.nabil.application.App;
import com.tm.nabil.db.DBHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News, the store locator and store details, against the web service stand-in.
 */
public class NewsAndStoresTest extends AppTest {

    /**
     * Returns the text of the TextView with this id under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListNewestFirstAndDetailsWithZoom() throws Exception {
        NewsActivity news = start(NewsActivity.class);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recyclerview);
        // The three news items come newest first, and the date reads as a relative "N days ago".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Quality award", text(row(list, 0), R.id.title));
        assertTrue(text(row(list, 0), R.id.date).matches("\\d+ days ago"));
        row(list, 0).performClick();
        assertEquals("2", next(news).getStringExtra("com.tm.news_id"));

        NewsDetailsActivity details = start(NewsDetailsActivity.class, "com.tm.news_id", "2");
        assertEquals(View.VISIBLE, details.findViewById(R.id.white_data).getVisibility());
        assertEquals("Quality award", text(details.getWindow().getDecorView(), R.id.title));
        TextView body = (TextView) details.findViewById(R.id.body);
        assertEquals("We won the quality award.", body.getText().toString().trim());
        // Each zoom-in adds 1 pixel to the body text size and each zoom-out removes 1, so one in
        // and two out leave it 1 pixel smaller.
        float size = body.getTextSize();
        details.findViewById(R.id.zoom_in).performClick();
        assertEquals(size + 1, body.getTextSize(), 0.01);
        details.findViewById(R.id.zoom_out).performClick();
        details.findViewById(R.id.zoom_out).performClick();
        assertEquals(size - 1, body.getTextSize(), 0.01);
    }

    @Test
    public void newsInArabicRefreshAndNoResults() throws Exception {
        // Under "ar" the title and date are in Arabic and the window is laid out right to left.
        // \p{Nd} accepts any decimal digit, so Arabic-Indic digits also match.
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.app_lang", "ar").commit();
        NewsActivity news = start(NewsActivity.class);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recyclerview);
        assertEquals("جائزة الجودة", text(row(list, 0), R.id.title));
        assertTrue(text(row(list, 0), R.id.date).matches("منذ \\p{Nd}+ يوم"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, news.getWindow().getDecorView().getLayoutDirection());

        // Empties the list under "4,1," and writes "kept" under "4,2,". After the refresh the list
        // still has three items and "kept" is unchanged, so the refresh neither shows the emptied
        // entry nor touches the other one.
        DBHandler db = new DBHandler(news);
        db.deleteContentResp("4,1,");
        db.addContentResp("4,1,", "{\"news\":[]}");
        db.addContentResp("4,2,", "kept");
        CatalogueTest.pullToRefresh((SwipeRefreshLayout) news.findViewById(R.id.swiperefresh));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("kept", db.getContentResp("4,2,").getContentResponse());

        NewsDetailsActivity missing = start(NewsDetailsActivity.class, "com.tm.news_id", "404");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.no_results_found).getVisibility());
    }

    @Test
    public void storesNearestFirstFromTheDeviceLocation() throws Exception {
        // The fine location permission is granted and GPS is enabled with a last known fix near
        // Zarqa. The Zarqa store comes first at 0.8 km, ahead of Amman.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location zarqa = new Location(LocationManager.GPS_PROVIDER);
        zarqa.setLatitude(32.07);
        zarqa.setLongitude(36.08);
        zarqa.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, zarqa);

        StoreLocatorActivity stores = start(StoreLocatorActivity.class);
        RecyclerView list = (RecyclerView) stores.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Zarqa store", text(row(list, 0), R.id.name));
        assertEquals("0.8 km", text(row(list, 0), R.id.distance));
        assertEquals("Amman store", text(row(list, 1), R.id.name));
        row(list, 0).performClick();
        assertEquals("2", next(stores).getStringExtra("com.tm.store_id"));

        DBHandler db = new DBHandler(stores);
        // Same check as for news: the entry keyed without coordinates keeps "kept", and the
        // emptied entry keyed with the device's coordinates is not what the list shows after the
        // refresh.
        db.addContentResp("11,2,,,", "kept");
        db.deleteContentResp("11,2,32.07,36.08,");
        db.addContentResp("11,2,32.07,36.08,", "{\"stores\":[]}");
        CatalogueTest.pullToRefresh((SwipeRefreshLayout) stores.findViewById(R.id.swiperefresh));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("kept", db.getContentResp("11,2,,,").getContentResponse());
    }

    @Test
    public void withoutLocationTheStoresAreAskedWithoutIt() throws Exception {
        // Without a granted permission the screen asks for one. After both permissions are denied
        // it still loads all three stores, with Amman first.
        StoreLocatorActivity refused = start(StoreLocatorActivity.class);
        assertNotNull(shadowOf(refused).getLastRequestedPermission());
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForTasks();
        RecyclerView list = (RecyclerView) refused.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Amman store", text(row(list, 0), R.id.name));

        // With the permission granted but no last known location, all three stores still load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StoreLocatorActivity nowhere = start(StoreLocatorActivity.class);
        assertEquals(3, ((RecyclerView) nowhere.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void storeDetailsCallAndMap() throws Exception {
        // The name given as an extra fills both the toolbar and the title. Tapping the phone
        // starts ACTION_DIAL with a tel URI. Tapping the location starts nothing until a maps app
        // is installed.
        StoreDetailsActivity store = start(StoreDetailsActivity.class, "com.tm.store_id", "3", "com.tm.store_name", "Irbid store");
        assertEquals("Irbid store", text(store.getWindow().getDecorView(), R.id.toolbar_txt));
        assertEquals("Irbid store", text(store.getWindow().getDecorView(), R.id.title));
        assertEquals("University street, Irbid", text(store.getWindow().getDecorView(), R.id.address));
        store.findViewById(R.id.tel).performClick();
        Intent dial = next(store);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+96227000003", dial.getDataString());
        store.findViewById(R.id.loc).performClick();
        assertNull(next(store));
        MediaTest.install("com.google.android.apps.maps", Intent.ACTION_VIEW);
        store.findViewById(R.id.loc).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:32.5556,35.8500", next(store).getDataString());

        StoreDetailsActivity missing = start(StoreDetailsActivity.class, "com.tm.store_id", "404");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.no_results_found).getVisibility());

        // A stored store whose location has no comma: the map button does nothing.
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.cache_action11", "d1").commit();
        new DBHandler(store).addCaching("11", "d1");
        new DBHandler(store).addContentResp("16,2,9,", "{\"stores\":[{\"store_name\":\"Salt store\",\"store_location\":\"Salt\",\"store_number\":\"1\",\"store_img\":\"\"}]}");
        // Store 9's details come from the Salt entry written above, so tapping its map button
        // starts nothing.
        StoreDetailsActivity salt = start(StoreDetailsActivity.class, "com.tm.store_id", "9");
        salt.findViewById(R.id.loc).performClick();
        assertNull(next(salt));
    }
}
