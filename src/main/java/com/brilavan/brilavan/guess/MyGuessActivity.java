/*
 * Shows the signed-in user's betting statistics and a paged, expandable list of their past
 * guesses. On start, the user id and token are read from shared preferences and the statistics are
 * requested. When that request succeeds, the all, month and week figures are cached in fields, the
 * week figures are shown, and the first page of guesses is then requested. The all, month and week
 * tabs redraw the labels from the cached figures. Pull-to-refresh clears the lists and reloads
 * page one, while load-more appends the next page. Every list change mutates the same two lists
 * the adapter holds and then notifies it.
 */
package com.brilavan.brilavan.guess;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilavan.adapter.MyGuessAnimatedAdapter;
import com.brilavan.bean.GuessItemsInfo;
import com.brilavan.bean.MyGuess;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGuessActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_all, tv_month, tv_week, tv_cost, tv_guess_num, tv_guess_win, tv_guess_money;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Created lazily in initView from the private "user_id" preferences file.
     */
    private SharedPreferences preferences;
    /**
     * Holds -1 when no "user_id" key is stored; it is sent as text in both requests.
     */
    private int userId;
    private String token;
    /**
     * Suffix 1 holds the all-time figures, 2 the month and 3 the week, all as raw response
     * strings. They stay null until the statistics request succeeds, so onClick treats a null
     * profit as "not loaded yet".
     */
    private String guess1, cost1, win_rate1, profit1, guess2, cost2, win_rate2, profit2,
            guess3, cost3, win_rate3, profit3;
    private ExpandableListView nslv_data;
    /**
     * Group data for the adapter; imgList runs parallel to it, so entry i of imgList belongs to
     * guess i.
     */
    private ArrayList<MyGuess> myGuessList = new ArrayList<>();
    private MyGuessAnimatedAdapter myGuessAdapter;
    private ArrayList<ArrayList<GuessItemsInfo>> imgList = new ArrayList<>();
    /**
     * The one-based page last requested; it is reset to 1 on refresh and rolled back when a
     * load-more request fails.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Built while the activity is constructed, so the delayed runnables below run on that thread
     * and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_guess;
    }

    @Override
    public void initView() {
        // Reuses an existing preferences object, so calling initView again only re-reads the
        // stored values.
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_guess_num = (TextView) findViewById(R.id.tv_guess_num);
        tv_guess_win = (TextView) findViewById(R.id.tv_guess_win);
        tv_guess_money = (TextView) findViewById(R.id.tv_guess_money);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        nslv_data = (ExpandableListView) findViewById(R.id.nslv_data);
        // The adapter keeps references to these exact list objects, so later loads must change
        // them in place rather than assign new lists.
        myGuessAdapter = new MyGuessAnimatedAdapter(myGuessList, imgList, this);
        nslv_data.setAdapter(myGuessAdapter);
        // Starts the load chain; the guess list is fetched only after the statistics succeed.
        myGuessInfo();
    }

    @Override
    public void initEvent() {
        // Needs initView to have run first, because these listeners go on views looked up there.
        iv_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Waits 2000 ms before resetting and reloading, which keeps the refresh header
                // visible for at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshHeader refreshHeader = mRefreshLayout.getRefreshHeader();
                        if (refreshHeader instanceof StoreHouseHeader) {
                            StoreHouseHeader header = (StoreHouseHeader) refreshHeader;
                            header.initWithString("BRILAVAN");
                        }
                        // Both lists are cleared before page 1 is requested, so the response fills
                        // them from empty instead of appending to old rows.
                        page = 1;
                        myGuessList.clear();
                        imgList.clear();
                        getGuessList(page, size);
                    }
                }, 2000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, for example from 1 to 2, and
                        // the error callback lowers it again so the next load-more retries the
                        // same page.
                        page += 1;
                        getGuessList(page, size);
                    }
                }, 2000);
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
            case R.id.tv_all:
                // Until the statistics load, a tap on the tab changes nothing, not even the tab
                // highlight.
                if (profit1 == null) {
                    break;
                }
                // The selected tab gets opaque white and the other two get a zero-alpha color, so
                // only one tab looks highlighted.
                tv_all.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_month.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_week.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_cost.setText("竞猜统计:" + cost1);
                tv_guess_num.setText("" + guess1);
                tv_guess_win.setText(win_rate1 + "%");
                // Positive profit gets one text color; zero or negative profit gets the other.
                if (Double.parseDouble(profit1) > 0) {
                    tv_guess_money.setTextColor(Color.parseColor("#32811e"));
                } else {
                    tv_guess_money.setTextColor(Color.parseColor("#7b221b"));
                }
                tv_guess_money.setText("" + profit1);
                break;
            case R.id.tv_month:
                if (profit2 == null) {
                    break;
                }
                tv_all.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_month.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_week.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_cost.setText("竞猜统计:" + cost2);
                tv_guess_num.setText("" + guess2);
                tv_guess_win.setText(win_rate2 + "%");
                if (Double.parseDouble(profit2) > 0) {
                    tv_guess_money.setTextColor(Color.parseColor("#32811e"));
                } else {
                    tv_guess_money.setTextColor(Color.parseColor("#7b221b"));
                }
                tv_guess_money.setText("" + profit2);
                break;
            case R.id.tv_week:
                if (profit3 == null) {
                    break;
                }
                tv_all.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_month.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_week.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_cost.setText("竞猜统计:" + cost3);
                tv_guess_num.setText("" + guess3);
                tv_guess_win.setText(win_rate3 + "%");
                if (Double.parseDouble(profit3) > 0) {
                    tv_guess_money.setTextColor(Color.parseColor("#32811e"));
                } else {
                    tv_guess_money.setTextColor(Color.parseColor("#7b221b"));
                }
                tv_guess_money.setText("" + profit3);
                break;
            default:
                break;
        }
    }

    // 查询用户个人竞猜信息
    private void myGuessInfo() {
        // Posts the user id and token, and on status 200 caches all three statistic groups. Any
        // other status shows the server's "message" as a toast. A JSONException only prints its
        // stack trace, which leaves the fields as they were and skips the list load.
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/guess/getGuessInfo")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    // Each period is read as text and parsed again into its own
                                    // object, which works whether the server sends a nested object
                                    // or a JSON string.
                                    String all = jsonObject.getString("all");
                                    JSONObject jsonAll = new JSONObject(all);
                                    guess1 = jsonAll.getString("guess");
                                    cost1 = jsonAll.getString("cost");
                                    win_rate1 = jsonAll.getString("win_rate");
                                    profit1 = jsonAll.getString("profit");
                                    String month = jsonObject.getString("month");
                                    JSONObject jsonMonth = new JSONObject(month);
                                    guess2 = jsonMonth.getString("guess");
                                    cost2 = jsonMonth.getString("cost");
                                    win_rate2 = jsonMonth.getString("win_rate");
                                    profit2 = jsonMonth.getString("profit");
                                    String week = jsonObject.getString("week");
                                    JSONObject jsonWeek = new JSONObject(week);
                                    guess3 = jsonWeek.getString("guess");
                                    cost3 = jsonWeek.getString("cost");
                                    win_rate3 = jsonWeek.getString("win_rate");
                                    profit3 = jsonWeek.getString("profit");
                                    // The week group is what appears first. For example, a
                                    // win_rate of "62.5" shows as "62.5%".
                                    tv_cost.setText("竞猜统计:" + cost3);
                                    tv_guess_num.setText("" + guess3);
                                    tv_guess_win.setText(win_rate3 + "%");
                                    if (Double.parseDouble(profit3) > 0) {
                                        tv_guess_money.setTextColor(Color.parseColor("#32811e"));
                                    } else {
                                        tv_guess_money.setTextColor(Color.parseColor("#7b221b"));
                                    }
                                    tv_guess_money.setText("" + profit3);
                                    // Uses the current field values, which are page 1 and size 10
                                    // at this point on first load.
                                    getGuessList(page, size);
                                    break;
                                default:
                                    MakeToast.showToast(MyGuessActivity.this, jsonObject.getString("message"));
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 查询用户竞猜
    private void getGuessList(int page, int size) {
        // The page and size are sent as "pagenum" and "pagesize". The page parameter shadows the
        // field, so inside the callbacks a bare page means the page this call requested.
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/guess/getAllGuesses")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .addParams("pagenum", "" + page)
                .addParams("pagesize", "" + size)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The check uses the requested page, while the decrement targets the
                        // field. For example, a failed page 3 sets the field back to 2 and ends
                        // the load-more animation. A failed page 1 only ends the refresh.
                        myGuessAdapter.notifyDataSetChanged();
                        if (page > 1) {
                            MyGuessActivity.this.page--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                        MakeToast.showToast(MyGuessActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    String guesses = jsonObject.getString("guesses");
                                    JSONArray jsonArray = new JSONArray(guesses);
                                    // New rows are appended, so after pages 1 and 2 of size 10 the
                                    // list can hold up to 20 guesses.
                                    myGuessList.addAll(JsonPaser.parseMyGuess(jsonArray));
                                    // imgList is rebuilt from every guess, not only the new page,
                                    // which keeps its indices aligned with myGuessList. Each entry
                                    // lists the guess items followed by the reward items.
                                    imgList.clear();
                                    for(int i = 0; i < myGuessList.size(); i++) {
                                        ArrayList<GuessItemsInfo> indexList = new ArrayList<GuessItemsInfo>();
                                        indexList.addAll(myGuessList.get(i).getGuess_items_info());
                                        indexList.addAll(myGuessList.get(i).getReward_items_info());
                                        imgList.add(indexList);
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(MyGuessActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success, a non-200 status or a parse failure alike, so the
                        // refresh or load-more indicator is always stopped. The requested page
                        // decides which one to stop.
                        myGuessAdapter.notifyDataSetChanged();
                        if (page > 1) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }
}
