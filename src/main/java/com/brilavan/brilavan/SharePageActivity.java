/*
 * Static share card for a match: every view is filled once in onCreate from intent extras. The two
 * team images load through Glide, and the names, odds and sub-match texts are set as strings. It
 * extends AppCompatActivity directly, so it has no BaseActivity initView or initEvent steps and no
 * back button handling of its own.
 */
package com.brilavan.brilavan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 竞猜分享页：两队的图标、名称、赔率和子玩法
 */
public class SharePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_page);
        // Each extra is read with getStringExtra, so odds and other values must be passed as
        // strings; an extra stored as a number reads as null.
        Glide.with(this).load(getIntent().getStringExtra("aImg")).into((ImageView) findViewById(R.id.iv_img_left));
        Glide.with(this).load(getIntent().getStringExtra("bImg")).into((ImageView) findViewById(R.id.iv_img_right));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("mName"));
        ((TextView) findViewById(R.id.tv_left_name)).setText(getIntent().getStringExtra("aName"));
        ((TextView) findViewById(R.id.tv_right_name)).setText(getIntent().getStringExtra("bName"));
        ((TextView) findViewById(R.id.tv_left_odds)).setText(getIntent().getStringExtra("aOdds"));
        ((TextView) findViewById(R.id.tv_right_odds)).setText(getIntent().getStringExtra("bOdds"));
        ((TextView) findViewById(R.id.tv_match_left)).setText(getIntent().getStringExtra("aMatch"));
        ((TextView) findViewById(R.id.tv_match_right)).setText(getIntent().getStringExtra("bMatch"));
    }
}
