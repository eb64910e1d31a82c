/*
 * Shows the star roll-room list. initView sets RollStarAdapter over rollstarList and starts one
 * GET request. Its callback appends the parsed rooms to that same list and then refreshes the
 * adapter. The back icon is the only click handled.
 */
package com.brilavan.brilavan.roll;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.RollStarAdapter;
import com.brilavan.bean.StarRoll;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星派对：明星roll房列表
 */
public class RollStarActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_data;
    private RollStarAdapter rollStarAdapter;
    /**
     * Handed to RollStarAdapter, and appended to by the response callback before
     * notifyDataSetChanged is called.
     */
    private List<StarRoll> rollstarList = new ArrayList<StarRoll>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_roll_star;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (ListView) findViewById(R.id.lv_data);
        rollStarAdapter = new RollStarAdapter(this, rollstarList);
        lv_data.setAdapter(rollStarAdapter);
        getStarRoll();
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

    private void getStarRoll() {
        // Fixed query: type 1, game_id 1, page 1 and a limit of 10, so one request brings at most
        // the first ten rooms.
        OkHttpUtils.get()
                .url("http://www.gameroom.example/api/roll/index")
                .addParams("type", "1")
                .addParams("game_id", "1")
                .addParams("page", "1")
                .addParams("limit", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(RollStarActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Only status 200 adds rooms, with "data" given either as an array or
                            // as a string holding one. Any other status toasts the server's
                            // message.
                            if (jsonObject.optInt("status") == 200) {
                                JSONArray array = new JSONArray(jsonObject.optString("data"));
                                rollstarList.addAll(JsonPaser.parseStarRoll(array));
                            } else {
                                MakeToast.showToast(RollStarActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints the stack trace: no rooms are added and
                            // no toast is shown.
                            e.printStackTrace();
                        }
                        // Called on every response path, whether rooms were added or not.
                        rollStarAdapter.notifyDataSetChanged();
                    }
                });
    }
}
