/*
 * Shows one user's income records, chosen by the search_user_id intent extra, as a list loaded in
 * pages of 20. The first request runs from initView, and each load-more pull increments page and
 * requests again. The page 1 reply also fills the header with the user's avatar, nickname, level
 * and ID. It also creates the adapter around the shared list, so later pages only append to that
 * list and notify the adapter. Failed requests step page back so the next pull retries the same
 * page.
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

import com.bumptech.glide.Glide;
import com.tallera.utils.gson.GsonUtils;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.brilavan.adapter.RvIncomeDetailsAdapter;
import com.brilavan.bean.GetAgentDetailByUseridBean;
import com.brilavan.common.BaseActivity;
import com.brilavan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserIncomeDetailsActivity extends BaseActivity {
    private ImageView ivBack;
    private CircleImageView head;
    private TextView userName, incomeLevel, incomeID;
    private RecyclerView incomeRv;
    private SharedPreferences preferences;
    private int userId;
    private String token, search_user_id;
    private RefreshLayout refreshLayout;
    private RvIncomeDetailsAdapter rvIncomeDetailsAdapter;
    /**
     * Owned here and handed to the adapter, so new rows appear by appending to this list and
     * notifying.
     */
    List<GetAgentDetailByUseridBean.DataBean.RecordsBean> list = new ArrayList<>();
    /**
     * Page number sent as pagenum, starting at 1. It is incremented before a load-more request and
     * decremented again on an error or a non-200 status.
     */
    private int page = 1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_income_details;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        search_user_id = getIntent().getStringExtra("search_user_id");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        head = (CircleImageView) findViewById(R.id.income_head);
        userName = (TextView) findViewById(R.id.income_name);
        incomeLevel = (TextView) findViewById(R.id.income_level);
        incomeID = (TextView) findViewById(R.id.income_id);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        incomeRv = (RecyclerView) findViewById(R.id.income_list);
        incomeRv.setLayoutManager(new LinearLayoutManager(this));
        // Runs before the load-more listener is set. The reply arrives asynchronously, so the
        // header and adapter exist only after it returns.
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
                .url("http://www.api-host.example/api/agent/getAgentDetailByUserid")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("search_user_id", search_user_id)
                .addParams("pagenum", page + "")
                .addParams("pagesize", 20 + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Undoes the increment from onLoadMore so the next pull asks for the same
                        // page. finishLoadMore ends the footer's loading state.
                        page--;
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        GetAgentDetailByUseridBean bean = GsonUtils.deserialize(response, GetAgentDetailByUseridBean.class);
                        switch (bean.getStatus()) {

                            case 200:
                                GetAgentDetailByUseridBean.DataBean msg = bean.getData();
                                // Only the first page fills the header and creates the adapter, so
                                // the level given to the adapter stays fixed for later pages.
                                if (page == 1) {
                                    GetAgentDetailByUseridBean.DataBean.UserBean user = msg.getUser();
                                    Glide.with(UserIncomeDetailsActivity.this).load(user.getAvatar()).crossFade().into(head);
                                    userName.setText(user.getNickname());
                                    // Level 0 hides the badge and level 1 shows it. Any other
                                    // level leaves the badge as it was.
                                    if (user.getLevel() == 0) {
                                        incomeLevel.setText("行星");
                                        incomeLevel.setVisibility(View.GONE);
                                    } else if (user.getLevel() == 1) {
                                        incomeLevel.setText("恒星");
                                        incomeLevel.setVisibility(View.VISIBLE);
                                    }
                                    incomeID.setText("ID:" + user.getUser_id());
                                    rvIncomeDetailsAdapter = new RvIncomeDetailsAdapter(UserIncomeDetailsActivity.this, list, user.getLevel());
                                    incomeRv.setAdapter(rvIncomeDetailsAdapter);
                                }
                                List<GetAgentDetailByUseridBean.DataBean.RecordsBean> data = msg.getRecords();
                                // A full page of 20 keeps load-more enabled and a shorter one ends
                                // paging. For example, a second page of 7 records brings the list
                                // to 27 rows and disables further loads.
                                if (data != null && data.size() > 0) {
                                    list.addAll(data);
                                    rvIncomeDetailsAdapter.notifyDataSetChanged();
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
                                // Called on every success path so the footer never stays stuck in
                                // its loading state.
                                refreshLayout.finishLoadMore();
                                break;
                            default:
                                // Keeps page equal to the last page actually loaded, as onError
                                // does.
                                page--;
                                refreshLayout.finishLoadMore();
                                showToast(getApplicationContext(), "查询失败");
                                break;
                        }
                    }
                });

    }
}
