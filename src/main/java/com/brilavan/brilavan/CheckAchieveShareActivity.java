/*
 * Shows one achievement passed in by the caller: the "pic" extra is loaded with Glide into the
 * picture view with a cross-fade, and the "title" and "name" extras fill the two text views.
 * Nothing is fetched from the server, and the back arrow closes the screen.
 */
package com.brilavan.brilavan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.common.BaseActivity;

/**
 * 新获得的成就
 */
public class CheckAchieveShareActivity extends BaseActivity {

    private ImageView iv_back, iv_pic;
    private TextView tv_title, tv_name;

    @Override
    public int getLayoutID() {
        return R.layout.activity_check_achieve_share;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        Glide.with(this).load(getIntent().getStringExtra("pic")).crossFade().into(iv_pic);
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_name.setText(getIntent().getStringExtra("name"));
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener in initEvent, so every click that
        // reaches here ends the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
