/*
 * Shows a constellation's full member grid from the list that ConstellInfoActivity hands over
 * under "list", passing the "owner" extra through to the adapter. It makes no network request. It
 * closes on the back button or on an EventBus post tagged "finsh", and it stays registered on the
 * bus from initView until onDestroy.
 */
package com.brilavan.brilavan.constellatory;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brilavan.adapter.JoinRollAdapter;
import com.brilavan.bean.JoinRoll;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConstellMoreActivity extends BaseActivity {

    private ImageView iv_back;
    private GridView gv_data;
    private List<JoinRoll> joinRollList = new ArrayList<JoinRoll>();
    private JoinRollAdapter joinRollAdapter;

    private SharedPreferences preferences;
    private int userId, owner;
    private String token;
    private int page = 1, size = 10, index;

    @Override
    public int getLayoutID() {
        return R.layout.activity_join_constell;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        // Replaces the field's initial empty list with the sender's list; getSerializableExtra
        // gives null when the extra is absent.
        joinRollList = (List<JoinRoll>) getIntent().getSerializableExtra("list");
        // A missing extra defaults to -1, which the adapter receives as the non-owner value.
        owner = getIntent().getIntExtra("owner", -1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        gv_data = (GridView) findViewById(R.id.gv_data);
        joinRollAdapter = new JoinRollAdapter(ConstellMoreActivity.this, joinRollList, owner);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Any post tagged "finsh" closes this screen; the string payload is ignored.
     */
    @Subscriber(tag = "finsh")
    public void finsh(String param) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
