/*
 * Full-page grid of joined entries passed in by the caller: initView takes the list from the
 * "list" extra and hands it to JoinRollAdapter, and the back button closes the screen.
 */
package com.brilavan.brilavan.roll;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brilavan.adapter.JoinRollAdapter;
import com.brilavan.bean.JoinRoll;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入更多
 */
public class JoinMoreActivity extends BaseActivity {

    private ImageView iv_back;
    private GridView gv_data;

    private List<JoinRoll> joinRollList = new ArrayList<>();
    private JoinRollAdapter joinRollAdapter;

    /**
     * Passed to the adapter unchanged and never modified here, so it stays 0.
     */
    private int owner = 0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_join_more;
    }

    @Override
    public void initView() {
        // The caller must put a serializable List of JoinRoll under "list"; if the extra is
        // missing, the adapter receives null.
        joinRollList = (List<JoinRoll>)getIntent().getSerializableExtra("list");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        gv_data = (GridView) findViewById(R.id.gv_data);

        joinRollAdapter = new JoinRollAdapter(JoinMoreActivity.this, joinRollList, owner);
        gv_data.setAdapter(joinRollAdapter);

    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
