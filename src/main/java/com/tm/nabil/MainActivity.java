/*
 * Builds the main screen around a drawer whose item identifiers drive all navigation: a click
 * passes the identifier to open, which either swaps a fragment into the frame through showSection
 * or starts another activity. The drawer's contents depend on the user saved as JSON in
 * preferences, so fillDrawer runs again after every sign in and sign out. onCreate sends action 19
 * through AsyncHttpTask with this activity as the callback. httpResult stores the returned dates
 * and then opens home only if the frame is still empty.
 */
package com.tm.nabil;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.CachingBeanVo;
import com.tm.nabil.beans.UserBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.fragments.GalleryFragment;
import com.tm.nabil.fragments.HomeFragment;
import com.tm.nabil.fragments.RecipesFragment;
import com.tm.nabil.fragments.ShowroomFragment;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher screen: a drawer of every section, a frame for the home, recipes, gallery and
 * showroom sections, sign in and out, and the language switch. It asks the caching dates (action
 * 19) first and shows home once they are stored.
 */
public class MainActivity extends MyActivity implements AppConst {

    /**
     * Drawer item identifiers, set by item and read back by open; they must stay distinct, because
     * the switch in open and setSelection(HOME) in httpResult both match on them.
     */
    static final int HOME = 1, PRODUCTS = 2, RECIPES = 3, GALLERY = 4, SHOWROOM = 5, NEWS = 6, STORES = 7,
            CART = 8, PROFILE = 9, NOTIFICATIONS = 10, COMPLAINT = 11, ABOUT = 12, CONTACT = 13, LANGUAGE = 14,
            SIGN_IN = 15, SIGN_OUT = 16;

    Toolbar toolbar;
    TextView toolbar_txt;
    /**
     * Built once in onCreate; fillDrawer clears and refills these same objects rather than
     * rebuilding them, so they serve every sign in and sign out.
     */
    Drawer drawer;
    AccountHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No section is restored: after a language switch home comes back in the new language.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_txt = (TextView) findViewById(R.id.toolbar_txt);
        setSupportActionBar(toolbar);
        // The empty title leaves the visible text to toolbar_txt, which showSection fills with the
        // section's name.
        getSupportActionBar().setTitle("");

