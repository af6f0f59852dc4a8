/*
 * Launches the app through its launcher intent and walks the navigation drawer. Each drawer item
 * must either swap the fragment in frame_container or start the matching activity. Items that need
 * a user are checked on a second launch made after signIn. launch and tapDrawer are static so
 * other tests can reach a section the same way a user does.
 */
package com.tm.nabil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.tm.nabil.application.App;
import com.tm.nabil.fragments.GalleryFragment;
import com.tm.nabil.fragments.HomeFragment;
import com.tm.nabil.fragments.RecipesFragment;
import com.tm.nabil.fragments.ShowroomFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    static MainActivity launch() throws Exception {
        // The launcher activity is resolved from the package manager rather than named in the
        // test, so the cast to MainActivity fails if the manifest launches a different class. The
        // later waitForTasks lets the startup loads finish before the activity is returned.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tm.nabil");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitForTasks();
        return activity;
    }

    /**
     * Taps the drawer's item as a user would.
     */
    static void tapDrawer(MainActivity activity, int identifier) throws Exception {
        // Opens the drawer and finds the adapter position of the item id. It then scrolls to that
        // position and lays the list out at 600 by 4000 pixels, because
        // findViewHolderForAdapterPosition returns null for an item that has not been laid out.
        activity.drawer.openDrawer();
        RecyclerView list = activity.drawer.getRecyclerView();
        int position = activity.drawer.getPosition(identifier);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitForTasks();
    }

    private static Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String screen(MainActivity activity) {
        // Returns the short class name of the next started activity, such as ".NewsActivity". It
        // throws if no intent was started.
        return next(activity).getComponent().getShortClassName();
    }

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        MainActivity activity = launch();
        Fragment home = section(activity);
        assertTrue(home instanceof HomeFragment);
        assertEquals(3, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        // The cache preference for action 3 must hold exactly the value served with the home data.
        assertEquals("2026-12-01 09:00:00", App.getInstance().getPreferences().getString("com.tm.nabil.cache_action3", ""));

        tapDrawer(activity, MainActivity.RECIPES);
        assertTrue(section(activity) instanceof RecipesFragment);
        // Leaving home unregisters the old HomeFragment from EventBus. The recipes section hides
        // the toolbar, and the gallery shows it again.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(home));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        tapDrawer(activity, MainActivity.GALLERY);
        assertTrue(section(activity) instanceof GalleryFragment);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        tapDrawer(activity, MainActivity.SHOWROOM);
        assertTrue(section(activity) instanceof ShowroomFragment);
        tapDrawer(activity, MainActivity.HOME);
        assertTrue(section(activity) instanceof HomeFragment);

        // The remaining items start activities, and the two arrays pair each item with its
        // expected screen by index.
        int[] items = {MainActivity.PRODUCTS, MainActivity.NEWS, MainActivity.STORES, MainActivity.NOTIFICATIONS,
                MainActivity.COMPLAINT, MainActivity.ABOUT, MainActivity.CONTACT};
        String[] screens = {".ProductsSubMainActivity", ".NewsActivity", ".StoreLocatorActivity", ".NotificationsActivity",
                ".ComplaintActivity", ".AboutActivity", ".ContactUsActivity"};
        for (int i = 0; i < items.length; i++) {
            tapDrawer(activity, items[i]);
            assertEquals(screens[i], screen(activity));
        }

        // When signed out, the sign-in item shows a dialog. It is dismissed so it does not remain
        // the latest dialog for later tests.
        tapDrawer(activity, MainActivity.SIGN_IN);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        signIn(ACTIVE_USER);
        MainActivity signedIn = launch();
        tapDrawer(signedIn, MainActivity.CART);
        assertEquals(".CartActivity", screen(signedIn));
        tapDrawer(signedIn, MainActivity.PROFILE);
        assertEquals(".MyProfileActivity", screen(signedIn));
    }
}
