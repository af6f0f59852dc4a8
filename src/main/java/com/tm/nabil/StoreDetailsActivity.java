/*
 * Shows one store's details. The toolbar title comes from the launching intent, and onCreate posts
 * a request with action 16, the store id extra and the app language through AsyncHttpTask, passing
 * itself as the callback. When the task returns, httpResult fills the name, HTML address, image
 * and two tap targets from the first StoreBeanVo in the list, or reveals the no-results text. The
 * views must be bound in onCreate before the request starts, because httpResult writes to them.
 */
package com.tm.nabil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.StoreBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreDetailsActivity extends MyActivity implements AppConst, HttpResponseImpl {

    /**
     * Bound once in onCreate and written only by httpResult; no_results_found is revealed when the
     * response carries no stores.
     */
    TextView title, address, no_results_found;
    ImageView tel, loc, img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        TextView toolbar_txt = (TextView) findViewById(R.id.toolbar_txt);
        toolbar_txt.setText(getIntent().getStringExtra("com.tm.store_name"));

        no_results_found = (TextView) findViewById(R.id.no_results_found);
        title = (TextView) findViewById(R.id.title);
        address = (TextView) findViewById(R.id.address);
        img = (ImageView) findViewById(R.id.img);
        tel = (ImageView) findViewById(R.id.tel);
        loc = (ImageView) findViewById(R.id.loc);

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "16");
        data.put("store_id", getIntent().getStringExtra("com.tm.store_id"));
        data.put("lang", getAppLanguage());

        // Passing this twice makes the activity both the request's context and its
        // HttpResponseImpl, so the server's answer comes back through httpResult below.
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, this);
        asyncHttpPost.execute();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void httpResult(Object result) {
        if (result != null) {
            if (result instanceof ArrayList) {
                if (((ArrayList) result).size() != 0) {
                    // Only the first element is type-checked, and only it is shown. A non-empty
                    // list whose first item is not a StoreBeanVo changes no view and leaves the
                    // no-results text as it was.
                    if (((ArrayList) result).get(0) instanceof StoreBeanVo) {
                        ArrayList<StoreBeanVo> stores = (ArrayList<StoreBeanVo>) result;

                        // Declared final so the click listeners below can capture it; they read
                        // the store's fields when tapped, not now.
                        final StoreBeanVo data = stores.get(0);

                        title.setText(data.store_name);

                        address.setText(Util.fromHTML(data.store_address));
                        // LinkMovementMethod makes links inside the HTML address tappable.
                        address.setMovementMethod(LinkMovementMethod.getInstance());

                        tel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL only fills in the dialer and places no call. The
                                // number is trimmed and prefixed with a plus sign, so " 123 "
                                // becomes tel:+123.
                                callIntent.setData(Uri.parse("tel:+" + data.store_number.trim()));
                                startActivity(callIntent);
                            }
                        });

                        loc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // store_location must be "lat,lng". For "24.7, 46.6" this builds
                                // "...q=loc:24.7,46.6". With no comma the tap opens nothing.
                                if (data.store_location.split(",").length < 2) {
                                    return;
                                }
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + data.store_location.split(",")[0].trim() + "," + data.store_location.split(",")[1].trim()));
                                mapIntent.setPackage("com.google.android.apps.maps");
                                // The intent is pinned to the Google Maps package. If no activity
                                // resolves it, the tap does nothing instead of throwing.
                                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(mapIntent);
                                }
                            }
                        });

                        // Loaded with the application context rather than this activity, with
                        // results cached on disk; the image URL is trimmed first.
                        Glide.with(App.getInstance().getApplicationContext()).load(data.store_img.trim()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
                    }
                } else {
                    no_results_found.setVisibility(View.VISIBLE);
                }
            } else {
                no_results_found.setVisibility(View.VISIBLE);
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }
    }

}
