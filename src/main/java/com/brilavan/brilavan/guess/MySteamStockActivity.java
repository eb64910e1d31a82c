/*
 * Lists the user's Steam inventory items for three game types on three swipeable grid pages, lets
 * the user pick items, and sends a deposit request for the picked ones. initView reads the user id
 * and token from SharedPreferences, builds the pages, loads type 570, and wires a page listener
 * that sets the shared `type` field and loads types 730 and 578080 on their first visit. The
 * selection arrives over EventBus and is stored as two comma-joined strings. The deposit button
 * posts those strings with the current `type`. Each page's list is shared by reference with its
 * adapter, so network callbacks append to the list and then notify that adapter.
 */
package com.brilavan.brilavan.guess;

import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.SteamStockAdapter;
import com.brilavan.bean.SteamStock;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName: MySteamStockActivity
 * @Description: 饰品转入页面
 */
public class MySteamStockActivity extends BaseActivity {

    // 返回图标
    private ImageView iv_back;
    //选项卡切换
    private RelativeLayout rl_01, rl_02, rl_03;
    //显示图标
    private ImageView iv_01, iv_02, iv_03;
    //饰品转入
    private Button btn_live;
    //ViewPager
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * Pages in pager order; the PagerAdapter reads this list by position, so index 0, 1 and 2 must
     * stay matched to types 570, 730 and 578080.
     */
    private List<View> mViews;
    private PagerAdapter mAdapter;
    private int currentIndex;

