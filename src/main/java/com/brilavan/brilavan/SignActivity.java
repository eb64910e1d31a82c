/*
 * Drives a three-page sign-in screen whose pages (sign-in, tasks, achievements) are inflated up
 * front, held in mViews and shown by an inline PagerAdapter. Selecting a page clears that page's
 * lists, notifies their adapters and refetches from the server with OkHttpUtils; each response is
 * parsed with org.json and JsonPaser into lists the adapters already wrap. getData sets
 * sign_status and free_num, which decide whether the sign button posts a sign-in or opens a dialog
 * of six tiles. Picking a tile calls getPK, which flips that tile at once and the other five two
 * seconds later through the Handler. EventBus "typeId" events replace the achievement type and
 * reload that page.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daasuu.bl.BubbleLayout;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.AchieveAdapter;
import com.brilavan.adapter.AchieveTypeAdapter;
import com.brilavan.adapter.AchievesAdapter;
import com.brilavan.adapter.SignUserAdapter;
import com.brilavan.adapter.TaskAdapter;
import com.brilavan.bean.AchieveBean;
import com.brilavan.bean.AchieveTypeBean;
import com.brilavan.bean.AchievesBean;
import com.brilavan.bean.Pai;
import com.brilavan.bean.SignUser;
import com.brilavan.bean.TaskBean;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.utils.AnimUtil;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.NoScrollGridView;
import com.brilavan.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Overrides the BaseActivity hooks getLayoutID, initView, initEvent and doOther, and serves as the
 * click listener for every view it wires up. initEvent dereferences btn_sign, which initSign binds
 * inside initView, so initView must run before initEvent.
 */
public class SignActivity extends BaseActivity {

    /**
     * iv_back closes the screen and iv_guize opens SignGuiZeActivity. Both are bound in initView
     * and given listeners in initEvent.
     */
    private ImageView iv_back,iv_guize;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    /**
     * Holds the three page views in pager order: index 0 is the sign-in page, 1 the task page and
     * 2 the achievement page. The PagerAdapter, the initial index extra and the cases in
     * onPageSelected and onClick all rely on this order.
     */
    private List<View> mViews;
    private PagerAdapter mAdapter;
    /**
     * tv_one to tv_three are the tab captions recoloured on page change. tv_all lives on the
     * achievement page and opens MyAchieveActivity.
     */
    private TextView tv_one, tv_two, tv_three,tv_all;
    /**
     * List views bound from the inflated pages: lv_data shows the ranking, lv_day, lv_week and
     * lv_item show tasks, and nlv_win, nlv_shenfu and nlv_other show achievement groups whose
     * visibility getAchieve switches by type.
     */
    private NoScrollListView lv_data, lv_day, lv_week, lv_item,nlv_win,nlv_shenfu,nlv_other;
    private NoScrollGridView nlv_achieve,nlv_type;
    private Button btn_sign;
    /**
     * Underline views under the three tabs; the selected tab's bar is painted #ffa900 and the
     * other two #ffffff.
     */
    private View v1,v2,v3;
    /**
     * Text views on the sign-in page filled by getData; tv_num is rebound inside each freshly
     * inflated dialog view.
     */
    private TextView tv_sign_sum, tv_splinter, tv_suipian, tv_xingzuan, tv_shipin, tv_num;
    /**
     * Seven-day strip; getSign and getData repaint all seven icons from day_num so no stale image
     * survives a new response.
     */
    private ImageView iv_sign1, iv_sign2, iv_sign3, iv_sign4, iv_sign5, iv_sign6, iv_sign7;
    private SignUserAdapter signUserAdapter;
    /**
     * The three task adapters each wrap one of dayList, weekList and itemList, so those lists must
     * be changed in place and never reassigned.
     */
    private TaskAdapter dayAdapter, weekAdapter, itemAdapter;
    private AchieveAdapter achieveAdapter;
    private AchieveTypeAdapter achieveTypeAdapter;
    private AchievesAdapter winAdapter,sfAdapter,otherAdapter;
    /**
     * Ranking rows wrapped by signUserAdapter; getData appends to it and only the page-0 selection
     * path clears it beforehand.
     */
    private List<SignUser> list = new ArrayList<>();
    /**
     * Rows from the last successful getPK response; the delayed Handler messages read this field
     * when they run, not when they are posted.
     */
    private List<Pai> paiList = new ArrayList<>();
    private List<TaskBean> dayList = new ArrayList<>();
    private List<TaskBean> weekList = new ArrayList<>();
    private List<TaskBean> itemList = new ArrayList<>();
    private List<AchieveBean> achieveBeanList = new ArrayList<>();
    /**
     * Holds at most the first six entries of achieveBeanList and backs achieveAdapter; tv_all
     * passes the full list instead.
     */
    private List<AchieveBean> achievelimitList = new ArrayList<>();
    private List<AchieveTypeBean> achieveTypeBeanList = new ArrayList<>();
    /**
     * Seven pairs of bubbles, one pair per day. For each day_num from 0 to 7 getData shows exactly
     * one bubble of every pair: bl_0N for the current day, bl_00N for all others, and for day_num
     * 7 every bl_00N.
     */
    private BubbleLayout bl_01, bl_02, bl_03, bl_04, bl_05, bl_06, bl_07,bl_001,bl_002,bl_003,bl_004,bl_005,bl_006,bl_007;
    /**
     * tvs_0N receives the expected-earnings text when day_num is N-1; the others keep whatever
     * text they had.
     */
    private TextView tvs_01, tvs_02, tvs_03, tvs_04, tvs_05, tvs_06, tvs_07;
    /**
     * rl1 to rl6 are the six dialog tiles and are rebound on every dialogShow call; rl_01 to rl_03
     * are the tab headers that switch pages in onClick.
     */
    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6,rl_01,rl_02,rl_03;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6;
    /**
     * Both are set only by getData and read by the sign button. Java initialises int fields to 0,
     * so until the first status response the button takes the getSign branch.
     */
    private int sign_status,free_num;
    private SharedPreferences preferences;
    /**
     * userId falls back to -1 when no id is stored. splinter holds the value from the latest
     * getSign or getData response and is shown in the dialog text.
     */
    private int userId,splinter;
    private String token;
    /**
     * Fetched once with getInstance(this) in initView and reconfigured by each dialogShow call.
     */
    private NiftyDialogBuilder dialogBuilder;
    /**
     * Assigned only in getData right before its own dialogShow call; any dialogShow that runs
     * before that passes the field's current value to withEffect.
     */
    private Effectstype effect;
    /**
     * Achievement category, starting at "1". getAchieve sends it as the type parameter and parses
     * it as an integer to pick which groups to show; typeId replaces it.
     */
    private String type = "1";

