/*
 * Exercises the recipes, gallery and showroom sections reached from the drawer, along with the
 * full-screen pager, the panorama web view and the two video players. Where a screen hands off to
 * another app, install first registers a matching activity in Robolectric's package manager. This
 * lets a test check the behaviour both without a handler and with one. The pinch helper builds
 * multi-touch events that drive zooming and panning in TouchImageView.
 */
package com.tm.nabil;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.util.TouchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recipes, gallery, showroom, full-screen pictures and videos, against the web service stand-in.
 */
public class MediaTest extends AppTest {

    /**
     * An app on the device that takes the intents of this action for this package.
     */
    static void install(String packageName, String action) {
        // Registers an activity named packageName + ".Main" with a filter for the action, the
        // DEFAULT category and the http scheme. Implicit intents passed to startActivity carry the
        // DEFAULT category, so a filter without it would not match them.
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        } catch (Exception e) {
            // A failure to register is rethrown as an AssertionError, so the test fails at setup
            // and the helper needs no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void recipesListAndDetailsWithTheirProducts() throws Exception {
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.tapDrawer(main, MainActivity.RECIPES);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        // There are two recipes, and the second shows its serve time. Tapping that row passes
        // recipe id "2".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("25 minutes", ((TextView) row(list, 1).findViewById(R.id.serve_time)).getText().toString());
        row(list, 1).performClick();
        Intent open = next(main);
        assertEquals("2", open.getStringExtra("com.tm.recipe_id"));

        RecipesDetailsActivity details = start(RecipesDetailsActivity.class, "com.tm.recipe_id", "2");
        assertEquals("Burger and juice", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("4 persons", ((TextView) details.findViewById(R.id.persons)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.ingredients)).getText().toString().contains("Juice"));
        // products_ll has one child per product in the recipe. Tapping child 1 passes the orange
        // juice bean.
        LinearLayout products = (LinearLayout) details.findViewById(R.id.products_ll);
        assertEquals(2, products.getChildCount());
        products.getChildAt(1).performClick();
        assertEquals("Orange juice", ((ProductsBeanVo) next(details).getSerializableExtra("com.tm.product")).product_name);
    }

