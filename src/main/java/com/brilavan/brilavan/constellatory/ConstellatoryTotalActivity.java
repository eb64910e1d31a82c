/*
 * A menu screen with no data of its own: the back icon closes it, and the two text entries open
 * UseActivity and UserGuessActivity. All three views send their clicks to this activity's onClick.
 */
package com.brilavan.brilavan.constellatory;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

/**
 * 星座业绩（星座主）：成员变动、成员竞猜
 */
public class ConstellatoryTotalActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_use, tv_guess;

    @Override
    public int getLayoutID() {
        return R.layout.activity_constellatory_total;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_guess = (TextView) findViewById(R.id.tv_guess);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_use.setOnClickListener(this);
        tv_guess.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and any other id does nothing. Each tap starts a new
        // instance of the target screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_use:
                startActivity(new Intent(this, UseActivity.class));
                break;
            case R.id.tv_guess:
                startActivity(new Intent(this, UserGuessActivity.class));
                break;
        }
    }
}