    //dota2
    private GridView gv_dota_data;
    // csgo
    private GridView gv_csgo_data;
    // pubg
    private GridView gv_pubg_data;
    // 数据列表
    private List<SteamStock> imgList = new ArrayList<SteamStock>();
    /**
     * Each list is handed to its adapter in initDota, initCsgo or initPubg and is never replaced,
     * so getMySteamStock fills it in place with addAll and then calls notifyDataSetChanged.
     */
    private List<SteamStock> imgCsgoList = new ArrayList<SteamStock>();
    private List<SteamStock> imgPubgList = new ArrayList<SteamStock>();
    //初始化数据
    private SharedPreferences preferences;
    /**
     * Defaults to -1 when the preferences hold no id; it is sent as a string in both requests.
     */
    private int userId;
    private String token;
    // 适配器
    private SteamStockAdapter steamCsgoStockAdapter;
    private SteamStockAdapter steamDotaStockAdapter;
    private SteamStockAdapter steamPubgStockAdapter;
    // 游戏类型 (steam appid)
    private int type = 570;
    //dota 分页
    private int dotaPage = 1;
    //选中饰品ID
    private String assetIds = "";
    //选中饰品英文名字
    private String englishNames = "";
    //跳转标记
    private int num1 = 0, num2 = 0, num3 = 0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_steam_stock;
    }

    /**
     * EventBus registration comes first so selection events can reach assid. The three pages and
     * their grids are bound before the first load starts, so the load callback always finds an
     * adapter to notify.
     */
    @Override
    public void initView() {
        // 绑定
        EventBus.getDefault().register(this);
        // 获取用户id
        if (preferences == null) {
            // The same preferences file holds both the "user_id" int and the "token" string.
            preferences = this.getSharedPreferences("user_id", MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        iv_03 = (ImageView) findViewById(R.id.iv_03);
        btn_live = (Button) findViewById(R.id.btn_live);

        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViews = new ArrayList<View>();
        //dota2界面
        View dota = mInflater.inflate(R.layout.fragment_steam_dota, null);
        initDota(dota);
        // csgo界面
        View csgo = mInflater.inflate(R.layout.fragment_steam_csgo, null);
        initCsgo(csgo);
        // pubg界面
        View pubg = mInflater.inflate(R.layout.fragment_steam_pubg, null);
        initPubg(pubg);
        // 起始显示
        mViewPager.setCurrentItem(0);
        //状态初始化
        getMySteamStock(type);
        // tab01 marks the selected tab and tab02 the unselected ones. This matches what case 0 of
        // onPageSelected sets.
        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        iv_03.setImageResource(R.mipmap.tab02);

        mAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object obj) {
                // Only detaches the view. The same View objects in mViews are added back in
                // instantiateItem, so a page keeps its grid and loaded data when it is recreated.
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
                // The page views themselves are the keys returned by instantiateItem, so identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }
        };
        // Pages are added after the adapter object is created but before setAdapter, so getCount
        // already returns 3 when the pager first queries it.
        mViews.add(dota);
        mViews.add(csgo);
        mViews.add(pubg);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // Besides icons and loading, this sets the `type` field that fromSteamToMy sends.
                // Whichever page is showing decides the game type of the deposit request.
                switch (position) {
                    case 0:
                        //初始化一次
                        type = 570;
                        mViewPager.setCurrentItem(0);
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        iv_03.setImageResource(R.mipmap.tab02);
                        if (num1 < 0) {
                            getMySteamStock(type);
                        }
                        num1++;
                        break;
                    case 1:
                        type = 730;
                        mViewPager.setCurrentItem(1);
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab01);
                        iv_03.setImageResource(R.mipmap.tab02);
                        // Loads only while the visit counter is below 1. For example, the first
                        // swipe to page 1 sees num2 = 0 and loads type 730, then num2 becomes 1,
                        // so later visits reuse the list already filled.
                        if (num2 < 1) {
                            getMySteamStock(type);
                        }
                        num2++;
                        break;
                    case 2:
                        type = 578080;
                        mViewPager.setCurrentItem(2);
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab02);
                        iv_03.setImageResource(R.mipmap.tab01);
                        if (num3 < 1) {
                            getMySteamStock(type);
                        }
                        num3++;
                        break;
                    default:
                        break;
                }
                // Records the last selected position. It is updated after the switch for every
                // position, including the default case.
                currentIndex = position;
            }
        });
    }

    private void initDota(View dota) {
        gv_dota_data = (GridView) dota.findViewById(R.id.gv_dota_data);
        steamDotaStockAdapter = new SteamStockAdapter(this, imgList);
        gv_dota_data.setAdapter(steamDotaStockAdapter);
    }

    private void initCsgo(View csgo) {

        gv_csgo_data = (GridView) csgo.findViewById(R.id.gv_csgo_data);
        steamCsgoStockAdapter = new SteamStockAdapter(this, imgCsgoList);
        gv_csgo_data.setAdapter(steamCsgoStockAdapter);
    }

    private void initPubg(View pubg) {
        gv_pubg_data = (GridView) pubg.findViewById(R.id.gv_pubg_data);
        steamPubgStockAdapter = new SteamStockAdapter(this, imgPubgList);
        gv_pubg_data.setAdapter(steamPubgStockAdapter);
    }

    @Override
    public void initEvent() {
        // The activity is the click listener for all these views; onClick dispatches on the view
        // id.
        iv_back.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        btn_live.setOnClickListener(this);
    }

    /**
     * Receives the whole current selection on the "assid" tag and replaces any earlier one. Ids
     * and names are joined with commas in list order. For example, two items with asset ids "11"
     * and "12" give assetIds "11,12". An empty list leaves both strings empty, which makes the
     * deposit button show a prompt instead of sending.
     */
    @Subscriber(tag = "assid")
    public void assid(List<SteamStock> s) {
        String ids = "";
        String names = "";
        for (int i = 0; i < s.size(); i++) {
            ids += (s.get(i).getAssetid() + ",");
            names += (s.get(i).getMarket_hash_name() + ",");
        }
        // 去掉末尾的逗号
        if (ids.length() > 0) {
            // The length guard keeps substring from running on an empty string. Only the one
            // trailing comma added by the loop is removed.
            ids = ids.substring(0, ids.length() - 1);
        }
        if (names.length() > 0) {
            names = names.substring(0, names.length() - 1);
        }
        assetIds = ids;
        englishNames = names;
        Log.d("STATLUCK", "选中饰品的id=" + assetIds);
        Log.d("STATLUCK", "选中饰品的英文名=" + englishNames);
    }

    @Override
    protected void doOther() {
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_01:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_live:
                // The request is sent unless both strings are empty, that is, unless no selection
                // has been received yet.
                if (assetIds.equals("") && englishNames.equals("")) {
                    showToast(this, "请选择需要转入的饰品");
                } else {
                    fromSteamToMy(assetIds, englishNames);
                }
                break;
            case R.id.rl_02:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 获取我在STEAM中的饰品
     */
    private void getMySteamStock(final int type) {
        // The dialog is not cancelable, so it blocks the screen until a callback dismisses it.
        // Both onError and onResponse call dismiss.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        // This GET sends the `type` parameter passed in, not the field. A later page switch during
        // the request does not change which game this load is for.
        OkHttpUtils.get().url("http://www.skinstore.example/api/steaminv/index")
                .addParams("userid", "" + userId)
                .addParams("type", "" + type)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            // Status 200 means success. Any other status shows the server's
                            // "message" text and adds nothing to the lists.
                            switch (statusCode) {
                                case 200:
                                    // "inv" is read as a string and then parsed again as a JSON
                                    // array, so the server is expected to send the array encoded
                                    // as text.
                                    String inv = jsonObject.getString("inv");
                                    JSONArray array = new JSONArray(inv);
                                    // The captured type chooses both the parser and the target
                                    // list. Results are appended to what the list already holds.
                                    if (type == 570) {
                                        imgList.addAll(JsonPaser.parseSteamStock(array));
                                    }
                                    if (type == 730) {
                                        imgCsgoList.addAll(JsonPaser.parseSteamCsgoStock(array));
                                    }
                                    if (type == 578080) {
                                        imgPubgList.addAll(JsonPaser.parseSteamPubgStock(array));
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(MySteamStockActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This runs after the try/catch, so the grid is notified and the dialog is
                        // dismissed even when the JSON could not be parsed.
                        if (type == 570) {
                            steamDotaStockAdapter.notifyDataSetChanged();
                        }
                        if (type == 730) {
                            steamCsgoStockAdapter.notifyDataSetChanged();
                        }
                        if (type == 578080) {
                            steamPubgStockAdapter.notifyDataSetChanged();
                        }
                        sd.dismiss();
                    }
                });
    }

    /**
     * 饰品转入云端
     */
    private void fromSteamToMy(final String assetids, final String englishName) {
        // sd shows progress during the request; sd1 is the notice shown only when the response
        // status is 200.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("等待中....");
        final SweetAlertDialog sd1 = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("交易报价已发至steam,请前往查看");
        sd.show();
        // This POST reads the `type` field at call time, which is the type of the page currently
        // showing. The id and name strings are sent exactly as assid built them.
        OkHttpUtils.post().url("http://www.skinstore.example/api/steaminv/deposit")
                .addParams("userid", "" + userId)
                .addParams("token", token)
                .addParams("type", "" + type)
                .addParams("assetids", assetids)
                .addParams("market_hash_name", englishName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        MakeToast.showToast(MySteamStockActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    // On 200 the progress dialog is replaced by the notice; other
                                    // statuses dismiss it and show the server's "message".
                                    sd.dismiss();
                                    sd1.show();
                                    break;
                                default:
                                    sd.dismiss();
                                    MakeToast.showToast(MySteamStockActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (type == 570) {
                            steamDotaStockAdapter.notifyDataSetChanged();
                        } else {
                            steamCsgoStockAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // This unregisters the bus subscription made in initView, so "assid" events stop reaching
        // this activity once it is destroyed.
        super.onDestroy();
        // 注销总线
        EventBus.getDefault().unregister(this);
    }


}