    @Test
    public void emptyOrMissingRecipesShowNoResults() throws Exception {
        // Stamps action 7 as cached with "d1" in both the preferences and the DB caching table,
        // and stores an empty recipes list under "7,2,". With that, the recipes screen has nothing
        // to show and displays no_results_found. Recipe "404" is missing, so its details screen
        // does the same.
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.cache_action7", "d1").commit();
        new DBHandler(App.getInstance()).addCaching("7", "d1");
        new DBHandler(App.getInstance()).addContentResp("7,2,", "{\"recipes\":[]}");
        RecipesActivity recipes = start(RecipesActivity.class);
        assertEquals(View.VISIBLE, recipes.findViewById(R.id.no_results_found).getVisibility());
        RecipesDetailsActivity missing = start(RecipesDetailsActivity.class, "com.tm.recipe_id", "404");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.no_results_found).getVisibility());
    }

    @Test
    public void galleryTypesOpenTheirScreens() throws Exception {
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.tapDrawer(main, MainActivity.GALLERY);
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        assertEquals(4, grid.getAdapter().getCount());
        // The play icon is shown only for cells 2 and 3. Cell 0 opens the full-screen gallery at
        // position 0, cell 1 opens its link with ACTION_VIEW, cell 2 opens VideosPlayActivity, and
        // cell 3 passes its watch URL as content_url.
        int[] play = {View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(play[i], CatalogueTest.cell(grid, i).findViewById(R.id.play_icon).getVisibility());
        }
        CatalogueTest.cell(grid, 0).performClick();
        Intent picture = next(main);
        assertEquals(GalleryFullScreenActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("https://backend.example/images/gallery1.png", picture.getStringArrayExtra("com.tm.nabil.gallery")[0]);
        assertEquals(0, picture.getIntExtra("com.tm.nabil.position", -1));
        CatalogueTest.cell(grid, 1).performClick();
        Intent link = next(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://backend.example/offers", link.getDataString());
        CatalogueTest.cell(grid, 2).performClick();
        assertEquals(VideosPlayActivity.class.getName(), next(main).getComponent().getClassName());
        CatalogueTest.cell(grid, 3).performClick();
        assertEquals("https://backend.example/watch?v=nabil0002", next(main).getStringExtra("content_url"));
    }

    @Test
    public void showroomStripDirectionsTextsAndPanorama() throws Exception {
        // A maps app is installed first so that the directions intent has a handler.
        install("com.google.android.apps.maps", Intent.ACTION_VIEW);
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.tapDrawer(main, MainActivity.SHOWROOM);
        LinearLayout strip = (LinearLayout) main.findViewById(R.id.mygallery);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(1).performClick();
        Intent full = next(main);
        assertEquals(1, full.getIntExtra("com.tm.nabil.position", -1));
        // Gallery entries are passed as strings joined by "#". The second slide's entry begins
        // with "3" and carries both an image URL and a video URL.
        assertEquals("3#https://backend.example/images/room2.png#https://backend.example/watch?v=nabil0003",
                full.getStringArrayExtra("com.tm.nabil.gallery")[1]);
        main.findViewById(R.id.goto_dir).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:31.9700,35.8600", next(main).getDataString());
        assertTrue(((TextView) main.findViewById(R.id.contact_us)).getText().toString().contains("0791111111"));
        assertTrue(((TextView) main.findViewById(R.id.content_desc)).getText().length() > 0);
        main.findViewById(R.id.panorama).performClick();
        assertEquals(PanoramaWeb.class.getName(), next(main).getComponent().getClassName());

        // A stored showroom whose location has no comma: the directions button does nothing.
        new DBHandler(main).deleteContentResp("14,1,");
        new DBHandler(main).addContentResp("14,1,", "{\"showroom\":[{\"showroom_info\":[{\"contact_us\":\"c\",\"location\":\"\",\"content\":\"d\"}],\"slider\":[]}]}");
        MainActivityTest.tapDrawer(main, MainActivity.SHOWROOM);
        main.findViewById(R.id.goto_dir).performClick();
        assertNull(next(main));

        // The panorama screen's content view is a WebView that loads AppConst.PANORAMA_URL with
        // JavaScript enabled.
        PanoramaWeb panorama = start(PanoramaWeb.class);
        WebView web = (WebView) ((android.view.ViewGroup) panorama.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConst.PANORAMA_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void fullScreenPagesPlayOnlyVideosAndZoom() throws Exception {
        // The first entry ends with an empty video part and the second includes a video URL. The
        // pager starts at position 1.
        String[] entries = {"1#https://backend.example/images/a.png#", "3#https://backend.example/images/b.png#https://backend.example/watch?v=x9"};
        GalleryFullScreenActivity full = start(GalleryFullScreenActivity.class, "com.tm.nabil.gallery", entries, "com.tm.nabil.position", 1);
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Each page is instantiated into a separate ViewPager, so both pages can be checked
        // whatever the real pager has built. Tapping the picture starts nothing, while tapping the
        // video passes its URL as content_url.
        View picture = (View) pager.getAdapter().instantiateItem(new ViewPager(full), 0);
        View video = (View) pager.getAdapter().instantiateItem(new ViewPager(full), 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_icon).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.play_icon).getVisibility());
        picture.findViewById(R.id.imgDisplay).performClick();
        assertNull(next(full));
        video.findViewById(R.id.imgDisplay).performClick();
        assertEquals("https://backend.example/watch?v=x9", next(full).getStringExtra("content_url"));

        TouchImageView image = (TouchImageView) video.findViewById(R.id.imgDisplay);
        // A 1000-pixel view holding a 100-pixel bitmap gives a factor of 10, so the threshold 1.5f
        // * 10 means the image matrix scaled to more than one and a half times that.
        image.layout(0, 0, 1000, 1000);
        image.setImageDrawable(new android.graphics.drawable.BitmapDrawable(full.getResources(),
                android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // Both fingers start on the diagonal at 450 and 550, 100 apart. Each of the five moves
        // spreads them 60 further each way, ending at 150 and 850, which is 700 apart, seven times
        // the starting gap.
        image.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, 450, 550));
        image.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 450, 550));
        for (int step = 1; step <= 5; step++) {
            image.dispatchTouchEvent(pinch(t + step * 20, MotionEvent.ACTION_MOVE, 2, 450 - step * 60, 550 + step * 60));
        }
        float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);
        assertTrue(zoomed[0] > 1.5f * 10);
        // Lifting pointer 1 leaves one finger at 150. Moving it to 250 drags right, so the x
        // translation (matrix value 2) must increase.
        image.dispatchTouchEvent(pinch(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 150, 850));
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        image.dispatchTouchEvent(pinch(t + 220, MotionEvent.ACTION_MOVE, 1, 250, 850));
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertTrue(after[2] > before[2]);
    }

    /**
     * Builds an event with pointer ids 0 up to pointers - 1. Pointer 0 sits at (first, first) and
     * every other pointer at (second, second), so the fingers only ever move along the diagonal.
     * Both precisions are 1, and meta state, buttons, device, edge flags, source and flags are all
     * 0.
     */
    private static MotionEvent pinch(long time, int action, int pointers, float first, float second) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? first : second;
            coords[i].y = i == 0 ? first : second;
        }
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void videosPlayInTheVideoViewOrTheYouTubeApp() throws Exception {
        // The mp4 URL is set on the VideoView and playback is started.
        VideosPlayActivity video = start(VideosPlayActivity.class, "content_url", "https://backend.example/videos/factory.mp4");
        VideoView view = (VideoView) video.findViewById(R.id.video_play);
        assertEquals("https://backend.example/videos/factory.mp4", shadowOf(view).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        // With no app for the YouTube standalone player action, the activity starts nothing and
        // finishes. Once an activity is registered for that action, it passes the video id "abc"
        // from the watch URL, and still finishes.
        PlayVideoActivity none = start(PlayVideoActivity.class, "content_url", "https://backend.example/watch?v=abc");
        assertNull(next(none));
        assertTrue(none.isFinishing());
        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Player");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(youtube);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(youtube, new IntentFilter("com.google.android.youtube.api.StandalonePlayerActivity.START"));
        PlayVideoActivity youTube = start(PlayVideoActivity.class, "content_url", "https://backend.example/watch?v=abc");
        assertEquals("abc", next(youTube).getStringExtra("video_id"));
        assertTrue(youTube.isFinishing());
    }
}
