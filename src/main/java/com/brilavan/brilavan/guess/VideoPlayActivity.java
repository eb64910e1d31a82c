/*
 * Plays the address from the "video" intent extra in a VideoView as soon as the screen is created.
 * No playback controls are attached.
 */
package com.brilavan.brilavan.guess;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.brilavan.brilavan.R;

/**
 * 视频直播：播放传入的 video 地址
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        videoView.start();
    }
}
