/*
 * Shows the signed-in user's rolls on two swipeable pages: the first lists rolls the user joined,
 * the second rolls the user created. Each list is filled page by page from a GET request that
 * carries the stored user id, token, selected game id, page number and page size. Four radio
 * buttons pick the game id; changing it resets both lists and page counters and returns to the
 * first page. Selecting a page or pulling down reloads that list from page 1, while pulling up
 * fetches the next page and appends it. The request methods share the page counters and row lists
 * with the listeners and build a list adapter only when page 1 arrives.
 */
package com.brilavan.brilavan.roll;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.MyPartyJoinAdapter;
import com.brilavan.adapter.MyPatryCreateAdapter;
import com.brilavan.bean.PartyRoll;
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
 * 我的夺宝界面
 */
public class MyPartyActivity extends BaseActivity{
    private RelativeLayout rl_01;
    private RelativeLayout rl_02;
    private ImageView iv_01;
    private ImageView iv_02;
    private ImageView iv_back;
    private RadioGroup rg_01;
    private RadioButton rb_01;
    private RadioButton rb_02;
    private RadioButton rb_03;
    private RadioButton rb_04;
    private PullToRefreshListView pull_to_lv_dota;
    private PullToRefreshListView pull_to_lv_csgo;
    private PagerAdapter mAdapter;
    private ViewPager mViewPager;
    private List<View> mViews;
    private LayoutInflater mInflater;
    private MyPartyJoinAdapter myPartyAdapter;
    private MyPatryCreateAdapter myPatryCreateAdapter;
    /**
     * Rows of the first page's list. The adapter built in myJoin holds this same list object, so
     * clearing it or appending to it changes what the list shows after notifyDataSetChanged.
     */
    private List<PartyRoll> joinRollList = new ArrayList<PartyRoll>();
    /**
     * Rows of the second page's list, shared with the adapter built in myCreate in the same way as
     * joinRollList.
     */
    private List<PartyRoll> createRollList = new ArrayList<PartyRoll>();
    /**
     * Game id sent with every request. It starts at the value the rb_01 case sets, which matches
     * rb_01 being checked in initView.
     */
    private int game_id = 570;
    /**
     * One-based page of joined rolls last requested. Pull-up raises it before the request and
     * onError lowers it again: if page 3 fails it drops back to 2, so the next pull-up asks for 3
     * again.
     */
    private int joinPage = 1;
    /**
     * Same counter for the created-rolls list, driven by addListener1 and myCreate.
     */
    private int createPage = 1;
    /**
     * Rows per page, sent as the limit parameter of both requests.
     */
    private int size =10;
    private SharedPreferences preferences;
    private int userId;
    private String token;
    private RelativeLayout rl_dota,rl_csgo,rl_star;
    private ImageView iv_swich;
    private PopupWindow popupWindow;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_party;
    }

    @Override
    public void initView() {
        // The store is opened only once; the same file holds both the id and the token read next.
        if(preferences==null){
            preferences = getSharedPreferences("user_id",MODE_PRIVATE);
        }
        // -1 and null are the fallbacks when nothing has been saved under these keys.
        userId = preferences.getInt("user_id",-1);
        token = preferences.getString("token",null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        rg_01 = (RadioGroup) findViewById(R.id.rg_01);
        rb_01 = (RadioButton) findViewById(R.id.rb_01);
        rb_02 = (RadioButton) findViewById(R.id.rb_02);
        rb_03 = (RadioButton) findViewById(R.id.rb_03);
        rb_04 = (RadioButton) findViewById(R.id.rb_04);
        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViews = new ArrayList<View>();
        // Each page is inflated without a parent and kept in mViews; the pager adapter adds and
        // removes these same view objects rather than creating new ones.
        View view01 = mInflater.inflate(R.layout.fragment_my_roll_dota,null);
        initDota(view01);
        View view02 = mInflater.inflate(R.layout.fragment_my_roll_csgo,null);
        initCsgo(view02);
        mViewPager.setCurrentItem(0);//设置当前显示标签页页为0
        // This initial state matches game_id 570: the first tab icon is highlighted and rb_01 is
        // checked with black text while the others are white.
        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        rb_01.setChecked(true);
        rb_01.setTextColor(Color.parseColor("#000000"));
        rb_02.setTextColor(Color.parseColor("#ffffff"));
        rb_03.setTextColor(Color.parseColor("#ffffff"));
        rb_04.setTextColor(Color.parseColor("#ffffff"));
        // Loads page 1 of joined rolls for the default game; the list gets its adapter only when
        // that response arrives.
        myJoin();
        addListener();
        addListener1();
        // Serves the two prebuilt views by position. isViewFromObject can compare by identity
        // because instantiateItem returns the view itself as the page key.
        mAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }
        };
        // The views must be in mViews before setAdapter, because getCount and instantiateItem read
        // this list.
        mViews.add(view01);
        mViews.add(view02);
        mViewPager.setAdapter(mAdapter);
        // Whenever a page becomes selected, its list is cleared and reloaded from page 1.
        // Switching pages therefore always shows fresh data and drops any extra pages loaded by
        // pull-up.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        mViewPager.setCurrentItem(0);//设置当前显示标签页为0
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        joinRollList.clear();
                        joinPage = 1;
                        myJoin();
                        break;
                    case 1:
                        mViewPager.setCurrentItem(1);//设置当前显示标签页为1
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab01);
                        createRollList.clear();
                        createPage = 1;
                        myCreate();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

    }

    /**
     * 初始化Dota界面
     * @param view
     */
    private void initDota(View view) {
        // BOTH enables pull-down and pull-up on this list; addListener handles the two gestures.
        pull_to_lv_dota = (PullToRefreshListView) view.findViewById(R.id.pull_to_lv_dota);
        pull_to_lv_dota.setMode(PullToRefreshBase.Mode.BOTH);
    }
    /**
     * 初始化Cs:Go界面
     * @param view
     */
    private void initCsgo(View view) {
        // BOTH enables pull-down and pull-up here as well; addListener1 handles the two gestures.
        pull_to_lv_csgo = (PullToRefreshListView) view.findViewById(R.id.pull_to_lv_csgo);
        pull_to_lv_csgo.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initEvent() {
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Any game change restarts both lists from page 1 with the new game_id. For example, on
        // the second page, picking rb_02 sets 730, and setCurrentItem(0) fires onPageSelected(0),
        // which loads joined rolls. When the first page is already shown, no page change fires, so
        // the case calls myJoin itself.
        rg_01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                boolean shown = mViewPager.getCurrentItem() == 0;// else setCurrentItem(0) loads the list through onPageSelected
                switch (checkedId){
                    case R.id.rb_01:
                        rb_01.setTextColor(Color.parseColor("#000000"));
                        rb_02.setTextColor(Color.parseColor("#ffffff"));
                        rb_03.setTextColor(Color.parseColor("#ffffff"));
                        rb_04.setTextColor(Color.parseColor("#ffffff"));
                        game_id = 570;
                        mViewPager.setCurrentItem(0);//设置当前显示标签页为0
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        joinRollList.clear();
                        // The created list is emptied too, so it cannot show rows of the previous
                        // game before it is reloaded.
                        createRollList.clear();
                        joinPage = 1;
                        createPage = 1;
                        if (shown) myJoin();
                        break;
                    case R.id.rb_02:
                        rb_01.setTextColor(Color.parseColor("#ffffff"));
                        rb_02.setTextColor(Color.parseColor("#000000"));
                        rb_03.setTextColor(Color.parseColor("#ffffff"));
                        rb_04.setTextColor(Color.parseColor("#ffffff"));
                        game_id = 730;
                        mViewPager.setCurrentItem(0);//设置当前显示标签页为0
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        joinRollList.clear();
                        createRollList.clear();
                        createPage = 1;
                        joinPage = 1;
                        if (shown) myJoin();
                        break;
                    case R.id.rb_03:
                        rb_01.setTextColor(Color.parseColor("#ffffff"));
                        rb_02.setTextColor(Color.parseColor("#ffffff"));
                        rb_03.setTextColor(Color.parseColor("#000000"));
                        rb_04.setTextColor(Color.parseColor("#ffffff"));
                        game_id = 1;
                        mViewPager.setCurrentItem(0);//设置当前显示标签页为0
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        joinRollList.clear();
                        createRollList.clear();
                        createPage = 1;
                        joinPage = 1;
                        if (shown) myJoin();
                        break;
                    case R.id.rb_04:
                        rb_01.setTextColor(Color.parseColor("#ffffff"));
                        rb_02.setTextColor(Color.parseColor("#ffffff"));
                        rb_03.setTextColor(Color.parseColor("#ffffff"));
                        rb_04.setTextColor(Color.parseColor("#000000"));
                        game_id = 578080;
                        mViewPager.setCurrentItem(0);//设置当前显示标签页为0
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        joinRollList.clear();
                        createRollList.clear();
                        createPage = 1;
                        joinPage = 1;
                        if (shown) myJoin();
                        break;
                }
            }
        });
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        // Header taps only change the pager page and leave loading to onPageSelected, so tapping
        // the header of the page already shown reloads nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_01:
                mViewPager.setCurrentItem(0);//设置当前显示标签页为0
                break;
            case R.id.rl_02:
                mViewPager.setCurrentItem(1);//设置当前显示标签页为1
                break;

        }
    }
    /**
     * 我参与的接口
     */
    private void myJoin() {
        // Each request opens its own progress dialog, which the user cannot cancel. It is
        // dismissed in both onError and onResponse.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        // The query carries the user id, token, game_id, the current joinPage and size. The
        // numbers are turned into text by string concatenation.
        OkHttpUtils.get().url("https://www.host.example/api/roll/my_join")
                .addParams("user_id", userId+"")
                .addParams("token", token+"")
                .addParams("game_id",game_id+"")
                .addParams("page", joinPage+"")
                .addParams("limit",size+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                joinPage = joinPage-1;// this page did not load
                if (myPartyAdapter != null) {
                    myPartyAdapter.notifyDataSetChanged();
                }
                // Ends the pull indicator whether or not a pull gesture started this request.
                pull_to_lv_dota.onRefreshComplete();
                MakeToast.showToast(MyPartyActivity.this,"请求异常,请检查网络设置");
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // optInt yields 0 when status is missing, so such a reply takes the default
                    // branch and toasts its message.
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode){
                        case 200:
                            String data = jsonObject.optString("data");
                            // data is read as text and parsed again as an array. A value that is
                            // not an array throws JSONException, which is caught below and leaves
                            // the list unchanged.
                            JSONArray jsonArray = new JSONArray(data);
                            // Rows are appended, not replaced; callers clear the list before
                            // requesting page 1.
                            joinRollList.addAll(JsonPaser.parseMyParty(jsonArray));
                            if (joinPage == 1) {// a later page only notifies the adapter, so the list keeps its place
                                // The adapter receives the game_id current when page 1 loads;
                                // later pages reuse it without passing the id again.
                                myPartyAdapter = new MyPartyJoinAdapter(MyPartyActivity.this,joinRollList,game_id);
                                pull_to_lv_dota.setAdapter(myPartyAdapter);
                            }
                            break;
                        default:
                            MakeToast.showToast(MyPartyActivity.this,jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // After a parse failure the code still falls through to notify the adapter,
                    // end the refresh and close the dialog.
                    e.printStackTrace();
                }
                // the adapter only exists after a successful response
                if (myPartyAdapter != null) {
                    myPartyAdapter.notifyDataSetChanged();
                }
                pull_to_lv_dota.onRefreshComplete();
                sd.dismiss();
            }
        });
    }

    /**
     * 我创建的接口
     */
    private void myCreate() {
        // Same flow as myJoin, but it uses createPage and createRollList, fills the second page's
        // list and calls the created-rolls endpoint.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.get().url("https://www.host.example/api/roll/my_create")
                .addParams("user_id", userId+"")
                .addParams("token", token+"")
                .addParams("game_id",game_id+"")
                .addParams("page", createPage+"")
                .addParams("limit",size+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Undoes the pull-up increment, so the next pull-up requests the same page number
                // again.
                createPage = createPage-1;// this page did not load
                if (myPatryCreateAdapter != null) {
                    myPatryCreateAdapter.notifyDataSetChanged();
                }
                pull_to_lv_csgo.onRefreshComplete();
                MakeToast.showToast(MyPartyActivity.this,"请求异常,请检查网络设置");
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode){
                        case 200:
                            String data = jsonObject.optString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            // Appends to the rows already shown; pull-down and page selection
                            // clear the list before asking for page 1.
                            createRollList.addAll(JsonPaser.parseMyParty(jsonArray));
                            if (createPage == 1) {// a later page only notifies the adapter, so the list keeps its place
                                // Built only for page 1, with the game_id current at that moment;
                                // later pages just notify this adapter.
                                myPatryCreateAdapter = new MyPatryCreateAdapter(MyPartyActivity.this,createRollList,game_id);
                                pull_to_lv_csgo.setAdapter(myPatryCreateAdapter);
                            }
                            break;
                        default:
                            MakeToast.showToast(MyPartyActivity.this,jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // As in myJoin, a parse failure still ends the refresh and dismisses the
                    // dialog below.
                    e.printStackTrace();
                }
                // the adapter only exists after a successful response
                if (myPatryCreateAdapter != null) {
                    myPatryCreateAdapter.notifyDataSetChanged();
                }
                pull_to_lv_csgo.onRefreshComplete();
                sd.dismiss();
            }
        });
    }

    /**
     * 添加第1个列表的上下拉监听
     */
    private void addListener(){
        // Pull-down restarts from page 1 with an empty list; pull-up moves joinPage forward one
        // step and appends that page's rows.
        pull_to_lv_dota.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                joinRollList.clear();
                joinPage = 1;
                myJoin();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request so that myJoin sends the new number; onError
                // lowers it again if the request fails.
                joinPage = joinPage+1;
                myJoin();
            }
        });
    }

    /**
     * 添加第2个列表的上下拉监听
     */
    private void addListener1(){
        // Pull-down restarts the created list from page 1; pull-up moves createPage forward one
        // step and appends the next page.
        pull_to_lv_csgo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                createRollList.clear();
                createPage = 1;
                myCreate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                createPage = createPage+1;
                myCreate();
            }
        });
    }

}
