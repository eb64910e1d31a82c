/*
 * Loads the constellation activity list from the server once, when the view is built, and shows
 * each entry's picture and title in a list. Tapping an entry opens PartyInfoActivity with that
 * entry's id. The list field is the one store shared by three parts: the response callback appends
 * parsed entries and then notifies the adapter, and the adapter and the click handler read entries
 * by position. BaseActivity runs initView, which starts the request, before initEvent wires the
 * clicks.
 */
package com.brilavan.brilavan.constellatory;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.bean.ConstellatoryParty;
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
 * 南北星党：星座活动列表，点活动进入活动详情
 */
public class ConstellatoryPartyActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_data;
    /**
     * Starts empty, so no rows show until a successful response arrives. Entries are only appended
     * here, never cleared.
     */
    private List<ConstellatoryParty> list = new ArrayList<ConstellatoryParty>();
    private BaseAdapter partyAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_constellatory_party;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (ListView) findViewById(R.id.lv_data);
        // Reads list directly and uses the row position as the item id.
        partyAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView passes one. Otherwise it inflates a row
                // with attachToRoot false, because the ListView adds the row itself.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_party, parent, false);
                }
                // Glide loads title_pic asynchronously into the row's image and cross-fades it in.
                Glide.with(ConstellatoryPartyActivity.this).load(list.get(position).getTitle_pic()).crossFade()
                        .into((ImageView) convertView.findViewById(R.id.iv_pic));
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
                return convertView;
            }
        };
        lv_data.setAdapter(partyAdapter);
        // Called after setAdapter, so notifyDataSetChanged in the callback always has an adapter
        // to refresh.
        getParty();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, which matches the row because getView binds each row
                // to list.get(position).
                startActivity(new Intent(ConstellatoryPartyActivity.this, PartyInfoActivity.class)
                        .putExtra("id", list.get(position).getId()));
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
        OkHttpUtils.get().url("http://www.lucky-api.example/api/constellation/activity_all").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(ConstellatoryPartyActivity.this, "请求服务器失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    // Status 200 means "data" holds the entries, given either as a JSON array or
                    // as a string containing one. Any other status toasts the server's message and
                    // adds nothing.
                    switch (statusCode) {
                        case 200:
                            JSONArray array = new JSONArray(jsonObject.optString("data"));
                            list.addAll(JsonPaser.parseParty(array));
                            break;
                        default:
                            MakeToast.showToast(ConstellatoryPartyActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every path of onResponse, so the list redraws whatever list holds now.
                partyAdapter.notifyDataSetChanged();
            }
        });
    }

}
