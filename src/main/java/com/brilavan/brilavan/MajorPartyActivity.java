/*
 * Shows the event list and opens a chosen event in PartyWebActivity. initView binds the adapter to
 * the shared list and calls getParty, which sends the saved user id and token and appends the
 * parsed events on a 200 status. The item click handler reads the same list by position and
 * forwards the bean's links, title and description as extras.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.MajorPartyAdapter;
import com.brilavan.bean.MajorPatryBean;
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
 * 重大赛事（打开时不带任何参数）: 活动列表，点活动进入活动网页
 */
public class MajorPartyActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_data;
    /**
     * Shared by the adapter and the click handler, so a position in the ListView is used directly
     * as an index here. The shown code only ever appends to it.
     */
    private List<MajorPatryBean> list = new ArrayList<MajorPatryBean>();
    private MajorPartyAdapter partyAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_major_party;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (ListView) findViewById(R.id.lv_data);
        partyAdapter = new MajorPartyAdapter(this, list);
        lv_data.setAdapter(partyAdapter);
        getParty();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MajorPatryBean bean = list.get(position);
                // The description travels as "content", which PartyWebActivity puts before
                // share_url in the shared text. skip_url is the page it loads.
                startActivity(new Intent(MajorPartyActivity.this, PartyWebActivity.class)
                        .putExtra("skip_url", bean.getSkip_url())
                        .putExtra("share_url", bean.getShare_url())
                        .putExtra("title", bean.getTitle())
                        .putExtra("content", bean.getDescription()));
            }
        });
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

    private void getParty() {
        // Here missing values default to user id 0 and an empty token, not -1 and null.
        SharedPreferences preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        OkHttpUtils.get().url("http://www.app-server.example/api/activity/index")
                .addParams("user_id", "" + preferences.getInt("user_id", 0)).addParams("token", preferences.getString("token", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(MajorPartyActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    switch (jsonObject.optInt("status")) {
                        case 200:
                            // "data" is reparsed from its string form. If it is not a JSON array,
                            // the exception is only printed and nothing is added.
                            JSONArray array = new JSONArray(jsonObject.optString("data"));
                            list.addAll(JsonPaser.parseMajor(array));
                            break;
                        default:
                            MakeToast.showToast(MajorPartyActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after both the switch and the catch, so the adapter is refreshed on
                // every response, including error statuses and bodies that fail to parse, not only
                // on status 200.
                partyAdapter.notifyDataSetChanged();
            }
        });
    }
}
