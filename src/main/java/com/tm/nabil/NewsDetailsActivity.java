/*
 * Shows one news item whose id comes from the launching intent extra "com.tm.news_id". onCreate
 * requests it with action "5" in the app language, and httpResult fills date, title, body and
 * image from the first element of the returned list. The white_data panel is made visible only
 * when such an element arrives; otherwise the empty message is shown. Two buttons change the body
 * text size one pixel at a time.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.NewsBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailsActivity extends MyActivity implements AppConst, HttpResponseImpl {

    TextView no_results_found, date, title, body;
    ImageView img, zoom_in, zoom_out;
    RelativeLayout white_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        no_results_found = (TextView) findViewById(R.id.no_results_found);
        date = (TextView) findViewById(R.id.date);
        title = (TextView) findViewById(R.id.title);
        body = (TextView) findViewById(R.id.body);
        img = (ImageView) findViewById(R.id.img);
        white_data = (RelativeLayout) findViewById(R.id.white_data);
        zoom_in = (ImageView) findViewById(R.id.zoom_in);
        zoom_out = (ImageView) findViewById(R.id.zoom_out);

        zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTextSize reports pixels, so the size is set back in pixels as well; starting
                // from 42 px, a tap on zoom_in gives 43 px and a tap on zoom_out gives 41 px.
                body.setTextSize(TypedValue.COMPLEX_UNIT_PX, body.getTextSize() + 1);
            }
        });

        zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                body.setTextSize(TypedValue.COMPLEX_UNIT_PX, body.getTextSize() - 1);
            }
        });

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "5");
        // If the extra is absent, getStringExtra returns null and that null goes into the map.
        data.put("news_id", getIntent().getStringExtra("com.tm.news_id"));
        data.put("lang", getAppLanguage());

        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, NewsDetailsActivity.this);
        asyncHttpPost.execute();
    }

    @Override
    public void httpResult(Object result) {
        ArrayList<NewsBeanVo> news;
        NewsBeanVo data;

        if (result != null) {
            if (result instanceof ArrayList) {
                if (((ArrayList<NewsBeanVo>) result).size() != 0) {
                    // Only the first element is shown; any further items in the list are ignored.
                    if (((ArrayList<NewsBeanVo>) result).get(0) instanceof NewsBeanVo) {
                        white_data.setVisibility(View.VISIBLE);
                        news = (ArrayList<NewsBeanVo>) result;
                        data = news.get(0);

                        date.setText(Util.getTimeAgo(data.news_date, getAppLanguage()));
                        title.setText(data.news_title);
                        body.setText(Util.fromHTML(data.news_desc.trim()));

                        // Glide loads the trimmed image URL in the background, decodes it at 200
                        // by 200 pixels and, with DiskCacheStrategy.ALL, keeps both the original
                        // and the resized image on disk for later loads.
                        Glide.with(App.getInstance().getApplicationContext())
                                .load(data.news_image.trim())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(200, 200)
                                .into(img);
                    }
                } else {
                    // An empty list shows the message while the data panel stays in whatever state
                    // the layout gave it.
                    no_results_found.setVisibility(View.VISIBLE);
                }
            } else {
                no_results_found.setVisibility(View.VISIBLE);
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

    }

}
