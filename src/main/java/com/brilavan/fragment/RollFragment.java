/*
 * Shows four pages of room lists in a ViewPager, each a PullToRefreshListView with its own list,
 * adapter and page counter, plus a bubble popup menu that opens the search, party, create-room and
 * star activities. Page changes, the sort radio pairs and the "ref" event-bus tag each set the
 * shared game_id and type, reset the matching counter, clear that page's list and fetch page 1.
 * getAllRoll and getStarRoll send type, game_id, page and size as query parameters, then append
 * the parsed rows to a list, notify its adapter and end its refresh. Pull-up advances a counter,
 * and a failed request steps it back by one. onCreateView registers with the event bus and
 * onDestroy unregisters.
 */
package com.brilavan.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.RollAdapter;
import com.brilavan.adapter.RollCsgoAdapter;
import com.brilavan.adapter.RollPubgAdapter;
import com.brilavan.adapter.RollStarAdapter;
import com.brilavan.bean.Roll;
import com.brilavan.bean.StarRoll;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.roll.CreateRoomActivity;
import com.brilavan.brilavan.roll.MyPartyActivity;
import com.brilavan.brilavan.roll.RollStarActivity;
import com.brilavan.brilavan.roll.SearchRoomActivity;
import com.brilavan.utils.ACache;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("NewApi")
@SuppressWarnings("all")
public class RollFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private BubbleLayout bubbleLayout;              //弹出菜单
    private PopupWindow popupWindow;                //弹出菜单
    private RelativeLayout rl_create_room;          //创建房间
    private RelativeLayout rl_search;               //搜索房间
    private RelativeLayout rl_activity;             //参加的活动
    private RelativeLayout rl_star_party;           //明星派对
    private ACache mCache1, mCache2, mCache3, mCache4;
    private RadioGroup radioGroup02;
    private RadioButton rbt_03, rbt_04;
    private RadioGroup radioGroup;
    private RadioGroup radioGroup03;
    private RadioGroup radioGroup04;
    private RadioButton rbt_01, rbt_02;
    private RadioButton rbt_07, rbt_08;
    /**
     * Sent as the "type" parameter. Every page change and the "ref" event set it to 1; only the
     * second button of a radio pair sets it to 2.
     */
    private int type = 1;     //排序类型 1或2
    /**
     * One value shared by all four pages and set on every page change and radio check. getAllRoll
     * copies it when the request is sent, getStarRoll sends the field directly, and the
     * create-room menu item passes it on as the "game_id" extra.
     */
    private int game_id = 570;   //默认是dota类型,730-csgo
    /**
     * Next page to request for the position-0 list. Pull-up increments it before fetching, and a
     * failed getAllRoll for game 570 decrements it again.
     */
    private int page = 1;    //默认页面id
    /**
     * Sent as the "limit" parameter by both fetchers and never changed.
     */
    private int size = 10;
    /**
     * csgoPage, starPage and pubgPage follow the same rule as page, each for its own pager
     * position.
     */
    private int csgoPage = 1;
    private int starPage = 1;
    private int pubgPage = 1;
    private RadioButton rbt_05, rbt_06;
    /**
     * 下拉刷新List
     */
    private PullToRefreshListView pull_to_lv_data;
    private PullToRefreshListView pull_to_csgo_data;
    private PullToRefreshListView pull_to_star_data;
    private PullToRefreshListView pull_to_pubg_data;
    private RollAdapter rollAdapter;
    private RollCsgoAdapter rollCsgoAdapter;
    private RollPubgAdapter rollPubgAdapter;
    private RollStarAdapter rollStarAdapter;
    /**
     * These lists are handed to the adapters in the init methods. The fetchers and reset paths
     * change them in place with clear() and addAll() and then call notifyDataSetChanged.
     */
    private List<Roll> rollList = new ArrayList<Roll>();
    private List<Roll> rollcsgoList = new ArrayList<Roll>();
    private List<Roll> rollpubgList = new ArrayList<Roll>();
    private List<StarRoll> rollstarList = new ArrayList<StarRoll>();
    private PagerAdapter mAdapter;
    private ImageView iv_01;
    private ImageView iv_02;
    private ImageView iv_03;
    private ImageView iv_04;
    private ImageView iv_add;
    private RelativeLayout rl_01;
    private RelativeLayout rl_02;
    private RelativeLayout rl_03;
    private RelativeLayout rl_04;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * The order of this list fixes the pager positions that onPageSelected and onClick switch on.
     */
    private List<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached, because the framework attaches the returned
        // view. The registration that follows is undone in onDestroy.
        View view = inflater.inflate(R.layout.fragment_roll, container,
                false);
        //注册事件总线
        EventBus.getDefault().register(this);
        //初始化控件
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // The menu is inflated with no parent and lives outside the fragment layout, so its four
        // rows are looked up in bubbleLayout and not in view.
        bubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_roll_bubble, null);
        // Measuring with 0,0, which is an unspecified measure spec, gives the bubble a size before
        // BubblePopupHelper wraps it in a PopupWindow.
        bubbleLayout.measure(0, 0);
        popupWindow = BubblePopupHelper.create(getActivity(), bubbleLayout);
        rl_search = (RelativeLayout) bubbleLayout.findViewById(R.id.rl_search);
        rl_activity = (RelativeLayout) bubbleLayout.findViewById(R.id.rl_activity);
        rl_create_room = (RelativeLayout) bubbleLayout.findViewById(R.id.rl_create_room);
        rl_star_party = (RelativeLayout) bubbleLayout.findViewById(R.id.rl_star_party);
        rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) view.findViewById(R.id.rl_03);
        rl_04 = (RelativeLayout) view.findViewById(R.id.rl_04);
        iv_01 = (ImageView) view.findViewById(R.id.iv_01);
        iv_02 = (ImageView) view.findViewById(R.id.iv_02);
        iv_03 = (ImageView) view.findViewById(R.id.iv_03);
        iv_04 = (ImageView) view.findViewById(R.id.iv_04);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        mInflater = LayoutInflater.from(getActivity());
        mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        mViews = new ArrayList<View>();
        // Page views are inflated with no parent because the PagerAdapter adds and removes them
        // itself. The init methods must run before the rbt_01 calls below, since rbt_01 and rbt_02
        // are only assigned in initDota.
        View dotaView = mInflater.inflate(R.layout.fragment_roll_dota, null);
        initDota(dotaView);
        View csgoView = mInflater.inflate(R.layout.fragment_roll_csgo, null);
        initCsgo(csgoView);
        View starView = mInflater.inflate(R.layout.fragment_roll_star, null);
        initStar(starView);
        View pubgView = mInflater.inflate(R.layout.fragment_roll_pubg, null);
        initPubg(pubgView);
        mViewPager.setCurrentItem(0);
        // tab01 marks the current page and tab02 the others; onPageSelected repeats the same
        // scheme for each position.
        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        iv_03.setImageResource(R.mipmap.tab02);
        iv_04.setImageResource(R.mipmap.tab02);
        rbt_01.setChecked(true);
        rbt_02.setChecked(false);
        rbt_01.setTextColor(Color.parseColor("#ffffff"));
        rbt_02.setTextColor(Color.parseColor("#000000"));
        // First load for position 0 with the field defaults game_id 570 and type 1. The
        // page-change listener is attached only at the end of this method, so nothing else
        // triggers this load.
        getAllRoll(page);
        //添加事件
        addDotaListener();
        addCsgoListener();
        addStarListener();
        addPubgListener();

        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        rl_04.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_activity.setOnClickListener(this);
        rl_create_room.setOnClickListener(this);
        rl_star_party.setOnClickListener(this);
        // Serves the prebuilt views in mViews. instantiateItem returns the view itself as the page
        // key, which is why isViewFromObject compares by identity. destroyItem only detaches the
        // view, so the same view, with its list and adapter, comes back when the page is shown
        // again.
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
        // Positions: 0 dotaView, 1 csgoView, 2 starView, 3 pubgView. They are added before
        // setAdapter, so getCount already reports 4 when the pager first queries it.
        mViews.add(dotaView);
        mViews.add(csgoView);
        mViews.add(starView);
        mViews.add(pubgView);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled(int i, float v, int i1) {

                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   // Each case highlights its tab icon, sets game_id
                                                   // and type 1, clears that page's list, resets its
                                                   // counter and fetches page 1. Swiping back to a page
                                                   // therefore always reloads it from the start.
                                                   switch (position) {
                                                       case 0:
                                                           mViewPager.setCurrentItem(0);
                                                           iv_01.setImageResource(R.mipmap.tab01);
                                                           iv_02.setImageResource(R.mipmap.tab02);
                                                           iv_03.setImageResource(R.mipmap.tab02);
                                                           iv_04.setImageResource(R.mipmap.tab02);
                                                           game_id = 570;
                                                           type = 1;
                                                           rollList.clear();
                                                           page = 1;
                                                           getAllRoll(page);
                                                           break;
                                                       case 1:
                                                           game_id = 730;
                                                           type = 1;
                                                           mViewPager.setCurrentItem(1);
                                                           iv_01.setImageResource(R.mipmap.tab02);
                                                           iv_02.setImageResource(R.mipmap.tab01);
                                                           iv_03.setImageResource(R.mipmap.tab02);
                                                           iv_04.setImageResource(R.mipmap.tab02);
                                                           rollcsgoList.clear();
                                                           csgoPage = 1;
                                                           getAllRoll(csgoPage);
                                                           break;
                                                       case 2:
                                                           // The star page uses game_id 1 and getStarRoll,
                                                           // which sends the field as is, so 1 is the value
                                                           // that request carries.
                                                           game_id = 1;
                                                           type = 1;
                                                           mViewPager.setCurrentItem(2);
                                                           iv_01.setImageResource(R.mipmap.tab02);
                                                           iv_02.setImageResource(R.mipmap.tab02);
                                                           iv_03.setImageResource(R.mipmap.tab01);
                                                           iv_04.setImageResource(R.mipmap.tab02);
                                                           rollstarList.clear();
                                                           starPage = 1;
                                                           getStarRoll(starPage);
                                                           break;
                                                       case 3:
                                                           // getAllRoll routes replies for 578080 to
                                                           // rollpubgList, so this value must match the id
                                                           // checked there.
                                                           game_id = 578080;
                                                           type = 1;
                                                           mViewPager.setCurrentItem(3);
                                                           iv_01.setImageResource(R.mipmap.tab02);
                                                           iv_02.setImageResource(R.mipmap.tab02);
                                                           iv_03.setImageResource(R.mipmap.tab02);
                                                           iv_04.setImageResource(R.mipmap.tab01);
                                                           rollpubgList.clear();
                                                           pubgPage = 1;
                                                           getAllRoll(pubgPage);
                                                           break;
                                                       default:
                                                           break;
                                                   }
                                               }

                                               @Override
                                               public void onPageScrollStateChanged(int i) {

                                               }
                                           }
        );
    }

    private void initDota(View view) {
        /**
         * 找到DOTA的PullToRefreshListView
         */
        pull_to_lv_data = (PullToRefreshListView) view.findViewById(R.id.pull_to_lv_data);
        // BOTH enables pull-down and pull-up, which addDotaListener maps to reload page 1 and load
        // the next page.
        pull_to_lv_data.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式双向滑动啊
        rbt_01 = (RadioButton) view.findViewById(R.id.rbt_01);
        rbt_02 = (RadioButton) view.findViewById(R.id.rbt_02);
        /**
         * 下拉刷新ListView
         */
        rollAdapter = new RollAdapter(getActivity(), rollList, 570);
        pull_to_lv_data.setAdapter(rollAdapter);
        // Puts the list into its refreshing state; getAllRoll's callbacks end it with
        // onRefreshComplete once the game 570 request returns.
        pull_to_lv_data.setRefreshing();
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // All four radio groups share this fragment as their listener, and onCheckedChanged tells
        // them apart by the checked button id.
        radioGroup.setOnCheckedChangeListener(this);
        rbt_01.setChecked(true);
        rbt_02.setChecked(false);
        rbt_01.setTextColor(Color.parseColor("#ffffff"));
        rbt_02.setTextColor(Color.parseColor("#000000"));
    }

    private void initCsgo(View view) {
        /**
         * 找到CSGO的PullToRefreshListView
         */
        pull_to_csgo_data = (PullToRefreshListView) view.findViewById(R.id.pull_to_csgo_data);
        // Same setup as initDota for position 1, with game id 730, rollcsgoList and radioGroup_02.
        pull_to_csgo_data.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式双向滑动啊
        rbt_03 = (RadioButton) view.findViewById(R.id.rbt_03);
        rbt_04 = (RadioButton) view.findViewById(R.id.rbt_04);
        /**
         * 下拉刷新ListView
         */
        rollCsgoAdapter = new RollCsgoAdapter(getActivity(), rollcsgoList, 730);
        pull_to_csgo_data.setAdapter(rollCsgoAdapter);
        pull_to_csgo_data.setRefreshing();
        radioGroup02 = (RadioGroup) view.findViewById(R.id.radioGroup_02);
        radioGroup02.setOnCheckedChangeListener(this);
        rbt_03.setChecked(true);
        rbt_04.setChecked(false);
        rbt_03.setTextColor(Color.parseColor("#ffffff"));
        rbt_04.setTextColor(Color.parseColor("#000000"));
    }

    private void initStar(View view) {
        /**
         * 找到明星派对的PullToRefreshListView
         */
        pull_to_star_data = (PullToRefreshListView) view.findViewById(R.id.pull_to_star_data);
        // Same setup for position 2, but the star adapter takes no game id and its list is filled
        // by getStarRoll.
        pull_to_star_data.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式双向滑动啊
        rbt_05 = (RadioButton) view.findViewById(R.id.rbt_05);
        rbt_06 = (RadioButton) view.findViewById(R.id.rbt_06);
        /**
         * 下拉刷新ListView
         */
        rollStarAdapter = new RollStarAdapter(getActivity(), rollstarList);
        pull_to_star_data.setAdapter(rollStarAdapter);
        pull_to_star_data.setRefreshing();
        radioGroup03 = (RadioGroup) view.findViewById(R.id.radioGroup_03);
        radioGroup03.setOnCheckedChangeListener(this);
        rbt_05.setChecked(true);
        rbt_06.setChecked(false);
        rbt_05.setTextColor(Color.parseColor("#ffffff"));
        rbt_06.setTextColor(Color.parseColor("#000000"));
    }

    private void initPubg(View view) {
        /**
         * 找到绝地求生的PullToRefreshListView
         */
        pull_to_pubg_data = (PullToRefreshListView) view.findViewById(R.id.pull_to_pubg_data);
        // Same setup for position 3, with id 578080 and rollpubgList.
        pull_to_pubg_data.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式双向滑动啊
        rbt_07 = (RadioButton) view.findViewById(R.id.rbt_07);
        rbt_08 = (RadioButton) view.findViewById(R.id.rbt_08);
        /**
         * 下拉刷新ListView
         */
        rollPubgAdapter = new RollPubgAdapter(getActivity(), rollpubgList, 578080);
        pull_to_pubg_data.setAdapter(rollPubgAdapter);
        pull_to_pubg_data.setRefreshing();
        radioGroup04 = (RadioGroup) view.findViewById(R.id.radioGroup_04);
        radioGroup04.setOnCheckedChangeListener(this);
        rbt_07.setChecked(true);
        rbt_08.setChecked(false);
        rbt_07.setTextColor(Color.parseColor("#ffffff"));
        rbt_08.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public void onClick(View view) {
        // The four tab rows only move the pager, and the reset and fetch happen in onPageSelected.
        // ViewPager does not report a page it is already on, so tapping the current tab does not
        // reload it.
        switch (view.getId()) {
            case R.id.rl_01:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_02:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_add:
                int[] location = new int[2];
                // The location is only written to the log. The popup opens below iv_add, shifted
                // right by the icon's width.
                view.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
                popupWindow.showAsDropDown(view, view.getWidth(), 0);
                Log.e("brilavanGP", "x=" + location[0] + "  view=" + view.getWidth() + "    popupWindow=" + popupWindow.getWidth());
                break;
            case R.id.rl_03:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rl_04:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchRoomActivity.class));
                popupWindow.dismiss();
                break;   //搜索
            case R.id.rl_activity:
                startActivity(new Intent(getActivity(), MyPartyActivity.class));
                popupWindow.dismiss();
                break;     //参加的活动
            case R.id.rl_create_room:
                // Sends whatever game_id was set last by a page change, a radio check or "ref". On
                // the star page that value is 1.
                startActivity(new Intent(getActivity(), CreateRoomActivity.class).putExtra("game_id", game_id));
                popupWindow.dismiss();
                break;    //创建房间
            case R.id.rl_star_party:
                startActivity(new Intent(getActivity(), RollStarActivity.class));
                popupWindow.dismiss();
                break;   //明星派对
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rbt_01:
                rollList.clear();
                game_id = 570;
                type = 1;
                page = 1;
                rbt_01.setChecked(true);
                rbt_02.setChecked(false);
                rbt_01.setTextColor(Color.parseColor("#ffffff"));
                rbt_02.setTextColor(Color.parseColor("#000000"));
                getAllRoll(page);
                break;
            case R.id.rbt_02:
                rollList.clear();
                game_id = 570;
                type = 2;
                page = 1;
                rbt_01.setChecked(false);
                rbt_02.setChecked(true);
                rbt_01.setTextColor(Color.parseColor("#000000"));
                rbt_02.setTextColor(Color.parseColor("#ffffff"));
                getAllRoll(page);
                break;
            case R.id.rbt_03:
                rollcsgoList.clear();
                game_id = 730;
                type = 1;
                csgoPage = 1;
                rbt_03.setChecked(true);
                rbt_04.setChecked(false);
                rbt_03.setTextColor(Color.parseColor("#ffffff"));
                rbt_04.setTextColor(Color.parseColor("#000000"));
                getAllRoll(csgoPage);
                break;
            case R.id.rbt_04:
                rollcsgoList.clear();
                game_id = 730;
                type = 2;
                csgoPage = 1;
                rbt_03.setChecked(false);
                rbt_04.setChecked(true);
                rbt_03.setTextColor(Color.parseColor("#000000"));
                rbt_04.setTextColor(Color.parseColor("#ffffff"));
                getAllRoll(csgoPage);
                break;
            case R.id.rbt_07:
                rollpubgList.clear();
                game_id = 578080;
                type = 1;
                pubgPage = 1;
                rbt_07.setChecked(true);
                rbt_08.setChecked(false);
                rbt_07.setTextColor(Color.parseColor("#ffffff"));
                rbt_08.setTextColor(Color.parseColor("#000000"));
                getAllRoll(pubgPage);
                break;
            case R.id.rbt_08:
                rollpubgList.clear();
                game_id = 578080;
                type = 2;
                pubgPage = 1;
                rbt_07.setChecked(false);
                rbt_08.setChecked(true);
                rbt_07.setTextColor(Color.parseColor("#000000"));
                rbt_08.setTextColor(Color.parseColor("#ffffff"));
                getAllRoll(pubgPage);
                break;
            // The star pair calls getStarRoll instead of getAllRoll, since getAllRoll has no
            // branch for game_id 1.
            case R.id.rbt_05:
                rollstarList.clear();
                game_id = 1;
                type = 1;
                starPage = 1;
                rbt_05.setChecked(true);
                rbt_06.setChecked(false);
                rbt_05.setTextColor(Color.parseColor("#ffffff"));
                rbt_06.setTextColor(Color.parseColor("#000000"));
                getStarRoll(starPage);
                break;
            case R.id.rbt_06:
                rollstarList.clear();
                game_id = 1;
                type = 2;
                starPage = 1;
                rbt_05.setChecked(false);
                rbt_06.setChecked(true);
                rbt_05.setTextColor(Color.parseColor("#000000"));
                rbt_06.setTextColor(Color.parseColor("#ffffff"));
                getStarRoll(starPage);
                break;
            default:
                break;
        }
    }


    /**
     * 事件总线通知：重置为dota第一页并刷新
     */
    @Subscriber(tag = "ref")
    public void ref(String value) {
        // Resets only the position-0 list and its radio pair and does not move the pager. game_id
        // stays 570 until the next page change or radio check.
        rollList.clear();
        game_id = 570;
        type = 1;
        page = 1;
        rbt_01.setChecked(true);
        rbt_02.setChecked(false);
        rbt_01.setTextColor(Color.parseColor("#ffffff"));
        rbt_02.setTextColor(Color.parseColor("#000000"));
        getAllRoll(page);
    }

    /**
     * pageNum comes from the caller's own counter, while type and game_id are read from the
     * fields. The captured game_id is compared with 570, 730 and 578080 in the callbacks, and each
     * value drives its own list, adapter, counter and list view; any other id gets only the toast.
     */
    private void getAllRoll(int pageNum) {
        final int game_id = this.game_id;// the answer goes to this game's list, even if the tab changes meanwhile
        OkHttpUtils.get()
                .url("http://www.gameroom.example/api/roll/index")
                .addParams("type", "" + type)
                .addParams("game_id", "" + game_id)
                .addParams("page", "" + pageNum)
                .addParams("limit", "" + size)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Steps the counter back so the same page is asked for again next time.
                        // For example, a pull-up that moved page from 2 to 3 and then failed
                        // leaves page at 2, so the next pull-up requests 3 again. The list is left
                        // as it was, and only the refresh state is ended.
                        if (game_id == 570) {
                            page--;// this page did not load
                            rollAdapter.notifyDataSetChanged();
                            pull_to_lv_data.onRefreshComplete();
                        }
                        if (game_id == 730) {
                            csgoPage--;
                            rollCsgoAdapter.notifyDataSetChanged();
                            pull_to_csgo_data.onRefreshComplete();
                        }
                        if (game_id == 578080) {
                            pubgPage--;
                            rollPubgAdapter.notifyDataSetChanged();
                            pull_to_pubg_data.onRefreshComplete();
                        }
                        MakeToast.showToast(getActivity(), "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Only status 200 adds rows. Any other status shows the server's
                            // "message" and leaves the list as it was, and the counter is not
                            // stepped back.
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // "data" is read as text and parsed again as an array. If it
                                    // is missing or not an array, the JSONException is caught
                                    // below and nothing is added.
                                    JSONArray array = new JSONArray(jsonObject.optString("data"));
                                    if (game_id == 570) {
                                        // Rows are appended, so pull-up pages pile up; the reset
                                        // paths clear the list before page 1 is requested.
                                        rollList.addAll(JsonPaser.parseRoll(array));
                                    }
                                    if (game_id == 730) {
                                        rollcsgoList.addAll(JsonPaser.parseCsgoRoll(array));
                                    }
                                    if (game_id == 578080) {
                                        rollpubgList.addAll(JsonPaser.parsePubgRoll(array));
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(getActivity(), jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success, a non-200 status and a parse failure alike, so every
                        // reply ends the refresh for its list.
                        if (game_id == 570) {
                            rollAdapter.notifyDataSetChanged();
                            pull_to_lv_data.onRefreshComplete();
                        }

                        if (game_id == 730) {
                            rollCsgoAdapter.notifyDataSetChanged();
                            pull_to_csgo_data.onRefreshComplete();
                        }
                        if (game_id == 578080) {
                            rollPubgAdapter.notifyDataSetChanged();
                            pull_to_pubg_data.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Unlike getAllRoll, this method does not copy game_id. Every reply goes to rollstarList,
     * rollStarAdapter and starPage, whichever page is showing when it arrives.
     */
    private void getStarRoll(int pageNum) {
        OkHttpUtils.get()
                .url("http://www.gameroom.example/api/roll/index")
                .addParams("type", "" + type)
                .addParams("game_id", "" + game_id)
                .addParams("page", "" + pageNum)
                .addParams("limit", "" + size)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Same rollback as in getAllRoll. For example, starPage 4 after a pull-up
                        // becomes 3 again if the request fails.
                        starPage--;// this page did not load
                        rollStarAdapter.notifyDataSetChanged();
                        pull_to_star_data.onRefreshComplete();
                        MakeToast.showToast(getActivity(), "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    JSONArray array = new JSONArray(jsonObject.optString("data"));
                                    // Parsed with parseStarRoll into StarRoll items, unlike the
                                    // Roll lists filled by getAllRoll.
                                    rollstarList.addAll(JsonPaser.parseStarRoll(array));
                                    break;
                                default:
                                    MakeToast.showToast(getActivity(), jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Notify and onRefreshComplete run after any reply, parsed or not, so the
                        // star list never stays in its refreshing state after a response.
                        rollStarAdapter.notifyDataSetChanged();
                        pull_to_star_data.onRefreshComplete();
                    }
                });
    }

    /**
     * dota设置下拉刷新
     */
    private void addDotaListener() {
        // getAllRoll routes the reply by the current game_id, not by which list was pulled. This
        // listener therefore relies on onPageSelected, a radio check or "ref" having left game_id
        // at 570 while this page is shown.
        pull_to_lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                rollList.clear();
                // Pull-down starts over: the list is emptied and page 1 is fetched, so the reply
                // replaces what was there.
                page = 1;
                getAllRoll(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The counter moves first, so the request asks for the next page. From page 1 the
                // request is page=2, and its rows are appended after the first page's rows.
                page++;
                getAllRoll(page);
            }
        });
    }

    /**
     * csgo设置下拉刷新
     */
    private void addCsgoListener() {
        // Same rule as addDotaListener for csgoPage and rollcsgoList; it depends on game_id being
        // 730 while this page is shown.
        pull_to_csgo_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                rollcsgoList.clear();
                csgoPage = 1;
                getAllRoll(csgoPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                csgoPage++;
                getAllRoll(csgoPage);
            }
        });
    }

    /**
     * star设置下拉刷新
     */
    private void addStarListener() {
        // Uses getStarRoll, so the reply always lands in rollstarList. The request still carries
        // the current game_id field, which onPageSelected sets to 1 for this page.
        pull_to_star_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                starPage = 1;
                rollstarList.clear();
                getStarRoll(starPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                starPage++;
                getStarRoll(starPage);
            }
        });
    }

    /**
     * 绝地求生设置下拉刷新
     */
    private void addPubgListener() {
        // Same rule as addDotaListener for pubgPage and rollpubgList; it depends on game_id being
        // 578080 while this page is shown.
        pull_to_pubg_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pubgPage = 1;
                rollpubgList.clear();
                getAllRoll(pubgPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pubgPage++;
                getAllRoll(pubgPage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so the "ref" subscriber stops receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