        header = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.color.primary)
                .withSelectionListEnabledForSingleProfile(false)
                .build();
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(header)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // item sets identifiers from ints, so the long returned here narrows back
                        // without loss for 1 to 16; returning false leaves the drawer's own
                        // handling of the click in place.
                        open((int) drawerItem.getIdentifier());
                        return false;
                    }
                })
                .build();
        // Must come after both builders, because fillDrawer writes into header and drawer.
        fillDrawer();

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "19");
        // The reply reaches this activity's httpResult, and home is opened only there, so the
        // frame stays empty while the request runs.
        new AsyncHttpTask(data, this, this).execute();

        // The intent that launched the activity may itself come from a notification tap.
        openNotifications(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With the activity already running, a later notification tap arrives here instead of in
        // onCreate.
        openNotifications(intent);
    }

    /**
     * A tapped push notification carries "my_noti" and opens the inbox.
     */
    private void openNotifications(Intent intent) {
        if (intent != null && intent.hasExtra("my_noti")) {
            startActivity(new Intent(this, NotificationsActivity.class));
        }
    }

    private UserBeanVo savedUser() {
        // With nothing saved, the empty default makes Gson return null, which fillDrawer treats as
        // a guest.
        return new Gson().fromJson(App.getInstance().getPreferences().getString("com.tm.nabil.user_info", ""), UserBeanVo.class);
    }

    /**
     * The header shows the signed-in user; Cart and My profile show only while signed in.
     */
    private void fillDrawer() {
        UserBeanVo user = savedUser();
        // Clearing first keeps a single profile in the header across repeated calls.
        header.clear();
        header.addProfiles(new ProfileDrawerItem().withIcon(R.mipmap.logo)
                .withName(user == null ? getString(R.string.guest) : user.user_name)
                .withEmail(user == null ? "" : user.user_email));

        List<IDrawerItem> items = new ArrayList<>();
        // Only the fragment sections are selectable, so the highlight stays on the section being
        // shown, while items that start other screens leave it unchanged.
        items.add(item(HOME, R.string.home, true));
        items.add(item(PRODUCTS, R.string.products, false));
        items.add(item(RECIPES, R.string.recipes, true));
        items.add(item(GALLERY, R.string.gallery, true));
        items.add(item(SHOWROOM, R.string.showroom, true));
        items.add(item(NEWS, R.string.news, false));
        items.add(item(STORES, R.string.store_locator, false));
        if (user != null) {
            items.add(item(CART, R.string.cart, false));
            items.add(item(PROFILE, R.string.my_profile, false));
        }
        items.add(item(NOTIFICATIONS, R.string.notifications, false));
        items.add(item(COMPLAINT, R.string.complaint, false));
        items.add(item(ABOUT, R.string.about_us, false));
        items.add(item(CONTACT, R.string.contact_us, false));
        items.add(item(LANGUAGE, R.string.other_language, false));
        // This last item toggles: SIGN_IN for a guest and SIGN_OUT for a saved user, so open never
        // sees both in the same drawer.
        items.add(item(user == null ? SIGN_IN : SIGN_OUT, user == null ? R.string.sign_in : R.string.sign_out, false));
        drawer.setItems(items);
    }

    private PrimaryDrawerItem item(int identifier, int name, boolean section) {
        return new PrimaryDrawerItem().withIdentifier(identifier).withName(name).withSelectable(section);
    }

    /**
     * Called from drawer clicks and from httpResult with HOME; an identifier without a case falls
     * through the switch and does nothing.
     */
    void open(int identifier) {
        switch (identifier) {
            case HOME:
                showSection(new HomeFragment(), R.string.home);
                break;
            case RECIPES:
                showSection(new RecipesFragment(), R.string.recipes);
                break;
            case GALLERY:
                showSection(new GalleryFragment(), R.string.gallery);
                break;
            case SHOWROOM:
                showSection(new ShowroomFragment(), R.string.showroom);
                break;
            case PRODUCTS:
                Intent products = new Intent(this, ProductsSubMainActivity.class);
                // Both extras are sent as strings, so the receiving screen has to read them with
                // getStringExtra.
                products.putExtra("com.tm.product_id", "0");
                products.putExtra("com.tm.is_product_from_menu", "1");
                startScreen(products);
                break;
            case NEWS:
                startScreen(new Intent(this, NewsActivity.class));
                break;
            case STORES:
                startScreen(new Intent(this, StoreLocatorActivity.class));
                break;
            case CART:
                startScreen(new Intent(this, CartActivity.class));
                break;
            case PROFILE:
                startScreen(new Intent(this, MyProfileActivity.class));
                break;
            case NOTIFICATIONS:
                startScreen(new Intent(this, NotificationsActivity.class));
                break;
            case COMPLAINT:
                startScreen(new Intent(this, ComplaintActivity.class));
                break;
            case ABOUT:
                startScreen(new Intent(this, AboutActivity.class));
                break;
            case CONTACT:
                startScreen(new Intent(this, ContactUsActivity.class));
                break;
            case LANGUAGE:
                App.getInstance().getPreferences().edit()
                        .putString("com.tm.nabil.app_lang", getAppLanguage().equals("1") ? "en" : "ar").commit();
                recreate();
                break;
            case SIGN_IN:
                signIn();
                break;
            case SIGN_OUT:
                // With the user removed, savedUser returns null, and the refilled drawer shows the
                // guest and Sign in again; "logout" goes to subscribers of the default EventBus.
                App.getInstance().getPreferences().edit().remove("com.tm.nabil.user_info").apply();
                EventBus.getDefault().post("logout");
                fillDrawer();
                break;
        }
    }

    /**
     * Forward transition for screens opened from the drawer; MyActivity.onBackPressed plays the
     * right-hand one on return.
     */
    private void startScreen(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Recipes and showroom bring their own toolbar, which then carries the drawer's button.
     */
    private void showSection(Fragment fragment, int name) {
        // commitNow runs the transaction immediately, so fragment.getView() below already exists
        // for the fragments that carry their own toolbar.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitNow();
        boolean ownToolbar = fragment instanceof RecipesFragment || fragment instanceof ShowroomFragment;
        toolbar.setVisibility(ownToolbar ? View.GONE : View.VISIBLE);
        // For recipes and showroom, the fragment's own toolbar is used and the activity's toolbar
        // is hidden, so only one of them shows.
        Toolbar shown = ownToolbar ? (Toolbar) fragment.getView().findViewById(R.id.toolbar) : toolbar;
        if (!ownToolbar) {
            // Makes the activity's toolbar the action bar again after a section that had hidden
            // it.
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
        }
        ((TextView) shown.findViewById(R.id.toolbar_txt)).setText(name);
        // Moves the drawer's toggle onto whichever toolbar is now showing.
        drawer.setToolbar(this, shown, true);
    }

    /**
     * Email and password, checked like the other forms, are sent as action 10; a known user is
     * saved and announced as "login".
     */
    private void signIn() {
        // The dialog stays open after a failed attempt so the input can be corrected; only
        // signedIn dismisses it on success.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_in_dialog);
        final EditText email = (EditText) dialog.findViewById(R.id.email);
        final EditText password = (EditText) dialog.findViewById(R.id.password);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(email.getText().toString())) {
                    email.setError(getString(R.string.fill_data));
                } else if (!email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                    email.setError(getString(R.string.valid_email_address));
                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    password.setError(getString(R.string.fill_data));
                } else if (!Util.isNetworkConnected()) {
                    Util.displayToast(getString(R.string.no_conn));
                } else {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("action", "10");
                    data.put("email", email.getText().toString().trim());
                    data.put("password", password.getText().toString());
                    data.put("device_token", FirebaseInstanceId.getInstance().getToken());
                    data.put("device_type", "1");
                    // A callback of its own, not the activity's httpResult, so the login reply is
                    // never read as caching dates.
                    new AsyncHttpTask(data, new HttpResponseImpl() {
                        @Override
                        public void httpResult(Object result) {
                            signedIn(result, dialog, password);
                        }
                    }, MainActivity.this).execute();
                }
            }
        });
        // A tap outside does not close it; cancel, a successful login or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void signedIn(Object result, Dialog dialog, EditText password) {
        // Success needs a non-empty list whose first item is a UserBeanVo with is_succ other than
        // "-1"; any other answer, null included, puts the wrong-login error on the password field.
        if (result instanceof ArrayList && !((ArrayList<?>) result).isEmpty()
                && ((ArrayList<?>) result).get(0) instanceof UserBeanVo
                && !"-1".equals(((UserBeanVo) ((ArrayList<?>) result).get(0)).is_succ)) {
            App.getInstance().getPreferences().edit()
                    .putString("com.tm.nabil.user_info", new Gson().toJson(((ArrayList<?>) result).get(0))).commit();
            dialog.dismiss();
            EventBus.getDefault().post("login");
            fillDrawer();
        } else {
            password.setError(getString(R.string.wrong_login));
        }
    }

    /**
     * The caching dates of action 19, kept per action; home shows once they are in.
     */
    @Override
    public void httpResult(Object result) {
        // Each CachingBeanVo is stored under the prefix plus its action_type; for example,
        // action_type 8 gives the key "com.tm.nabil.cache_action8". Items of any other type are
        // skipped.
        if (result instanceof ArrayList) {
            for (Object date : (ArrayList<?>) result) {
                if (date instanceof CachingBeanVo) {
                    App.getInstance().getPreferences().edit().putString("com.tm.nabil.cache_action"
                            + ((CachingBeanVo) date).action_type, ((CachingBeanVo) date).last_updated).commit();
                }
            }
        }
        // The frame check keeps home from replacing a section that was chosen from the drawer
        // while the request was running.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_container) == null) {
            // false stops setSelection from firing the click listener, so open(HOME) below runs
            // only once.
            drawer.setSelection(HOME, false);
            open(HOME);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving; otherwise MyActivity's back runs with its
        // transition.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
