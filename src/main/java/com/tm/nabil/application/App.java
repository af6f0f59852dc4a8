/*
 * Application subclass that stores itself in a static field when created, so getInstance can reach
 * it from any class. At creation it also opens private SharedPreferences named after the package,
 * and registers the drawer's image loader. That loader never loads URIs, clears Glide requests on
 * cancel, and picks placeholders by tag.
 */
package com.tm.nabil.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.tm.nabil.R;
import com.tm.nabil.constants.AppConst;

public class App extends Application implements AppConst{

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    protected static App application;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        // The file name is the package name plus a suffix, so package a.b uses a.b_shared_pref.
        preferences = getSharedPreferences(getApplicationContext().getPackageName() + "_shared_pref", MODE_PRIVATE);

        DrawerImageLoader.init(new AbstractDrawerImageLoader() {

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // drawer images are not loaded from URIs
            }

            @Override
            public void cancel(ImageView imageView) {
                // Clearing through Glide cancels any pending load into this view so a late result
                // cannot land in it.
                Glide.clear(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                //define different placeholders for different imageView targets
                //default tags are accessible via the DrawerImageLoader.Tags
                //custom ones can be checked via string
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return DrawerUIUtils.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    // Both custom placeholders are 56dp drawables showing a blank glyph on a solid
                    // background color, differing only in that color.
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.primary).sizeDp(56);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.md_red_500).sizeDp(56);
                }

                //we use the default one for all other tags

                return super.placeholder(ctx, tag);
            }
        });
    }

    public static App getInstance(){
        return application;
    }

    public SharedPreferences getPreferences(){
        return preferences;
    }
}
