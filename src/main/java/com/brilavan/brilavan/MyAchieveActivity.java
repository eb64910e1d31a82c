/*
 * Shows a list of achievements handed over by the launching screen and closes when the back icon
 * is tapped. initView takes the "list" extra, casts it to a list of AchieveBean and gives it to
 * MyAchieveAdapter, which fills the ListView.
 */
package com.brilavan.brilavan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brilavan.adapter.MyAchieveAdapter;
import com.brilavan.bean.AchieveBean;
import com.brilavan.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAchieveActivity extends BaseActivity
{
    private ImageView iv_back;
    private ListView lv_my_achieve;
    private MyAchieveAdapter myAchieveAdapter;
    private List<AchieveBean> list = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_achieve;
    }

    @Override
    public void initView() {
        // Replaces the empty default list. When the intent has no "list" extra,
        // getSerializableExtra returns null and that null reaches the adapter.
        list = (List<AchieveBean>) getIntent().getSerializableExtra("list");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_my_achieve = (ListView) findViewById(R.id.lv_my_achieve);
        myAchieveAdapter = new MyAchieveAdapter(this, list);
        lv_my_achieve.setAdapter(myAchieveAdapter);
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
