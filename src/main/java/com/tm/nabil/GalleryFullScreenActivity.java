/*
 * Shows a swipeable full-screen pager of images whose paths arrive as a string array extra,
 * opening at the index given by a second extra. Each path is trimmed before it reaches
 * FullScreenImageAdapter.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tm.nabil.adapters.FullScreenImageAdapter;

import java.util.ArrayList;

public class GalleryFullScreenActivity extends MyActivity {

    ArrayList<String> imagePaths = new ArrayList<>();
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // The caller must supply this array, since the loop reads its length.
        String[] gallery = getIntent().getStringArrayExtra("com.tm.nabil.gallery");
        for (int i = 0; i < gallery.length; i++) {
            imagePaths.add(gallery[i].trim());
        }

        adapter = new FullScreenImageAdapter(GalleryFullScreenActivity.this, imagePaths);
        viewPager.setAdapter(adapter);
        // Opens at the passed index, or at the first image when no index was sent.
        viewPager.setCurrentItem(getIntent().getIntExtra("com.tm.nabil.position", 0));

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void httpResult(Object result) {

    }
}
