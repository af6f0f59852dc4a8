/*
 * Pages a list of media strings full screen through a PagerAdapter, each page showing its image in
 * a TouchImageView. An entry without "#" is used whole, both as the image to load and as the
 * content URL that a tap sends to PlayVideoActivity. An entry with "#" is split on it: part 0 is a
 * type code, part 1 the image to load, and part 2 the content URL. Only type "3" shows the play
 * icon and plays on tap, while type "1" hides the icon and ignores taps.
 */
package com.tm.nabil.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.PlayVideoActivity;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.util.TouchImageView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key that instantiateItem returns is the inflated root view itself, so an identity
        // check finds the page; the cast requires the root of fullscreen_img to be a
        // RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Fetched again for every page, so the field holds only the latest inflater.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.fullscreen_img, container,
                false);

        final TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);

        final ImageView play_icon = (ImageView) viewLayout.findViewById(R.id.play_icon);
        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final position parameter, so each page stays tied to
                // its own entry.
                if (_imagePaths.get(position).contains("#")) {
                    if (_imagePaths.get(position).split("#")[0].equals("3")) {
                        Intent i = new Intent(_activity, PlayVideoActivity.class);
                        // Part 2 is read only for type "3", so type "1" entries need just the
                        // first two parts.
                        i.putExtra("content_url", _imagePaths.get(position).split("#")[2]);
                        _activity.startActivity(i);
                    }
                } else {
                    Intent i = new Intent(_activity, PlayVideoActivity.class);
                    i.putExtra("content_url", _imagePaths.get(position));
                    _activity.startActivity(i);
                }
            }
        });


        // Part 1 of a "#" entry is the image; an entry without "#" is loaded whole.
        if (_imagePaths.get(position).contains("#")) {
            Glide
                    .with(App.getInstance().getApplicationContext())
                    .load(_imagePaths.get(position).split("#")[1])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgDisplay);
        } else {
            Glide
                    .with(App.getInstance().getApplicationContext())
                    .load(_imagePaths.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgDisplay);
        }


        // Entries without "#", and type codes other than "1" and "3", leave the play icon as the
        // layout sets it.
        if (_imagePaths.get(position).contains("#")) {
            if (_imagePaths.get(position).split("#")[0].equals("1")) {
                play_icon.setVisibility(View.GONE);

            } else if (_imagePaths.get(position).split("#")[0].equals("3")) {
                play_icon.setVisibility(View.VISIBLE);
            }
        }


        // PagerAdapter does not add the returned object itself, so the page must be attached to
        // the container here.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view that instantiateItem added, which lets the pager drop pages that are
        // off screen.
        container.removeView((RelativeLayout) object);

    }

}
