/*
 * Lists the user's exchange history page by page in a pull-to-refresh list. getHistory sends the
 * current page number with a page size of 10. A successful reply's data array is parsed through
 * JsonPaser and appended to the shared list. Pulling down clears the list and restarts at page 1,
 * while pulling up advances page before fetching. page is shared between the refresh listener and
 * the request callbacks, and each request shows a loading dialog that whichever callback runs
 * dismisses.
 */
package com.brilavan.brilavan.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.GoodHistoryAdapter;
import com.brilavan.bean.GoodsHistory;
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

public class GoodsHistoryActivity extends BaseActivity {
    private ImageView iv_back;
    private int userId;
    private String token;
    private SharedPreferences preferences;
    private PullToRefreshListView lv_data;
    private GoodHistoryAdapter goodHistoryAdapter;

    /**
     * Grows with every successful page and is emptied only on pull-down; the adapter holds this
     * same instance.
     */
    private List<GoodsHistory> list = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; reset to 1 on pull-down, raised by one on pull-up, and
     * lowered by one when a request fails at the network level.
     */
    private int page = 1;
    /**
     * Page size sent as "limit".
     */
    private int size = 10;

    @Override
    public int getLayoutID() {
        return R.layout.activity_goods_history;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);

        goodHistoryAdapter = new GoodHistoryAdapter(this, list);
        // BOTH makes the list fire both pull-down and pull-up callbacks handled in addListener().
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setAdapter(goodHistoryAdapter);
        // Shows the refresh header for the first load; onRefreshComplete in either callback hides
        // it again.
        lv_data.setRefreshing();

        getHistory();

        addListener();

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

    // 获取兑换记录
    private void getHistory() {
        // 弹出圈圈动画
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");
        sd.show();
        // The dialog cannot be dismissed by the user, so it stays up until onError or onResponse
        // calls dismiss().
        sd.setCancelable(false);
        OkHttpUtils.get().url("http://www.shop-api.example/api/shop/history")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("page", "" + page)
                .addParams("limit", "" + size)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                page--; // this page was not loaded
                lv_data.onRefreshComplete();
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 200:
                            // data is read as a string and re-parsed as an array; if it is not an
                            // array, JSONException is caught below and the list keeps its earlier
                            // rows.
                            String data = jsonObject.optString("data");
                            JSONArray dataArray = new JSONArray(data);
                            list.addAll(JsonPaser.parseHistoryGoods(dataArray));
                            break;
                        // Any status other than 200 shows the server's "message" text as a toast
                        // and adds nothing.
                        default:
                            MakeToast.showToast(GoodsHistoryActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the adapter refresh, the refresh header and the dialog
                // are handled on success and on a parse failure alike.
                goodHistoryAdapter.notifyDataSetChanged();
                lv_data.onRefreshComplete();
                sd.dismiss();
            }
        });
    }

    // 上拉下拉刷新
    private void addListener() {
        // 上拉下拉监听
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter notified before the request, so old rows
                // disappear at once instead of mixing with the new first page.
                list.clear();
                goodHistoryAdapter.notifyDataSetChanged();
                page = 1;
                getHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after pages 1 and 2 have loaded, page is 2; this makes it 3 and
                // fetches page 3 with limit 10, whose rows are appended below the existing 20.
                page++;
                getHistory();
            }

        });
    }
}
