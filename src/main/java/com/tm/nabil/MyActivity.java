package com.tm.nabil;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.tm.nabil.application.App;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.Util;

/**
 * Base of the app's screens: applies the saved language with its direction and the status bar
 * colour, and leaves with the right-hand transition on home and back.
 */
public abstract class MyActivity extends AppCompatActivity implements View.OnClickListener, HttpResponseImpl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied after the base onCreate but before the subclass's
        // setContentView. Subclasses must call this first for their layouts to take the language.
        super.onCreate(savedInstanceState);

        // "ar" lays the screen out right to left; anything else is English, left to right.
        if (App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", "").equals("ar")) {
            Util.changeAppLanguage("ar");
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            getWindow().getDecorView().setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            Util.changeAppLanguage("en");
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            getWindow().getDecorView().setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        // The status bar colour can only be set from Lollipop on. The translucent flag is cleared
        // and bar drawing turned on for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));
        }
    }

    /**
     * The language code the web service takes: "1" for Arabic, "2" for English.
     */
    public String getAppLanguage() {
        // Anything but "ar", an unset value included, gives "2".
        return App.getInstance().getPreferences().getString("com.tm.nabil.app_lang", "").equals("ar") ? "1" : "2";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it plays the same transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super leaves the screen, so the right-hand animation replaces the default one.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
