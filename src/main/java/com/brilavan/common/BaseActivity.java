/*
 * onCreate sets the layout from getLayoutID, then calls initView, initEvent and doOther in that
 * order. Views must therefore be found in initView before initEvent attaches listeners to them.
 * Each subclass is the click listener for its own views.
 */
package com.brilavan.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brilavan.utils.MakeToast;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        initView();
        initEvent();
        doOther();
    }

    public abstract int getLayoutID();

    public abstract void initView();

    public abstract void initEvent();

    protected abstract void doOther();

    public void showToast(Context context, String msg) {
        MakeToast.showToast(context, msg);
    }
}
