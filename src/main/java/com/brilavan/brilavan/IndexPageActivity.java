/*
 * Guide screen with a single start button: pressing it opens LoginActivity and closes the guide.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.brilavan.common.BaseActivity;

/** 首次启动的引导页：看完引导后进入登录 */
public class IndexPageActivity extends BaseActivity {

    private Button btn_start;

    @Override
    public int getLayoutID() {
        return R.layout.activity_index_page;
    }

    @Override
    public void initView() {
        btn_start = (Button) findViewById(R.id.btn_start);
    }

    @Override
    public void initEvent() {
        btn_start.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(IndexPageActivity.this, LoginActivity.class));
                // finish() takes the guide off the back stack, so pressing Back on the login
                // screen does not return here.
                finish();
                break;
        }
    }
}
