/*
 * Shows one showroom screen. It sends action 14 through AsyncHttpTask when the view is created and
 * again on pull-to-refresh. The parsed list comes back in httpResult, which fills a horizontal
 * image gallery, the description, the contact text and a directions link from the first
 * ShowroomBeanVo. The gallery array and the view fields set in onCreateView are shared with the
 * click listeners created in httpResult. Refresh first deletes the stored response for the same
 * keys, so the task cannot serve it from the database and must fetch again.
 */
package com.tm.nabil.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.GalleryFullScreenActivity;
import com.tm.nabil.MainActivity;
import com.tm.nabil.PanoramaWeb;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ShowroomBeanVo;
import com.tm.nabil.beans.SliderBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShowroomFragment extends Fragment implements HttpResponseImpl, AppConst {

    TextView no_results_found, contact_us, content_desc, goto_dir;
    RelativeLayout white_data;
    ImageView panorama;
    LinearLayout myGallery;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Shared by every gallery ImageView, so each thumbnail is 300 by 250 raw pixels, not dp, with
     * no margins.
     */
    LinearLayout.LayoutParams lp;
    /**
     * Holds one "type#path#link" string per slider item. It is rebuilt on each load and read by
     * the thumbnail listeners only when tapped, so a tap always sends the latest array.
     */
    String[] gallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.showroom_fragment, container, false);

        // The fragment's own toolbar becomes the host activity's action bar with an empty title,
        // and the cast expects the host to be MainActivity.
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("");

        no_results_found = (TextView) v.findViewById(R.id.no_results_found);

        lp = new LinearLayout.LayoutParams(300, 250);
        lp.setMargins(0, 0, 0, 0);

        mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);

        myGallery = (LinearLayout) v.findViewById(R.id.mygallery);
        white_data = (RelativeLayout) v.findViewById(R.id.white_data);
        contact_us = (TextView) v.findViewById(R.id.contact_us);
        content_desc = (TextView) v.findViewById(R.id.content_desc);
        goto_dir = (TextView) v.findViewById(R.id.goto_dir);

        panorama = (ImageView) v.findViewById(R.id.panorama);
        panorama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Intent intent = new Intent(getActivity(), PanoramaWeb.class);
                startActivity(intent);
            }
        });


        // Initial load. AsyncHttpTask decides whether to answer from the stored response or from
        // the network, based on the caching date kept for action 14.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("action", "14");
        data.put("lang", "1");
        getData(data);

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("action", "14");
                        data.put("lang", "1");

                        // With the stored response gone, a matching caching date no longer serves
                        // old data, because the task finds no content and posts a new request.
                        // Offline, the same deletion leaves nothing to fall back on, so the task
                        // returns null and the no-results view appears.
                        DBHandler db = new DBHandler(getActivity());
                        db.deleteContentResp(Util.getKeys(data));

                        getData(data);
                    }
                }
        );

        return v;
    }

    /**
     * A new task is built on every call because an AsyncTask can be executed only once. Passing
     * the activity lets the task show and hide its progress indicator.
     */
    private void getData(HashMap<String, String> data) {
        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, getActivity());
        asyncHttpPost.execute();
    }

    @Override
    public void httpResult(Object result) {
        // Null arrives when the device is offline with nothing stored, when the response is empty,
        // or when any exception occurs in the task. A non-list result, such as a raw JSON string,
        // is handled like null and also shows the no-results view.
        if (result != null) {
            if (result instanceof ArrayList) {
                if (((ArrayList) result).size() == 0) {
                    no_results_found.setVisibility(View.VISIBLE);
                } else {
                    // A non-empty list whose first item is not a ShowroomBeanVo leaves the screen
                    // unchanged, apart from stopping the refresh spinner.
                    if (((ArrayList) result).get(0) instanceof ShowroomBeanVo) {
                        white_data.setVisibility(View.VISIBLE);
                        no_results_found.setVisibility(View.GONE);

                        final ArrayList<ShowroomBeanVo> showroomList = (ArrayList<ShowroomBeanVo>) result;
                        List<SliderBeanVo> sliderList = showroomList.get(0).slider;

                        gallery = new String[sliderList.size()];

                        // Drop images from a previous load before adding the new ones
                        myGallery.removeAllViews();

                        if (!sliderList.isEmpty()) {
                            int i = 0;
                            Iterator<SliderBeanVo> itr = sliderList.iterator();
                            while (itr.hasNext()) {
                                SliderBeanVo bean = itr.next();
                                // Each entry joins type, image path and external link with "#".
                                // For example, type "1", path "a.jpg" and an empty link give
                                // "1#a.jpg#".
                                gallery[i] = bean.slider_type + "#" + bean.slider_img_path + "#" + bean.external_link;

                                ImageView imageView = new ImageView(App.getInstance().getApplicationContext());
                                imageView.setLayoutParams(lp);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The view id doubles as the item's index (0, 1, 2, ...), and the
                                // click listener sends it as the start position in the full-screen
                                // gallery.
                                imageView.setId(i);
                                myGallery.addView(imageView);

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GalleryFullScreenActivity.class);
                                        intent.putExtra("com.tm.nabil.position", v.getId());
                                        intent.putExtra("com.tm.nabil.gallery", gallery);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                                // Glide is bound to this fragment, so loads follow its lifecycle.
                                // The path is trimmed before loading, and both source and resized
                                // images are cached on disk.
                                Glide.with(this).load(bean.slider_img_path.trim()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                i++;
                            }
                        }

                        // The listener is replaced on each load and reads the showroomList
                        // captured from that load's result.
                        goto_dir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // location must hold at least two comma-separated parts, read as
                                // latitude and longitude. For example, "31.9, 35.9" becomes
                                // "q=loc:31.9,35.9". With fewer than two parts the tap opens
                                // nothing.
                                if (showroomList.get(0).showroom_info.get(0).location.split(",").length < 2) {
                                    return;
                                }
                                // The intent is restricted to the Google Maps app. resolveActivity
                                // returns null when that app is not installed, and the tap then
                                // does nothing instead of throwing.
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + showroomList.get(0).showroom_info.get(0).location.split(",")[0].trim() + "," + showroomList.get(0).showroom_info.get(0).location.split(",")[1].trim()));
                                mapIntent.setPackage("com.google.android.apps.maps");
                                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(mapIntent);
                                }
                            }
                        });

                        // Util.fromHTML turns the server's HTML into styled text, and
                        // LinkMovementMethod makes the links inside it respond to taps.
                        contact_us.setText(Util.fromHTML(showroomList.get(0).showroom_info.get(0).contact_us));
                        contact_us.setMovementMethod(LinkMovementMethod.getInstance());

                        content_desc.setText(Util.fromHTML(showroomList.get(0).showroom_info.get(0).content));

                        // The background is rebuilt from the same bitmap but reports a minimum
                        // width and height of 0, so the image no longer forces the TextView to be
                        // at least the bitmap's size. The tile modes are copied so it is still
                        // drawn as before. This expects contact_us to have a bitmap background.
                        BitmapDrawable background = (BitmapDrawable) contact_us.getBackground();
                        BitmapDrawable newBackground = new BitmapDrawable(background.getBitmap()) {
                            @Override
                            public int getMinimumWidth() {
                                return 0;
                            }

                            @Override
                            public int getMinimumHeight() {
                                return 0;
                            }
                        };
                        newBackground.setTileModeXY(background.getTileModeX(), background.getTileModeY());
                        contact_us.setBackground(newBackground);
                    }
                }
            } else {
                no_results_found.setVisibility(View.VISIBLE);
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }
        // The refresh spinner is stopped on every path, whether the load succeeded, was empty or
        // failed.
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }
}
