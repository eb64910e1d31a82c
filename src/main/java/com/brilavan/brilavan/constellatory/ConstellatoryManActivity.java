/*
 * Shows the famous ranking of constellations. initView binds an empty list to
 * ConstellatoryManAdapter and calls getMan, which fetches famous_rank without user or token
 * parameters and appends the parsed entries. The adapter is notified after every response, so the
 * list stays empty after a non-200 status, where the server's message is toasted, or after
 * unparsable JSON.
 */
package com.brilavan.brilavan.constellatory;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.ConstellatoryManAdapter;
import com.brilavan.bean.Constellatory;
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

public class ConstellatoryManActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_data;
    private ConstellatoryManAdapter manAdapter;
    private List<Constellatory> list = new ArrayList<Constellatory>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_constellatory_man;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (ListView) findViewById(R.id.lv_data);
        manAdapter = new ConstellatoryManAdapter(this, list);
        lv_data.setAdapter(manAdapter);
        getMan();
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
     * Called once from initView. Because results are appended, calling it again without clearing
     * list would duplicate rows.
     */
    private void getMan() {
        OkHttpUtils.get().url("http://www.api-host.example/api/constellation/famous_rank").build().execute(new StringCallback() {
            // A network failure leaves the list empty and shows nothing to the user.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode) {
                        case 200:
                            // data is read as a string and reparsed as an array, which
                            // JsonPaser.parseFamous turns into Constellatory items.
                            JSONArray array = new JSONArray(jsonObject.optString("data"));
                            list.addAll(JsonPaser.parseFamous(array));
                            break;
                        default:
                            MakeToast.showToast(ConstellatoryManActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                manAdapter.notifyDataSetChanged();
            }
        });
    }

}