    /**
     * Returns the activity layout and registers with EventBus as a side effect.
     */
    @Override
    public int getLayoutID() {
        // This registration lets the @Subscriber method typeId receive events. onDestroy
        // unregisters to balance it.
        EventBus.getDefault().register(this);
        return R.layout.activity_sign;
    }

    /**
     * Binds the activity views, inflates the three pages, installs the pager adapter and page
     * listener, and triggers the first fetch for the opening page.
     */
    @Override
    public void initView() {
        // Reuses an existing preferences instance; otherwise opens the private "user_id" file,
        // which holds both the id and the token.
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        // With nothing stored, userId is -1 and token is null, and both are sent unchanged in
        // every request below.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        // Decides the opening page: 1 opens the task page, and any other value, including the -1
        // default when the extra is missing, opens the sign-in page.
        int index = getIntent().getIntExtra("index",-1);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        iv_guize = (ImageView) findViewById(R.id.iv_guize);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViews = new ArrayList<>();
        // Pages are inflated without a parent; the pager attaches them itself in instantiateItem.
        View sView = mInflater.inflate(R.layout.fragment_sign, null);
        // The init methods create the adapters before any fetch starts, because every response
        // callback calls notifyDataSetChanged on them.
        initSign(sView);
        View wView = mInflater.inflate(R.layout.fragment_task, null);
        initTask(wView);
        View bView = mInflater.inflate(R.layout.fragment_achieve, null);
        initAchieve(bView);

        // Uses each page view itself as the key object, so isViewFromObject is a plain identity
        // check. destroyItem removes the view and instantiateItem adds the same instance back,
        // which keeps the bound adapters and lists alive across swipes.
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


        // Add order defines page indices 0, 1 and 2 and must match the switch cases in
        // onPageSelected.
        mViews.add(sView);
        mViews.add(wView);
        mViews.add(bView);

        mViewPager.setAdapter(mAdapter);

        // No page listener is attached yet, so setCurrentItem here fires no onPageSelected. That
        // is why this block paints the tabs and starts the fetch itself.
        if (index == 1) {
            mViewPager.setCurrentItem(1);
            tv_one.setTextColor(Color.parseColor("#ffffff"));
            tv_two.setTextColor(Color.parseColor("#ffa900"));
            tv_three.setTextColor(Color.parseColor("#ffffff"));
            v1.setBackgroundColor(Color.parseColor("#ffffff"));
            v2.setBackgroundColor(Color.parseColor("#ffa900"));
            v3.setBackgroundColor(Color.parseColor("#ffffff"));
            // The lists are still empty at creation; clearing keeps the same rule as
            // onPageSelected, because getTask only appends.
            dayList.clear();
            weekList.clear();
            itemList.clear();
            getTask(userId, token);
        } else {
            mViewPager.setCurrentItem(0);
            tv_one.setTextColor(Color.parseColor("#ffa900"));
            tv_two.setTextColor(Color.parseColor("#ffffff"));
            tv_three.setTextColor(Color.parseColor("#ffffff"));
            v1.setBackgroundColor(Color.parseColor("#ffa900"));
            v2.setBackgroundColor(Color.parseColor("#ffffff"));
            v3.setBackgroundColor(Color.parseColor("#ffffff"));
            getData(userId, token);
        }


        // Every selection reloads the selected page, even when returning to a page that was
        // already loaded. Its lists are cleared and notified first because each fetch appends.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is the pager index: 0 sign-in, 1 tasks, 2 achievements. Other values match no
                // case and do nothing.
                switch (i) {
                    case 0:
                        mViewPager.setCurrentItem(0);
                        tv_one.setTextColor(Color.parseColor("#ffa900"));
                        tv_two.setTextColor(Color.parseColor("#ffffff"));
                        tv_three.setTextColor(Color.parseColor("#ffffff"));
                        v1.setBackgroundColor(Color.parseColor("#ffa900"));
                        v2.setBackgroundColor(Color.parseColor("#ffffff"));
                        v3.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Clearing and notifying before the request empties the ranking at once,
                        // so old rows are not shown while the new ones load.
                        list.clear();
                        signUserAdapter.notifyDataSetChanged();
                        getData(userId, token);
                        break;

                    case 1:
                        mViewPager.setCurrentItem(1);
                        tv_one.setTextColor(Color.parseColor("#ffffff"));
                        tv_two.setTextColor(Color.parseColor("#ffa900"));
                        tv_three.setTextColor(Color.parseColor("#ffffff"));
                        v1.setBackgroundColor(Color.parseColor("#ffffff"));
                        v2.setBackgroundColor(Color.parseColor("#ffa900"));
                        v3.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Clears all three task lists because getTask appends every response array
                        // to them.
                        dayList.clear();
                        weekList.clear();
                        itemList.clear();
                        dayAdapter.notifyDataSetChanged();
                        weekAdapter.notifyDataSetChanged();
                        itemAdapter.notifyDataSetChanged();
                        getTask(userId, token);
                        break;

                    case 2:
                        mViewPager.setCurrentItem(2);
                        tv_one.setTextColor(Color.parseColor("#ffffff"));
                        tv_two.setTextColor(Color.parseColor("#ffffff"));
                        tv_three.setTextColor(Color.parseColor("#ffa900"));
                        v1.setBackgroundColor(Color.parseColor("#ffffff"));
                        v2.setBackgroundColor(Color.parseColor("#ffffff"));
                        v3.setBackgroundColor(Color.parseColor("#ffa900"));
                        // Clears all six achievement lists, including the limited six-item list,
                        // because getAchieve appends and rebuilds the limited list from scratch.
                        achieveBeanList.clear();
                        achievelimitList.clear();
                        achieveTypeBeanList.clear();
                        winList.clear();
                        sfList.clear();
                        otherList.clear();
                        achieveAdapter.notifyDataSetChanged();
                        achieveTypeAdapter.notifyDataSetChanged();
                        winAdapter.notifyDataSetChanged();
                        sfAdapter.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                        getAchieve(userId, token);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Wires the back, tab, rules and sign controls to onClick. Tile listeners are added in
     * dialogShow and the tv_all listener in initAchieve, since those views live in other layouts.
     */
    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        iv_guize.setOnClickListener(this);
        // btn_sign comes from the inflated sign-in page, so this line needs initSign to have run
        // within initView.
        btn_sign.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    /**
     * One click handler switches on the view id to cover navigation, the tabs, the rules screen,
     * the full achievement list, the six dialog tiles and the sign button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_01:
                // Tab taps only move the pager. When the page changes, onPageSelected repaints the
                // tabs and refetches.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_02:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_03:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_all:
                // Opens MyAchieveActivity with the full achieveBeanList, not the six-item list
                // shown on the page.
                Intent intent = new Intent();
                intent.setClass(SignActivity.this, MyAchieveActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because ArrayList implements Serializable. The list goes into the
                // Bundle under the key "list".
                bundle.putSerializable("list", (Serializable) achieveBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_guize:
                // Opens the rules screen and passes its caption under the "title" extra.
                startActivity(new Intent(this, SignGuiZeActivity.class).putExtra("title", "签到规则"));
                break;
            // Each tile disables the other five before sending its position, so only one pick goes
            // out per dialog. The tapped tile itself stays clickable, and the next dialogShow
            // inflates fresh tiles.
            case R.id.rl1:
                rl2.setClickable(false);
                rl3.setClickable(false);
                rl4.setClickable(false);
                rl5.setClickable(false);
                rl6.setClickable(false);
                // Positions 1 to 6 follow the tile numbers; getPK sends this value to the server
                // and also uses it as the Handler message code.
                getPK(userId, token, 1);
                break;
            case R.id.rl2:
                rl1.setClickable(false);
                rl3.setClickable(false);
                rl4.setClickable(false);
                rl5.setClickable(false);
                rl6.setClickable(false);
                getPK(userId, token, 2);
                break;
            case R.id.rl3:
                rl1.setClickable(false);
                rl2.setClickable(false);
                rl4.setClickable(false);
                rl5.setClickable(false);
                rl6.setClickable(false);
                getPK(userId, token, 3);
                break;
            case R.id.rl4:
                rl2.setClickable(false);
                rl3.setClickable(false);
                rl1.setClickable(false);
                rl5.setClickable(false);
                rl6.setClickable(false);
                getPK(userId, token, 4);
                break;
            case R.id.rl5:
                rl2.setClickable(false);
                rl3.setClickable(false);
                rl4.setClickable(false);
                rl1.setClickable(false);
                rl6.setClickable(false);
                getPK(userId, token, 5);
                break;
            case R.id.rl6:
                rl2.setClickable(false);
                rl3.setClickable(false);
                rl4.setClickable(false);
                rl5.setClickable(false);
                rl1.setClickable(false);
                getPK(userId, token, 6);
                break;
            // Three outcomes: sign_status of 0 or less posts a sign-in; a positive sign_status
            // with free_num above 0 reopens the tile dialog; a positive sign_status with free_num
            // of 0 disables the button.
            case R.id.btn_sign:
                if(sign_status > 0){
                    if(free_num > 0){
                        dialogShow();
                    }else {
                        btn_sign.setClickable(false);
                    }

                }else {
                    // Only the unsigned state reaches the server here. The other branches act on
                    // values cached by the last getData.
                    getSign(userId, token,v);
                }
                break;
        }
    }

    /**
     * Posts a sign-in with user_id sent as decimal text and the token. On status 200 it stores
     * splinter, repaints the seven-day strip, then calls getData to refresh everything else.
     */
    private void getSign(int userid, String token, final View v){
        OkHttpUtils.post()
                .url("https://www.app-server.example/api/sign/signin")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        btn_sign.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    // Replaces the cached splinter; dialogShow later puts this
                                    // value into its message.
                                    splinter = object.optInt("splinter");
                                    int day_num = object.optInt("day_num");
                                    // The first day_num icons are painted as done and the rest as
                                    // pending, with the seventh using its own images. For example,
                                    // day_num 3 gives sign01 on icon 1, sign02 on icons 2 and 3,
                                    // sign05 on 4 to 6 and sign06 on 7. Values outside 0 to 7
                                    // leave the strip unchanged.
                                    switch (day_num){
                                        case 0:
                                            iv_sign1.setImageResource(R.mipmap.sign04);
                                            iv_sign2.setImageResource(R.mipmap.sign05);
                                            iv_sign3.setImageResource(R.mipmap.sign05);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 1:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign05);
                                            iv_sign3.setImageResource(R.mipmap.sign05);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 2:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign05);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 3:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 4:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 5:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign02);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 6:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign02);
                                            iv_sign6.setImageResource(R.mipmap.sign02);
                                            iv_sign7.setImageResource(R.mipmap.sign06);
                                            break;
                                        case 7:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign02);
                                            iv_sign6.setImageResource(R.mipmap.sign02);
                                            iv_sign7.setImageResource(R.mipmap.sign03);
                                            break;
                                    }
                                    // Refreshing here reloads sign_status, free_num, counts and
                                    // bubbles. If the new free_num is positive, getData itself
                                    // opens the tile dialog.
                                    getData(userId, token);
                                    break;

                                default:
                                    // Any status other than 200 only shows the server's message
                                    // field as a toast; no view or field changes.
                                    MakeToast.showToast(SignActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts user_id and token to the status endpoint. On status 200 it updates counts, labels,
     * button state, the seven-day strip and bubbles, appends the ranking, and may open the tile
     * dialog.
     */
    private void getData(int userid, String token) {

        OkHttpUtils.post()
                .url("https://www.app-server.example/api/sign/SigninStatus")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request re-enables btn_sign, as getSign does.
                        btn_sign.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    // optInt returns 0 for a missing or non-numeric key, so absent
                                    // fields show as 0 instead of failing the parse.
                                    int sign_sum = object.optInt("sign_sum");
                                    splinter = object.optInt("splinter");
                                    int day_num = object.optInt("day_num");
                                    int expected_earnings = object.optInt("expected_earnings");
                                    String ranking = object.optString("ranking");
                                    int splinter_value = object.optInt("splinter_value");
                                    int star_value = object.optInt("star_value");
                                    int ornament_value = object.optInt("ornament_value");
                                    free_num = object.optInt("free_num");

                                    // The ranking arrives as a string that is parsed again as an
                                    // array. If that parse fails, the catch below skips every view
                                    // update after this point.
                                    JSONArray array = new JSONArray(ranking);

                                    // Appends without clearing. Calls from getSign and getPK add
                                    // to whatever rows the list already holds.
                                    list.addAll(JsonPaser.parseSignUser(array));

                                    tv_sign_sum.setText(sign_sum+"");
                                    // Each label combines a fixed Chinese prefix with the number,
                                    // for example splinter 20 gives the prefix followed by 20.
                                    tv_splinter.setText("碎片:"+splinter);
                                    tv_suipian.setText("碎片:"+splinter_value);
                                    tv_xingzuan.setText("星钻:"+star_value);
                                    tv_shipin.setText("饰品:"+ornament_value);

                                    // sign_status is stored before branching so that later button
                                    // taps in onClick use the same state shown here.
                                    sign_status = object.optInt("sign_status");
                                    if(sign_status > 0){
                                        if(free_num > 0){
                                            // In this branch the rows just appended are cleared
                                            // again, so after the notify at the end the ranking
                                            // list renders empty while the dialog is up.
                                            btn_sign.setText("已签到");
                                            list.clear();
                                            // Sets the entry effect just before dialogShow reads
                                            // it through withEffect.
                                            effect = Effectstype.Fall;
                                            dialogShow();
                                        }else {
                                            btn_sign.setText("已签到");
                                            // Signed in with no free picks left: the button is
                                            // labelled as signed and stops responding.
                                            btn_sign.setClickable(false);
                                        }

                                    }else {
                                        btn_sign.setText("签到");
                                    }

                                    // Beyond the same icon painting as getSign, the case for day N
                                    // shows bubble bl_0(N+1) with the expected earnings in
                                    // tvs_0(N+1) and hides its partner bl_00(N+1). For day_num 7
                                    // no earnings bubble is shown.
                                    switch (day_num){
                                        case 0:
                                            iv_sign1.setImageResource(R.mipmap.sign04);
                                            iv_sign2.setImageResource(R.mipmap.sign05);
                                            iv_sign3.setImageResource(R.mipmap.sign05);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.VISIBLE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.GONE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            // The text is the number followed by a fixed label, so
                                            // expected_earnings 15 gives "15" plus that label.
                                            tvs_01.setText(expected_earnings+"碎片");
                                            break;
                                        case 1:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign05);
                                            iv_sign3.setImageResource(R.mipmap.sign05);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.VISIBLE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.GONE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            tvs_02.setText(expected_earnings+"碎片");
                                            break;
                                        case 2:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign05);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.VISIBLE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.GONE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            // Example for day_num 2: bl_03 becomes visible with
                                            // this text, bl_003 is hidden, and every other pair
                                            // shows its bl_00N bubble.
                                            tvs_03.setText(expected_earnings+"碎片");
                                            break;
                                        case 3:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign05);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.VISIBLE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.GONE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            tvs_04.setText(expected_earnings+"碎片");
                                            break;
                                        case 4:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign05);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.VISIBLE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.GONE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            tvs_05.setText(expected_earnings+"碎片");
                                            break;
                                        case 5:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign02);
                                            iv_sign6.setImageResource(R.mipmap.sign05);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.VISIBLE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.GONE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            tvs_06.setText(expected_earnings+"碎片");
                                            break;
                                        case 6:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign02);
                                            iv_sign6.setImageResource(R.mipmap.sign02);
                                            iv_sign7.setImageResource(R.mipmap.sign06);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.VISIBLE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.GONE);
                                            tvs_07.setText(expected_earnings+"碎片");
                                            break;
                                        case 7:
                                            iv_sign1.setImageResource(R.mipmap.sign01);
                                            iv_sign2.setImageResource(R.mipmap.sign02);
                                            iv_sign3.setImageResource(R.mipmap.sign02);
                                            iv_sign4.setImageResource(R.mipmap.sign02);
                                            iv_sign5.setImageResource(R.mipmap.sign02);
                                            iv_sign6.setImageResource(R.mipmap.sign02);
                                            iv_sign7.setImageResource(R.mipmap.sign03);

                                            bl_01.setVisibility(View.GONE);
                                            bl_02.setVisibility(View.GONE);
                                            bl_03.setVisibility(View.GONE);
                                            bl_04.setVisibility(View.GONE);
                                            bl_05.setVisibility(View.GONE);
                                            bl_06.setVisibility(View.GONE);
                                            bl_07.setVisibility(View.GONE);
                                            bl_001.setVisibility(View.VISIBLE);
                                            bl_002.setVisibility(View.VISIBLE);
                                            bl_003.setVisibility(View.VISIBLE);
                                            bl_004.setVisibility(View.VISIBLE);
                                            bl_005.setVisibility(View.VISIBLE);
                                            bl_006.setVisibility(View.VISIBLE);
                                            bl_007.setVisibility(View.VISIBLE);
                                            // Day 7 shows no earnings text, so no tvs_0N is
                                            // updated.
                                            break;
                                    }
                                    // One notify after the whole block covers both the appended
                                    // rows and the clear in the signed branch.
                                    signUserAdapter.notifyDataSetChanged();
                                    break;

                                default:
                                    // A non-200 status only shows the server message; counts,
                                    // button and strip keep their previous state.
                                    MakeToast.showToast(SignActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the chosen tile position with user_id and token. On status 200 it replaces paiList,
     * flips the chosen tile at once, schedules the flip of the other five, and refreshes the
     * status.
     */
    private void getPK(int userid, String token, final int position) {

        OkHttpUtils.post()
                .url("https://www.app-server.example/api/sign/brand_over")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .addParams("position", position+"")
                .build()
                .execute(new StringCallback() {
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
                                    // data must be a JSON array string; anything else raises
                                    // JSONException and skips the flips and the refresh.
                                    final String data = jsonObject.optString("data");
                                    JSONArray array = new JSONArray(data);
                                    // Clearing before addAll means paiList holds exactly this
                                    // response, which both the immediate flip and the delayed
                                    // flips read.
                                    paiList.clear();
                                    paiList.addAll(JsonPaser.parsePai(array));
                                    // The position picks the matching tile views; 1000 is passed
                                    // to AnimUtil each time. For example, position 4 flips rl4,
                                    // iv4 and tv4 now, and message 4 fires after 2000 ms to flip
                                    // tiles 1, 2, 3, 5 and 6.
                                    switch (position){
                                        case 1:
                                            AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl1,iv1,tv1,paiList,position,1000);
                                            handler.sendEmptyMessageDelayed(1,2000);
                                            break;
                                        case 2:
                                            AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl2,iv2,tv2,paiList,position,1000);
                                            handler.sendEmptyMessageDelayed(2,2000);
                                            break;
                                        case 3:
                                            AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl3,iv3,tv3,paiList,position,1000);
                                            handler.sendEmptyMessageDelayed(3,2000);
                                            break;
                                        case 4:
                                            AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl4,iv4,tv4,paiList,position,1000);
                                            handler.sendEmptyMessageDelayed(4,2000);
                                            break;
                                        case 5:
                                            AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl5,iv5,tv5,paiList,position,1000);
                                            handler.sendEmptyMessageDelayed(5,2000);
                                            break;
                                        case 6:
                                            AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl6,iv6,tv6,paiList,position,1000);
                                            handler.sendEmptyMessageDelayed(6,2000);
                                            break;

                                    }

                                    // The refresh runs right after the flip starts, before the
                                    // delayed message. If getData reopens the dialog, the message
                                    // later animates the tile fields that were rebound by that
                                    // call.
                                    getData(userId,token);
                                    break;

                                default:
                                    MakeToast.showToast(SignActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs there. Message codes 1 to 6 are the tile positions posted by getPK.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case flips the five tiles other than msg.what, passing that tile's fixed
            // position and the current paiList. Codes outside 1 to 6 are ignored.
            switch (msg.what){
                case 1:
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl2,iv2,tv2,paiList,2,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl3,iv3,tv3,paiList,3,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl4,iv4,tv4,paiList,4,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl5,iv5,tv5,paiList,5,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl6,iv6,tv6,paiList,6,1000);
                    break;
                case 2:
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl1,iv1,tv1,paiList,1,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl3,iv3,tv3,paiList,3,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl4,iv4,tv4,paiList,4,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl5,iv5,tv5,paiList,5,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl6,iv6,tv6,paiList,6,1000);
                    break;
                case 3:
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl1,iv1,tv1,paiList,1,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl2,iv2,tv2,paiList,2,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl4,iv4,tv4,paiList,4,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl5,iv5,tv5,paiList,5,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl6,iv6,tv6,paiList,6,1000);
                    break;
                case 4:
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl1,iv1,tv1,paiList,1,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl2,iv2,tv2,paiList,2,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl3,iv3,tv3,paiList,3,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl5,iv5,tv5,paiList,5,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl6,iv6,tv6,paiList,6,1000);
                    break;
                case 5:
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl1,iv1,tv1,paiList,1,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl2,iv2,tv2,paiList,2,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl3,iv3,tv3,paiList,3,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl4,iv4,tv4,paiList,4,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl6,iv6,tv6,paiList,6,1000);
                    break;
                case 6:
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl1,iv1,tv1,paiList,1,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl2,iv2,tv2,paiList,2,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl3,iv3,tv3,paiList,3,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl4,iv4,tv4,paiList,4,1000);
                    AnimUtil.FlipAnimatorXViewShow(SignActivity.this,rl5,iv5,tv5,paiList,5,1000);
                    break;
            }
        }
    };

    /**
     * Loads the day, week and other task groups with a GET request while a progress dialog is
     * shown, and dismisses that dialog on every path.
     */
    private void getTask(int userid, String token) {
        // The dialog is final so both callbacks can dismiss it; each call to getTask creates its
        // own dialog.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading...");
        sd.show();
        OkHttpUtils.get()
                .url("https://www.app-server.example/api/task/index")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        // On a network failure the lists keep whatever they held, which is empty
                        // after the clears made by every caller.
                        MakeToast.showToast(SignActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    // All three keys must hold JSON array strings; one bad group
                                    // throws before any list is filled, so either all three groups
                                    // are appended or none.
                                    JSONArray array1 = new JSONArray(object.optString("day"));
                                    JSONArray array2 = new JSONArray(object.optString("week"));
                                    JSONArray array3 = new JSONArray(object.optString("other"));

                                    // Appends, so callers must clear the lists first, as initView
                                    // and onPageSelected do.
                                    dayList.addAll(JsonPaser.parseTask(array1));
                                    weekList.addAll(JsonPaser.parseTask(array2));
                                    itemList.addAll(JsonPaser.parseTask(array3));
                                    break;

                                default:
                                    MakeToast.showToast(SignActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These notifies and the dismiss sit after the try/catch, so they run on
                        // success, on a non-200 status and on a JSON error alike.
                        dayAdapter.notifyDataSetChanged();
                        weekAdapter.notifyDataSetChanged();
                        itemAdapter.notifyDataSetChanged();

                        sd.dismiss();
                    }
                });
    }

    /**
     * Declared here but initialised at construction like every field initialiser, so initAchieve
     * and onPageSelected always find non-null lists.
     */
    private List<AchievesBean> winList = new ArrayList<>();
    private List<AchievesBean> sfList = new ArrayList<>();
    private List<AchievesBean> otherList = new ArrayList<>();
    /**
     * Requests achievements for the current type with device "2". It fills the full and limited
     * achievement lists and the type list, then fills and shows the groups that the type selects.
     */
    private void getAchieve(int userid, String token) {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading...");
        // The progress dialog is dismissed in both callbacks; the success path dismisses it after
        // the try/catch.
        sd.show();
        OkHttpUtils.get()
                .url("https://www.app-server.example/api/achieve/index")
                .addParams("user_id", userid+"")
                .addParams("token", token)
                .addParams("type",type+"")
                .addParams("device","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        MakeToast.showToast(SignActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    // "my" feeds the achievement grid and "property" the type
                                    // grid; both must be JSON array strings.
                                    JSONArray ary1 = new JSONArray(object.optString("my"));
                                    JSONArray ary2 = new JSONArray(object.optString("property"));

                                    // Appends; onPageSelected and typeId clear every list before
                                    // calling, so each load starts empty.
                                    achieveBeanList.addAll(JsonPaser.parseAchieve(ary1));
                                    achieveTypeBeanList.addAll(JsonPaser.parseAchieveType(ary2));

                                    // show at most the first six achievements
                                    if(achieveBeanList.size()>6){
                                        // For example, 9 achievements copy indices 0 to 5 and drop
                                        // the other three.
                                        for (int i=0;i<6;i++){
                                            achievelimitList.add(achieveBeanList.get(i));
                                        }
                                    }else {
                                        // With 6 or fewer, all entries are copied: 4 gives 4, and
                                        // an empty list leaves the limited list empty.
                                        for (int i=0;i<achieveBeanList.size();i++){
                                            achievelimitList.add(achieveBeanList.get(i));
                                        }
                                    }


                                    // type must hold a decimal integer string, because
                                    // Integer.parseInt throws NumberFormatException for anything
                                    // else, which the JSONException catch does not handle.
                                    switch (Integer.parseInt(type)){
                                        case 1:
                                            // Type 1 shows all three groups and fills each from
                                            // its own key.
                                            nlv_win.setVisibility(View.VISIBLE);
                                            nlv_shenfu.setVisibility(View.VISIBLE);
                                            nlv_other.setVisibility(View.VISIBLE);

                                            JSONArray ary3 = new JSONArray(object.optString("win"));
                                            JSONArray ary4 = new JSONArray(object.optString("shenfu"));
                                            JSONArray ary5 = new JSONArray(object.optString("other"));

                                            winList.addAll(JsonPaser.parseAchievesBean(ary3));
                                            sfList.addAll(JsonPaser.parseAchievesBean(ary4));
                                            otherList.addAll(JsonPaser.parseAchievesBean(ary5));


                                            winAdapter.notifyDataSetChanged();
                                            sfAdapter.notifyDataSetChanged();
                                            otherAdapter.notifyDataSetChanged();
                                            break;
                                        // Types 2, 3 and 6 each show one group and hide the other
                                        // two. Any other value fills no group and leaves
                                        // visibility as it was.
                                        case 2:
                                            JSONArray ary6 = new JSONArray(object.optString("win"));
                                            nlv_win.setVisibility(View.VISIBLE);
                                            nlv_shenfu.setVisibility(View.GONE);
                                            nlv_other.setVisibility(View.GONE);

                                            winList.addAll(JsonPaser.parseAchievesBean(ary6));
                                            winAdapter.notifyDataSetChanged();
                                            break;
                                        case 3:
                                            JSONArray ary7= new JSONArray(object.optString("shenfu"));
                                            nlv_win.setVisibility(View.GONE);
                                            nlv_shenfu.setVisibility(View.VISIBLE);
                                            nlv_other.setVisibility(View.GONE);

                                            sfList.addAll(JsonPaser.parseAchievesBean(ary7));
                                            sfAdapter.notifyDataSetChanged();
                                            break;
                                        case 6:
                                            JSONArray ary8 = new JSONArray(object.optString("other"));
                                            nlv_win.setVisibility(View.GONE);
                                            nlv_shenfu.setVisibility(View.GONE);
                                            nlv_other.setVisibility(View.VISIBLE);

                                            otherList.addAll(JsonPaser.parseAchievesBean(ary8));
                                            otherAdapter.notifyDataSetChanged();
                                            break;
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(SignActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These notifies run on every path, so a failed or non-200 response
                        // redraws the grids empty after the earlier clears.
                        achieveAdapter.notifyDataSetChanged();
                        achieveTypeAdapter.notifyDataSetChanged();
                        sd.dismiss();
                    }
                });
    }

    /**
     * Binds the sign-in page's views from its inflated layout and attaches the ranking adapter to
     * the shared list.
     */
    private void initSign(View sView) {
        btn_sign = (Button) sView.findViewById(R.id.btn_sign);
        tv_sign_sum = (TextView) sView.findViewById(R.id.tv_sign_sum);
        tv_splinter = (TextView) sView.findViewById(R.id.tv_splinter);
        iv_sign1 = (ImageView) sView.findViewById(R.id.iv_sign1);
        iv_sign2 = (ImageView) sView.findViewById(R.id.iv_sign2);
        iv_sign3 = (ImageView) sView.findViewById(R.id.iv_sign3);
        iv_sign4 = (ImageView) sView.findViewById(R.id.iv_sign4);
        iv_sign5 = (ImageView) sView.findViewById(R.id.iv_sign5);
        iv_sign6 = (ImageView) sView.findViewById(R.id.iv_sign6);
        iv_sign7 = (ImageView) sView.findViewById(R.id.iv_sign7);

        bl_01 = (BubbleLayout) sView.findViewById(R.id.bl_01);
        bl_02 = (BubbleLayout) sView.findViewById(R.id.bl_02);
        bl_03 = (BubbleLayout) sView.findViewById(R.id.bl_03);
        bl_04 = (BubbleLayout) sView.findViewById(R.id.bl_04);
        bl_05 = (BubbleLayout) sView.findViewById(R.id.bl_05);
        bl_06 = (BubbleLayout) sView.findViewById(R.id.bl_06);
        bl_07 = (BubbleLayout) sView.findViewById(R.id.bl_07);

        bl_001 = (BubbleLayout) sView.findViewById(R.id.bl_001);
        bl_002 = (BubbleLayout) sView.findViewById(R.id.bl_002);
        bl_003 = (BubbleLayout) sView.findViewById(R.id.bl_003);
        bl_004 = (BubbleLayout) sView.findViewById(R.id.bl_004);
        bl_005 = (BubbleLayout) sView.findViewById(R.id.bl_005);
        bl_006 = (BubbleLayout) sView.findViewById(R.id.bl_006);
        bl_007 = (BubbleLayout) sView.findViewById(R.id.bl_007);

        tvs_01 = (TextView) sView.findViewById(R.id.tvs_01);
        tvs_02 = (TextView) sView.findViewById(R.id.tvs_02);
        tvs_03 = (TextView) sView.findViewById(R.id.tvs_03);
        tvs_04 = (TextView) sView.findViewById(R.id.tvs_04);
        tvs_05 = (TextView) sView.findViewById(R.id.tvs_05);
        tvs_06 = (TextView) sView.findViewById(R.id.tvs_06);
        tvs_07 = (TextView) sView.findViewById(R.id.tvs_07);

        tv_suipian = (TextView) sView.findViewById(R.id.tv_suipian);
        tv_xingzuan = (TextView) sView.findViewById(R.id.tv_xingzuan);
        tv_shipin = (TextView) sView.findViewById(R.id.tv_shipin);

        lv_data = (NoScrollListView) sView.findViewById(R.id.lv_data);
        // The adapter keeps this list instance, which is why getData and onPageSelected change it
        // in place and then notify.
        signUserAdapter = new SignUserAdapter(this, list);
        lv_data.setAdapter(signUserAdapter);
    }

    /**
     * Binds the three task list views and gives each a TaskAdapter over its own shared list.
     */
    private void initTask(View wView) {
        lv_day = (NoScrollListView) wView.findViewById(R.id.lv_day);
        lv_week = (NoScrollListView) wView.findViewById(R.id.lv_week);
        lv_item = (NoScrollListView) wView.findViewById(R.id.lv_item);
        dayAdapter = new TaskAdapter(this, dayList);
        weekAdapter = new TaskAdapter(this, weekList);
        itemAdapter = new TaskAdapter(this, itemList);
        lv_day.setAdapter(dayAdapter);
        lv_week.setAdapter(weekAdapter);
        lv_item.setAdapter(itemAdapter);
    }

    /**
     * Binds the achievement page views and creates adapters over the limited, type and three group
     * lists.
     */
    private void initAchieve(View bView) {
        tv_all = (TextView) bView.findViewById(R.id.tv_all);
        nlv_achieve = (NoScrollGridView) bView.findViewById(R.id.nlv_achieve);
        nlv_type = (NoScrollGridView) bView.findViewById(R.id.nlv_type);

        nlv_win = (NoScrollListView) bView.findViewById(R.id.nlv_win);
        nlv_shenfu = (NoScrollListView) bView.findViewById(R.id.nlv_shenfu);
        nlv_other = (NoScrollListView) bView.findViewById(R.id.nlv_other);



        // The grid is backed by the six-item list, not by achieveBeanList.
        achieveAdapter = new AchieveAdapter(this, achievelimitList);
        nlv_achieve.setAdapter(achieveAdapter);
        achieveTypeAdapter = new AchieveTypeAdapter(this, achieveTypeBeanList);
        nlv_type.setAdapter(achieveTypeAdapter);

        // Each adapter receives the String reference type holds now, "1" at this point.
        // Reassigning the field in typeId does not change the value already passed here.
        winAdapter = new AchievesAdapter(this, winList, type);
        nlv_win.setAdapter(winAdapter);
        sfAdapter = new AchievesAdapter(this, sfList, type);
        nlv_shenfu.setAdapter(sfAdapter);
        otherAdapter = new AchievesAdapter(this, otherList, type);
        nlv_other.setAdapter(otherAdapter);

        // The listener is set here because tv_all belongs to this page's layout, not to the
        // activity layout used in initEvent.
        tv_all.setOnClickListener(this);
    }

    /**
     * Inflates a new tile layout on every call and rebinds the tile fields to it, so the
     * listeners, clickable states and flips all apply to the newest dialog.
     */
    private void dialogShow() {
        View view = mInflater.inflate(R.layout.custom_view, null);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
        rl6 = (RelativeLayout) view.findViewById(R.id.rl6);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        iv4 = (ImageView) view.findViewById(R.id.iv4);
        iv5 = (ImageView) view.findViewById(R.id.iv5);
        iv6 = (ImageView) view.findViewById(R.id.iv6);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);

        // Tile clicks go to onClick's rl1 to rl6 cases, which call getPK.
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);

        // The message embeds splinter as cached at call time, from the latest getSign or getData
        // response.
        tv_num.setText("今日签到获得"+splinter+"星钻碎片");

        // Reuses the builder from initView. A touch outside does not close it; the × button
        // dismisses it, the duration is 1000 and the effect is whatever the field holds.
        dialogBuilder
                .withTitle(null)
                .isCancelableOnTouchOutside(false)
                .withDuration(1000)
                .withEffect(effect)
                .withButton1Text("×")
                .setCustomView(view, this)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .show();
    }

    /**
     * Receives String events posted with the "typeId" tag; delivery depends on the registration
     * made in getLayoutID.
     */
    @Subscriber(tag = "typeId")
    public void typeId(String s){
        // The field is set before fetching because getAchieve reads type both as a request
        // parameter and in its switch.
        type = s;
        // Every achievement list is cleared and notified first, so appended results do not mix
        // with the previous type's entries.
        achieveBeanList.clear();
        achievelimitList.clear();
        achieveTypeBeanList.clear();
        winList.clear();
        sfList.clear();
        otherList.clear();
        achieveAdapter.notifyDataSetChanged();
        achieveTypeAdapter.notifyDataSetChanged();
        winAdapter.notifyDataSetChanged();
        sfAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        getAchieve(userId, token);
    }

    /**
     * Unregisters from EventBus after the base teardown, balancing the registration in getLayoutID
     * so no further typeId events reach this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
