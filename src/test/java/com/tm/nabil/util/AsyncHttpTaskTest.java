package com.tm.nabil.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tm.nabil.AppTest;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.CachingBeanVo;
import com.tm.nabil.beans.GalleryBeanVo;
import com.tm.nabil.beans.HomePageBeanVo;
import com.tm.nabil.beans.NewsBeanVo;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.beans.RecipesBeanVo;
import com.tm.nabil.beans.ShowroomBeanVo;
import com.tm.nabil.beans.StoreBeanVo;
import com.tm.nabil.beans.UserBeanVo;
import com.tm.nabil.db.DBHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answer cache of AsyncHttpTask over DBHandler, against the web service stand-in.
 */
public class AsyncHttpTaskTest extends AppTest {

    /**
     * The one-element array lets the lambda write the result; it starts as "no answer", so a
     * callback that never ran is told apart from one that delivered null, as the offline test
     * needs.
     */
    public static Object ask(String... fields) throws Exception {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            data.put(fields[i], fields[i + 1]);
        }
        final Object[] result = {"no answer"};
        new AsyncHttpTask(data, r -> result[0] = r, null).execute();
        waitForTasks();
        return result[0];
    }

    private static DBHandler db() {
        return new DBHandler(App.getInstance());
    }

    /**
     * The key is the prefix joined straight to the action, so action 7 gives
     * com.tm.nabil.cache_action7.
     */
    private static void date(String action, String date) {
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.cache_action" + action, date).commit();
    }

    @Test
    public void withoutCachingDateTheAnswerIsFetchedAndStored() throws Exception {
        // No caching date is stored for action 1, so the answer is fetched; the test expects three
        // products, an answer containing Cheese stored under 1,2,0, and d1 copied in as the stored
        // date.
        date("1", "d1");
        Object result = ask("action", "1", "product_id", "0", "lang", "2");
        assertEquals(3, ((ArrayList<?>) result).size());
        assertTrue(db().getContentResp("1,2,0,").getContentResponse().contains("Cheese"));
        assertEquals("d1", db().getCachingDate("1"));
    }

    @Test
    public void sameDateServesTheStoredAnswer() throws Exception {
        // Both dates are d1, so the stored JSON is parsed rather than fetched; a single recipe
        // named Stored shows it came from the store.
        date("7", "d1");
        db().addCaching("7", "d1");
        db().addContentResp("7,2,", "{\"recipes\":[{\"recipe_name\":\"Stored\"}]}");
        ArrayList<?> recipes = (ArrayList<?>) ask("action", "7", "lang", "2");
        assertEquals(1, recipes.size());
        assertEquals("Stored", ((RecipesBeanVo) recipes.get(0)).recipe_name);
    }

    @Test
    public void changedDateRefetchesAndDropsDependentScreens() throws Exception {
        // Each row gives the action, a stored key expected to be dropped when that action's date
        // changes, and then the request fields; for action 7, going from d1 to d2 must drop the
        // answer under 8,1,2,.
        String[][] cases = {
                {"7", "8,1,2,", "action", "7", "lang", "2"},
                {"11", "16,2,1,", "action", "11", "lat", "", "lng", "", "lang", "2"},
                {"4", "5,2,1,", "action", "4", "lang", "2"},
                {"1", "1,2,7,", "action", "1", "lang", "2", "product_id", "0"}};
        for (String[] c : cases) {
            date(c[0], "d2");
            db().addCaching(c[0], "d1");
            db().addContentResp(c[1], "stale");
            HashMap<String, String> request = new HashMap<>();
            String[] fields = java.util.Arrays.copyOfRange(c, 2, c.length);
            for (int i = 0; i < fields.length; i += 2) {
                request.put(fields[i], fields[i + 1]);
            }
            // The request's own key is seeded with an empty JSON object, so a result of two or
            // more items tells a fresh answer from this stored one.
            db().addContentResp(Util.getKeys(request), "{}");
            ArrayList<?> fresh = (ArrayList<?>) ask(fields);
            assertTrue(c[0], fresh.size() >= 2);
            assertEquals(c[0], "d2", db().getCachingDate(c[0]));
            assertNull(c[1], db().getContentResp(c[1]));
        }
    }

    @Test
    public void anUpgradeDropsTheStoredAnswersAndKeepsTheCart() throws Exception {
        DBHandler db = db();
        db.addContentResp("7,2,", "old");
        db.addCart(3, "2.5", 2, "White cheese", "");
        // onUpgrade is called directly from version 1 to 2 on the writable database, with no real
        // version change.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertNull(db.getContentResp("7,2,"));
        assertEquals(1, db.getCart().size());
    }

    @Test
    public void tokenAndCachingAnswersAreNeverStored() throws Exception {
        // The answers to actions 13 and 19 reach the callback, yet neither is stored under its
        // key, 13,t1,1, or 19,.
        assertEquals("y", ask("action", "13", "device_token", "t1", "device_type", "1"));
        assertTrue(((ArrayList<?>) ask("action", "19")).get(0) instanceof CachingBeanVo);
        assertNull(db().getContentResp("13,t1,1,"));
        assertNull(db().getContentResp("19,"));
    }

    @Test
    public void offlineServesTheStoredAnswerOrNothing() throws Exception {
        // Only the lang 2 answer is stored, so offline the lang 2 request is served from it, while
        // the lang 1 request finds nothing and delivers null.
        db().addContentResp("20,2,", "{\"gallery\":[{\"slider_type\":\"1\"}]}");
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity check sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ArrayList<?> gallery = (ArrayList<?>) ask("action", "20", "lang", "2");
        assertEquals(1, gallery.size());
        assertNull(ask("action", "20", "lang", "1"));
    }

    @Test
    public void eachActionIsParsedToItsBeans() throws Exception {
        // Each row gives the expected class of the result, or of its first element when the result
        // is an ArrayList, and then the request fields; action 12 expects a plain String.
        Object[][] cases = {
                {HomePageBeanVo.class, "action", "3", "lang", "2"},
                {ProductsBeanVo.class, "action", "1", "product_id", "2", "lang", "2"},
                {StoreBeanVo.class, "action", "16", "store_id", "1", "lang", "2"},
                {ShowroomBeanVo.class, "action", "14", "lang", "1"},
                {UserBeanVo.class, "action", "10", "email", "sami@nabil.example", "password", "secret1"},
                {NewsBeanVo.class, "action", "5", "news_id", "2", "lang", "2"},
                {GalleryBeanVo.class, "action", "20", "lang", "2"},
                {RecipesBeanVo.class, "action", "8", "recipe_id", "1", "lang", "2"},
                {String.class, "action", "12", "user_id", "1", "location", "0", "prod_quan", "3,2@"}};
        for (Object[] c : cases) {
            String[] fields = new String[c.length - 1];
            System.arraycopy(c, 1, fields, 0, fields.length);
            Object result = ask(fields);
            // fields[1] is the action value, used as the failure message so a failing row can be
            // found.
            assertNotNull(fields[1], result);
            Object first = result instanceof ArrayList ? ((ArrayList<?>) result).get(0) : result;
            assertEquals(fields[1], c[0], first.getClass());
        }
    }
}
