/*
 * Shows the contact-us text saved as JSON in preferences, picking the Arabic or English copy by
 * the app language and rendering it from HTML with clickable links. Two image buttons grow or
 * shrink that text by one pixel per tap.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.AppInfoBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.util.Util;

public class ContactUsActivity extends MyActivity implements AppConst {

    TextView body_data;
    ImageView zoom_in, zoom_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The general info JSON saved under this preference key is turned into AppInfoBeanVo by
        // Gson, so the page shows whatever contact text was last saved there.
        String saved = App.getInstance().getPreferences().getString("com.tm.nabil.general_info", "");
        AppInfoBeanVo info = new Gson().fromJson(saved, AppInfoBeanVo.class);

        body_data = (TextView) findViewById(R.id.body_data);

        zoom_in = (ImageView) findViewById(R.id.zoom_in);
        zoom_out = (ImageView) findViewById(R.id.zoom_out);

        // Language code "1" selects the Arabic field; any other code falls back to the English
        // one.
        if (getAppLanguage().equals("1")) {
            body_data.setText(Util.fromHTML(info.contact_us_ar.trim()));
        } else {
            body_data.setText(Util.fromHTML(info.contact_us_en.trim()));
        }

        // Lets taps on links, such as addresses or numbers in the HTML, be followed.
        body_data.setMovementMethod(LinkMovementMethod.getInstance());
        zoom_in.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getTextSize returns pixels, so the size is set back in pixel units; e.g. 42px
                // becomes 43px, where the default sp unit would rescale it.
                body_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_data.getTextSize() + 1);

            }
        });

        zoom_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mirror of zoom in: 42px becomes 41px on each tap.
                body_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_data.getTextSize() - 1);

            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void httpResult(Object result) {

    }

}
