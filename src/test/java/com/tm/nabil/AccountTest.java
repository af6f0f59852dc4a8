/*
 * Robolectric tests for signing in and out, the profile, complaints, the about and contact pages,
 * and the language switch. Each test drives a screen through clicks. It then waits for the
 * background requests the base class counts, and checks field errors, the user JSON saved in
 * preferences, the requests the service kept, and the messages shown. `submit` fills a form, taps
 * its button and reports the first field marked with an error.
 */
package com.tm.nabil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.tm.nabil.application.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in and out, my profile, complaint, about and contact, and the language.
 */
public class AccountTest extends AppTest {

    /**
     * Null means no user is signed in.
     */
    private static String user() {
        return App.getInstance().getPreferences().getString("com.tm.nabil.user_info", null);
    }

    /**
     * Fills the fields (id, text pairs), taps the button and tells which field, if any, is marked.
     */
    private static CharSequence submit(View form, int button, Object... fields) throws Exception {
        // `fields` alternates a view id and its text. Each error is cleared first so a mark left
        // from the previous submit is not reported again.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
            ((EditText) form.findViewById((Integer) fields[i])).setError(null);
        }
        form.findViewById(button).performClick();
        // Waiting lets any request the button started finish and deliver its result before the
        // fields are read.
        waitForTasks();
        // Checks only the listed fields, in the order given, and returns "entryName: error", such
        // as "email: Please fill in this field". Fields not listed keep their earlier text.
        for (int i = 0; i < fields.length; i += 2) {
            CharSequence error = ((EditText) form.findViewById((Integer) fields[i])).getError();
            if (error != null) {
                return form.getResources().getResourceEntryName((Integer) fields[i]) + ": " + error;
            }
        }
        return null;
    }

    @Test
    public void signInChecksTheFormSavesTheUserAndSignOutRemovesIt() throws Exception {
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.tapDrawer(main, MainActivity.SIGN_IN);
        // The sign-in dialog's form is taken as the root view of its add button.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.add).getRootView();
        assertEquals("email: Please fill in this field", submit(form, R.id.add, R.id.email, "", R.id.password, "x"));
        assertEquals("email: Please enter a valid email address", submit(form, R.id.add, R.id.email, "sami@", R.id.password, "x"));
        assertEquals("password: Please fill in this field", submit(form, R.id.add, R.id.email, "sami@nabil.example", R.id.password, ""));
        // Both a wrong password and an unknown address are reported on the password field with the
        // same text; the last case shows that mixed case, dots and hyphens pass the address check.
        assertEquals("password: Wrong email or password", submit(form, R.id.add, R.id.email, "sami@nabil.example", R.id.password, "wrong"));
        assertEquals("password: Wrong email or password", submit(form, R.id.add, R.id.email, "Sami.K@Mail-2.nabil.example", R.id.password, "x"));
        // None of the refused attempts saves a user.
        assertNull(user());

        // The right password saves user id 1, closes the dialog, greets the user, and adds the
        // cart and profile items to the drawer.
        assertNull(submit(form, R.id.add, R.id.email, "sami@nabil.example", R.id.password, "secret1"));
        assertTrue(user().contains("\"user_id\":\"1\""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Welcome Sami", ((TextView) main.findViewById(R.id.welcome_txt)).getText().toString());
        assertTrue(main.drawer.getPosition(MainActivity.CART) >= 0);
        assertTrue(main.drawer.getPosition(MainActivity.PROFILE) >= 0);

        // Signing out removes the saved user, hides the greeting, and puts sign-in back in place
        // of the cart.
        MainActivityTest.tapDrawer(main, MainActivity.SIGN_OUT);
        assertNull(user());
        assertEquals(View.GONE, main.findViewById(R.id.welcome_msg).getVisibility());
        assertEquals(-1, main.drawer.getPosition(MainActivity.CART));
        assertTrue(main.drawer.getPosition(MainActivity.SIGN_IN) >= 0);
    }

    @Test
    public void profileIsCheckedAndUpdated() throws Exception {
        // Signs in by writing the user JSON directly, without the dialog.
        signIn(ACTIVE_USER);
        MyProfileActivity profile = start(MyProfileActivity.class);
        View form = profile.findViewById(R.id.main_ll);
        assertEquals("Sami", ((EditText) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("name: Please fill in this field", submit(form, R.id.update, R.id.name, "", R.id.email, "sami@nabil.example", R.id.mobile, "1"));
        assertEquals("email: Please enter a valid email address", submit(form, R.id.update, R.id.name, "Sam", R.id.email, "sami.nabil", R.id.mobile, "1"));
        assertEquals("mobile: Please fill in this field", submit(form, R.id.update, R.id.name, "Sam", R.id.email, "sami@nabil.example", R.id.mobile, ""));

        assertNull(submit(form, R.id.update, R.id.name, "Sam", R.id.email, "sami@nabil.example", R.id.mobile, "0791234567", R.id.address, "Salt"));
        // Index 0 is the first request since setup cleared the kept list.
        Map<String, String> sent = service.kept.get(0);
        assertEquals("9", sent.get("action"));
        assertEquals("Sam", sent.get("name"));
        // The device token sent must equal the current Firebase token.
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), sent.get("device_token"));
        assertTrue(user().contains("\"user_name\":\"Sam\"") && user().contains("\"user_address\":\"Salt\""));
        assertTrue(shows(profile, "Sent successfully"));

        // Only name and email change, so mobile and address keep their earlier text. The service
        // refuses this update, so a failure message appears and the saved name stays the same.
        assertNull(submit(form, R.id.update, R.id.name, "Nobody", R.id.email, "nobody@nabil.example"));
        assertTrue(shows(profile, "Sending failed, please try again"));
        assertTrue(user().contains("\"user_name\":\"Sam\""));
        // Only checks that the mixed-case address is accepted by the form.
        assertNull(submit(form, R.id.update, R.id.name, "Sam", R.id.email, "Sami.K@Mail-2.nabil.example", R.id.mobile, "0791234567"));
    }

    @Test
    public void complaintIsCheckedAndUploadedWithItsPicture() throws Exception {
        // No sign-in is needed for a complaint.
        ComplaintActivity complaint = start(ComplaintActivity.class);
        View form = complaint.findViewById(R.id.main_ll);
        Object[] filled = {R.id.name, "Sami", R.id.email, "sami@nabil.example", R.id.mobile, "0790000001", R.id.comp_desc, "Late delivery"};
        String[] expected = {"name: Please fill in this field", "email: Please fill in this field", "mobile: Please fill in this field",
                "comp_desc: Please fill in this field"};
        // Each round blanks one value, at index 2i+1, on a copy of the full form: i = 2 blanks the
        // mobile field. The message must name that field.
        for (int i = 0; i < 4; i++) {
            Object[] fields = filled.clone();
            fields[2 * i + 1] = "";
            assertEquals(expected[i], submit(form, R.id.send, fields));
        }
        // Only the email field is inspected here, so the description left blank by the loop's last
        // round is not reported.
        assertEquals("email: Please enter a valid email address", submit(form, R.id.send, R.id.email, "sami@nabil"));

        complaint.findViewById(R.id.upload).performClick();
        // Tapping upload first asks for storage permission through the permission library's
        // screen.
        Intent ask = next(complaint);
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        TedPermissionActivity permission = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Granting in both the shadow application and the permission screen's result (request code
        // 1) lets the picker open next.
        permission.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = next(complaint);
        assertEquals(AlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker may return one picture at most.
        assertEquals(1, pick.getIntExtra("limit", 0));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Five bytes, so the request is expected to describe the file as "(5 bytes)".
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image("receipt.png", picture.getAbsolutePath()));
        shadowOf(complaint).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));

        // A successful send carries the picture under myfile0, empties the form and shows the
        // success message.
        assertNull(submit(form, R.id.send, filled));
        Map<String, String> sent = service.kept.get(0);
        assertEquals("Late delivery", sent.get("comp_desc"));
        assertEquals("receipt.png (5 bytes)", sent.get("myfile0"));
        assertEquals("", ((EditText) complaint.findViewById(R.id.name)).getText().toString());
        assertTrue(shows(complaint, "Sent successfully"));

        // The next complaint, with no picture chosen, goes without the last one's picture.
        assertNull(submit(form, R.id.send, R.id.name, "Sami", R.id.email, "Sami.K@Mail-2.nabil.example", R.id.mobile, "079", R.id.comp_desc, "Cold milk"));
        assertEquals("Cold milk", service.kept.get(1).get("comp_desc"));
        assertNull(service.kept.get(1).get("myfile0"));
    }

    @Test
    public void aboutAndContactShowTheSavedInfoInTheAppLanguage() throws Exception {
        // Texts are saved in both languages; with no language stored, the English fields are
        // shown.
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.general_info",
                "{\"about_us_ar\":\"<p>عنا</p>\",\"about_us_en\":\"<p>About <a href='https://backend.example/a'>us</a></p>\","
                        + "\"contact_us_ar\":\"<p>اتصل</p>\",\"contact_us_en\":\"<p>Call 079</p>\"}").commit();
        AboutActivity about = start(AboutActivity.class);
        TextView body = (TextView) about.findViewById(R.id.body_data);
        // Tags are dropped but the link text stays, and links become clickable through
        // LinkMovementMethod.
        assertEquals("About us", body.getText().toString().trim());
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
        float size = body.getTextSize();
        about.findViewById(R.id.zoom_in).performClick();
        about.findViewById(R.id.zoom_in).performClick();
        about.findViewById(R.id.zoom_out).performClick();
        // Two zoom-ins and one zoom-out must leave the text one pixel larger than at the start.
        assertEquals(size + 1, body.getTextSize(), 0.01);
        assertEquals("Call 079", ((TextView) start(ContactUsActivity.class).findViewById(R.id.body_data)).getText().toString().trim());

        // Screens started after the stored language becomes "ar" show the Arabic fields.
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.app_lang", "ar").commit();
        assertEquals("عنا", ((TextView) start(AboutActivity.class).findViewById(R.id.body_data)).getText().toString().trim());
        assertEquals("اتصل", ((TextView) start(ContactUsActivity.class).findViewById(R.id.body_data)).getText().toString().trim());
    }

    @Test
    public void languageItemSwitchesToArabicRightToLeft() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // The language item toggles the stored language; the check at the end shows it switches
        // back to "en" from Arabic.
        MainActivityTest.tapDrawer(main, MainActivity.LANGUAGE);
        assertEquals("ar", App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", ""));
        MainActivity arabic = MainActivityTest.launch();
        // A screen launched after the switch is laid out right to left, with product names and the
        // title in Arabic.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        GridView grid = (GridView) arabic.findViewById(R.id.grid_view);
        assertEquals("الأجبان", ((com.tm.nabil.beans.ProductsBeanVo) grid.getAdapter().getItem(0)).product_name);
        assertEquals("الرئيسية", ((TextView) arabic.findViewById(R.id.toolbar_txt)).getText().toString());
        MainActivityTest.tapDrawer(arabic, MainActivity.LANGUAGE);
        assertEquals("en", App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", ""));
    }
}
