/*
 * Shows a read-only grid of roll-room prize items passed in through the "list" intent extra, with
 * a back button that closes the screen.
 */
package com.brilavan.brilavan.roll;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brilavan.adapter.RollRoomAdapter;
import com.brilavan.bean.RollItem;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多奖品
 *
 */
public class AwardMoreActivity extends BaseActivity {

    private GridView gv_data;
    private ImageView iv_back;
    private RollRoomAdapter rollRoomAdapter;
    private List<RollItem> goodsList = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_award_more;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {

        // The list from the extra goes straight to the adapter as its data.
        goodsList = (List<RollItem>) getIntent().getSerializableExtra("list");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        gv_data = (GridView) findViewById(R.id.gv_data);

        rollRoomAdapter = new RollRoomAdapter(this, goodsList);
        gv_data.setAdapter(rollRoomAdapter);
    }

    @Override
    public void initEvent() {
        // Only the back button is wired; onClick finishes the activity for it.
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
