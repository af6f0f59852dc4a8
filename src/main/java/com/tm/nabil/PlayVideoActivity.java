/*
 * Opens the YouTube standalone player for a video taken from the "content_url" extra and closes
 * itself at once, so it shows no screen of its own.
 */
package com.tm.nabil;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.tm.nabil.constants.AppConst;

import java.util.List;

public class PlayVideoActivity extends MyActivity implements AppConst {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content_url = getIntent().getStringExtra("content_url");
        // the video id is whatever follows the first '=' of the url
        playVideo(content_url.substring(content_url.indexOf("=") + 1));
        finish();
    }

    public void playVideo(String videoID) {
        // Playback starts at 0 ms and plays at once, not in lightbox mode.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", videoID, 0, true, false);
        if (intent != null) {
            // Nothing is launched when no installed activity can handle the intent.
            if (canResolveIntent(intent)) {
                startActivityForResult(intent, 1);
            }
        }
    }

    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void httpResult(Object result) {

    }
}
