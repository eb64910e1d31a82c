/*
 * Lists the income entries of one record, chosen by the record_id intent extra, under a header
 * showing the date extra, and loads them in pages of 20. The adapter is created in initView around
 * the shared list before the first request, so every reply, page 1 included, only appends and
 * notifies. Each load-more pull increments page and requests again. Errors and non-200 replies
 * step page back so the next pull repeats that page.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallera.utils.gson.GsonUtils;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.brilavan.adapter.RvWeekIncomeDetailsAdapter;
import com.brilavan.bean.GetAgentDetailByRecordidBean;
import com.brilavan.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WeekIncomeDetailsActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView incomeRv;
    private RvWeekIncomeDetailsAdapter rvWeekIncomeDetailsAdapter;
    private SharedPreferences preferences;
    private int userId;
    private String token, record_id;
    private RefreshLayout refreshLayout;
    /**
     * Shared with the adapter. Rows are appended and never cleared, so the list grows with each
     * loaded page.
     */
    List<GetAgentDetailByRecordidBean.DataBean> list = new ArrayList<>();
    private int page = 1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_income_details_week;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        String date = getIntent().getStringExtra("date");
        record_id = getIntent().getStringExtra("record_id");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tv = (TextView) findViewById(R.id.week_income_date);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        incomeRv = (RecyclerView) findViewById(R.id.week_income_list);
        tv.setText(date);
        incomeRv.setLayoutManager(new LinearLayoutManager(this));
        // Built before the first request so replies can append straight away, even for page 1.
        rvWeekIncomeDetailsAdapter = new RvWeekIncomeDetailsAdapter(this, list);
        incomeRv.setAdapter(rvWeekIncomeDetailsAdapter);
        // Fetches page 1; later load-more pulls fetch page 2 onward.
        getLastWeekReceiveRebate();
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getLastWeekReceiveRebate();
            }
        });

    }

    @Override
    public void initEvent() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void doOther() {

    }

    private void getLastWeekReceiveRebate() {
        OkHttpUtils
                .post()
                .url("http://www.api-host.example/api/agent/getAgentDetailByRecordid")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("record_id", record_id)
                .addParams("pagenum", page + "")
                .addParams("pagesize", 20 + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Restores page so a retry asks again for the page that failed.
                        page--;
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        GetAgentDetailByRecordidBean bean = GsonUtils.deserialize(response, GetAgentDetailByRecordidBean.class);
                        switch (bean.getStatus()) {

                            case 200:
                                // The reply's data is the record list itself, with no header part
                                // to fill.
                                List<GetAgentDetailByRecordidBean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    list.addAll(data);
                                    rvWeekIncomeDetailsAdapter.notifyDataSetChanged();
                                    // Fewer than 20 rows marks the last page. For example, page 2
                                    // with 20 rows keeps paging open, while page 3 with 5 rows
                                    // closes it.
                                    if (data.size() < 20) {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    // 不是第一页时数据为空，提示没有更多信息了
                                    if (page != 1) {
                                        Toast.makeText(getApplicationContext(), "没有更多信息了", Toast.LENGTH_SHORT).show();
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                refreshLayout.finishLoadMore();
                                break;
                            default:
                                // Keeps page equal to the last page that loaded.
                                page--;
                                refreshLayout.finishLoadMore();
                                showToast(getApplicationContext(), "查询失败");
                                break;
                        }
                    }
                });

    }
}
