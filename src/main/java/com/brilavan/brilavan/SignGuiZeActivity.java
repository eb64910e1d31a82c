/*
 * Displays a page whose only content taken from the intent is the "title" extra; the back arrow
 * closes it.
 */
package com.brilavan.brilavan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.common.BaseActivity;

/**
 * 签到规则
 */
public class SignGuiZeActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    public int getLayoutID() {
        return R.layout.activity_sign_gui_ze;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The rest of the page comes from the layout alone; nothing is loaded here.
        tv_title.setText(getIntent().getStringExtra("title"));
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
