/*
 * Lists wallet history entries of one kind, chosen by the integer "type" extra. The user id and
 * token are read from the "user_id" preferences file, and the adapter is bound to the shared list.
 * getRecord then fetches the records once. A 200 status appends the parsed entries and refreshes
 * the list; any other status shows the server's message.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.HistoryRecordAdapter;
import com.brilavan.bean.HistoryRecord;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包明细 type: 1星钻碎片 2星钻 3星运币
 */
public class HistoryRecordActivity extends BaseActivity {
    private ImageView iv_back;
    private ListView lv_data;
    private SharedPreferences preferences;
    private int userId;
    private String token;
    private int type;
    private HistoryRecordAdapter adapter;
    /**
     * This list is passed to the adapter when it is built; getRecord fills it in place and then
     * notifies the adapter.
     */
    private List<HistoryRecord> list = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_history_record;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        // -1 and null are the fallbacks when nothing has been saved; getRecord sends whatever
        // values are read here.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        // A missing "type" extra falls back to 1. The same value is handed to the adapter and sent
        // as the request's "type" parameter.
        type = getIntent().getIntExtra("type", 1);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (ListView) findViewById(R.id.lv_data);
        // The adapter must exist before getRecord runs, because the response callback calls
        // notifyDataSetChanged on it.
        adapter = new HistoryRecordAdapter(this, list, type);
        lv_data.setAdapter(adapter);

        getRecord();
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

    // 获取明细记录
    private void getRecord() {
        OkHttpUtils.get().url("http://www.appserver.example/api/wallet/record")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("type", "" + type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(HistoryRecordActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    switch (jsonObject.optInt("status")) {
                        case 200:
                            // The "data" field is read as a string and reparsed as an array. A
                            // value that is not an array throws JSONException, which is only
                            // printed, and the list stays as it was.
                            list.addAll(JsonPaser.parseHistory(new JSONArray(jsonObject.optString("data"))));
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            MakeToast.showToast(HistoryRecordActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
