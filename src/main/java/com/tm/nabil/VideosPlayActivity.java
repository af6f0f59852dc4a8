/*
 * Plays the video whose address the launching intent passes as content_url. The VideoView gets a
 * MediaController for play, pause and seek, and playback starts as soon as the activity is
 * created.
 */
package com.tm.nabil;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tm.nabil.constants.AppConst;

public class VideosPlayActivity extends MyActivity implements AppConst {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_play);

        VideoView video_play = (VideoView) findViewById(R.id.video_play);

        MediaController mediaController = new MediaController(this);
        // Anchoring positions the controller's bar over the video view.
        mediaController.setAnchorView(video_play);

        video_play.setMediaController(mediaController);
        video_play.setVideoURI(Uri.parse(getIntent().getStringExtra("content_url")));
        video_play.start();

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void httpResult(Object result) {
    }

}
