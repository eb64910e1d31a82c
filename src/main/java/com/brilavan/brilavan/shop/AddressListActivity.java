/*
 * Shows the signed-in user's saved addresses in a list. It reads the user id and token from the
 * "user_id" preferences file and binds the shared list to an adapter. It then posts one request,
 * and a successful reply is appended to that list before the adapter is told to redraw. Only the
 * back arrow reacts to taps.
 */
package com.brilavan.brilavan.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallera.utils.gson.GsonUtils;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.AddressAdapter;
import com.brilavan.bean.AddressBean;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressListActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_data;
    private int userId;
    private String token;
    private SharedPreferences preferences;
    private Button btn_sure;
    private AddressAdapter mAdapter;

    /**
     * Backing list handed to AddressAdapter; it is filled in place and never replaced, so the
     * adapter keeps reading the same instance that the response callback appends to.
     */
    private List<AddressBean.DataBean> list = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        // -1 and null are the values used when nothing has been stored; the request below still
        // runs with them.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (ListView) findViewById(R.id.lv_data);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // The adapter must be attached before addressList() runs, because the reply only appends
        // to the list and calls notifyDataSetChanged on this adapter.
        mAdapter = new AddressAdapter(this, list);
        lv_data.setAdapter(mAdapter);

        addressList();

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

    // 获取地址列表
    private void addressList() {
        // The user id goes out as text, so a missing login sends "-1".
        OkHttpUtils.post().url("http://www.shop-api.example/api/user/getAddress")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AddressBean addressBean = GsonUtils.deserialize(response, AddressBean.class);
                // Only status 200 changes the list; any other status, and a network failure (whose
                // handler is empty), leave the list as it was and show nothing. addAll appends, so
                // each successful call adds its rows after any already present.
                switch (addressBean.getStatus()) {
                    case 200:
                        list.addAll(addressBean.getData());
                        mAdapter.notifyDataSetChanged();
                        break;
                }

            }
        });
    }
}
