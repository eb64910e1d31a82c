/*
 * Shows the user's stored items in three swipeable grids, one for each of the type codes 570, 730
 * and 578080, and sends a request to withdraw the items the user picked. At start it checks for an
 * unfinished trade, and that check's reply loads the first grid. The other two grids load the
 * first time their page is shown. Picks arrive through EventBus subscriber tags and set the shared
 * assetIds and assetType fields. The withdraw button sends those fields after a second trade
 * check. The page the user is on sets the field type, which decides which grid a reply refreshes.
 */
package com.brilavan.brilavan.guess;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.brilavan.adapter.StockAdapter;
import com.brilavan.adapter.StockChijiAdapter;
import com.brilavan.adapter.StockCsgoAdapter;
import com.brilavan.bean.ChijiStock;
import com.brilavan.bean.CsgoStock;
import com.brilavan.bean.Stock;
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

public class MyStockActivity extends BaseActivity {
    private ViewPager mViewPager;
    private ImageView iv_back, iv_01, iv_02, iv_03;
    private RelativeLayout rl_01, rl_02, rl_03;
    private Button btn_get, btn_live;
    private GridView gv_dota_data, gv_csgo_data, gv_chiji_data;
    private LayoutInflater mInflater;
    private int currentIndex;

    private PagerAdapter mAdapter;
    private List<View> mViews;
    private int userId;
    private String token;
    private SharedPreferences preferences;

    /**
     * Backing lists handed to the grid adapters in initDota, initCsgo and initChiji. getMyStock
     * appends into them and then notifies the matching adapter, so they must stay the same list
     * objects for the grids to show new items.
     */
    private List<Stock> imgList = new ArrayList<>();
    private List<CsgoStock> imgCsgoList = new ArrayList<>();
    private List<ChijiStock> imgChijiList = new ArrayList<>();
    private StockAdapter stockDotaAdapter;
    private StockCsgoAdapter stockCsgoAdapter;
    private StockChijiAdapter stockChijiAdapter;
    /**
     * Type code of the page now shown: 570, 730 or 578080 for pages 0, 1 and 2. It starts at 570
     * to match page 0, so the first stock load in getTradeState is for that type.
     */
    private int type = 570;
    private int dotaPage = 1;
    /**
     * Comma-joined IDs of the last picked items, set by the EventBus subscribers. While it is
     * empty, the withdraw button shows a toast instead of sending anything.
     */
    private String assetIds = "";
    /**
     * Sent as the type of the withdraw request. It is set together with assetIds by whichever
     * subscriber fired last, so it can differ from the page on screen.
     */
    private int assetType = 570; //选中饰品的类型
    /**
     * Count how often each page was selected. For pages 1 and 2, a count below 1 lets the first
     * selection fetch that page's items, and later visits reuse what is already in the list.
     */
    private int num1 = 0, num2 = 0, num3 = 0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_stock;
    }

    @Override
    public void initView() {
        // Registration lets the @Subscriber methods below receive picks; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // User ID and token come from the preferences file user_id. Missing entries give -1 and
        // null, and these are still sent as request parameters.
        if (preferences == null) preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);

        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        iv_03 = (ImageView) findViewById(R.id.iv_03);

        btn_get = (Button) findViewById(R.id.btn_get);
        btn_live = (Button) findViewById(R.id.btn_live);
        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        mInflater = LayoutInflater.from(this);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViews = new ArrayList<View>();

        // Each page view is inflated once and its grid is wired to its list before the pager is
        // built; the three views become pages 0, 1 and 2 in this order.
        View view01 = mInflater.inflate(R.layout.fragment_dota, null);
        initDota(view01);
        View view02 = mInflater.inflate(R.layout.fragment_csgo, null);
        initCsgo(view02);
        View view03 = mInflater.inflate(R.layout.fragment_chiji, null);
        initChiji(view03);

        mViewPager.setCurrentItem(0);
        // The reply to this check loads the stock for type, which is still 570 at this point.
        getTradeState();

        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        iv_03.setImageResource(R.mipmap.tab02);

        // Pages are the prebuilt views themselves. instantiateItem adds the view to the container
        // and returns it, so isViewFromObject compares by identity and destroyItem only detaches
        // the view again.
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

        // The views are added after the adapter is made but before setAdapter, so getCount already
        // returns 3 when the pager first asks.
        mViews.add(view01);
        mViews.add(view02);
        mViews.add(view03);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Maps the page index to its type code and marks the selected tab icon with tab01
                // and the other two with tab02.
                switch (index) {
                    case 0:
                        type = 570;
                        mViewPager.setCurrentItem(0);
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        iv_03.setImageResource(R.mipmap.tab02);
                        btn_live.setVisibility(View.VISIBLE);
                        if (num1 < 0) getMyStock(type);
                        num1++;
                        break;
                    case 1:
                        type = 730;
                        mViewPager.setCurrentItem(1);
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab01);
                        iv_03.setImageResource(R.mipmap.tab02);
                        btn_live.setVisibility(View.VISIBLE);
                        // num2 starts at 0, so only the first visit to page 1 fetches. getMyStock
                        // appends to the list without clearing it, so a second fetch would add the
                        // same items again.
                        if (num2 < 1) getMyStock(type);
                        num2++;
                        break;
                    case 2:
                        type = 578080;
                        mViewPager.setCurrentItem(2);
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab02);
                        iv_03.setImageResource(R.mipmap.tab01);
                        btn_live.setVisibility(View.VISIBLE);
                        // Same one-time fetch rule as page 1, for type 578080 and num3.
                        if (num3 < 1) getMyStock(type);
                        num3++;
                        break;
                }
                currentIndex = index;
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
     * Binds the first page's grid to imgList; the adapter keeps that list, so later appends appear
     * after notifyDataSetChanged.
     */
    private void initDota(View view01) {
        gv_dota_data = (GridView) view01.findViewById(R.id.gv_dota_data);
        stockDotaAdapter = new StockAdapter(this, imgList, -1);
        gv_dota_data.setAdapter(stockDotaAdapter);
    }


    /**
     * Binds the second page's grid to imgCsgoList, the list getMyStock fills for type 730.
     */
    private void initCsgo(View view02) {
        gv_csgo_data = (GridView) view02.findViewById(R.id.gv_csgo_data);
        stockCsgoAdapter = new StockCsgoAdapter(this, imgCsgoList);
        gv_csgo_data.setAdapter(stockCsgoAdapter);
    }

    /**
     * Binds the third page's grid to imgChijiList, the list getMyStock fills for type 578080.
     */
    private void initChiji(View view03) {
        gv_chiji_data = (GridView) view03.findViewById(R.id.gv_chiji_data);
        stockChijiAdapter = new StockChijiAdapter(this, imgChijiList);
        gv_chiji_data.setAdapter(stockChijiAdapter);
    }

    @Override
    public void initEvent() {
        // The activity handles every click itself in onClick, keyed by view ID.
        iv_back.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        btn_live.setOnClickListener(this);
        btn_get.setOnClickListener(this);
    }

    @Override
    protected void doOther() {
    }

    /**
     * Joins the picked item IDs with commas; for example, IDs 11 and 12 give "11,12". The trailing
     * comma is cut only when the string is not empty, so an empty list leaves assetIds empty. It
     * also sets assetType to 570, replacing any earlier pick of another type.
     */
    @Subscriber(tag = "stockid")
    public void stockid(List<Stock> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += list.get(i).getId() + ",";
        }
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        assetIds = s;
        assetType = 570;
    }

    /**
     * Same joining as stockid, but for the 730 list, and it sets assetType to 730.
     */
    @Subscriber(tag = "stockcsgoid")
    public void stockcsgoid(List<CsgoStock> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += list.get(i).getId() + ",";
        }
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        assetIds = s;
        assetType = 730;
    }

    /**
     * Same joining as stockid, but for the 578080 list, and it sets assetType to 578080.
     */
    @Subscriber(tag = "stockchijiid")
    public void stockchijiid(List<ChijiStock> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += list.get(i).getId() + ",";
        }
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        assetIds = s;
        assetType = 578080;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_01:
                // Tab headers only move the pager; the page listener then sets type and may load
                // that page's stock.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_live:
                // Opens MySteamStockActivity with no extras.
                Intent intent = new Intent(this, MySteamStockActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_02:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_03:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.btn_get:
                // A withdraw goes through a fresh trade check first, and only when IDs have been
                // picked. With none picked, a toast asks for at least one item.
                if (!assetIds.equals("") && assetIds != null) {
                    getTradeState1();
                } else {
                    showToast(this, "至少选择一件饰品");
                }
                break;
        }
    }

    //检查是否有未完成的交易，然后加载库存
    private void getTradeState() {
        // The warning dialog is built up front and shown only when the server reports status 401.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("您还有一个交易未完成");
        // Status 200 and 400 both go on to load the stock for the current type. Status 401 loads
        // it too and also shows the warning. Any other status, a network error or bad JSON loads
        // nothing.
        OkHttpUtils.get().url("https://www.game-store.example/api/steaminv/checktrade")
                .addParams("userid", userId + "")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        int status = 404;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    getMyStock(type);
                                    break;
                                case 400:
                                    getMyStock(type);
                                    break;
                                case 401:
                                    getMyStock(type);
                                    sd.show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //检查是否有未完成的交易，然后取回选中的饰品
    private void getTradeState1() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("您还有一个交易未完成");
        // Same check as getTradeState, but status 200 and 400 send the withdraw for assetIds.
        // Status 401 only shows the warning and sends nothing.
        OkHttpUtils.get().url("https://www.game-store.example/api/steaminv/checktrade")
                .addParams("userid", userId + "")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        int status = 404;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    fromMyToSteam(assetIds);
                                    break;
                                case 400:
                                    fromMyToSteam(assetIds);
                                    break;
                                case 401:
                                    sd.show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The type parameter shadows the field. The list and adapter picked in the callback therefore
     * belong to the page that made the request, even if the user has swiped away before the reply
     * arrives.
     */
    private void getMyStock(final int type) {
        OkHttpUtils.get().url("https://www.game-store.example/api/myinv/index")
                .addParams("userid", userId + "")
                .addParams("type", type + "")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        int status = 404;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    // The inv value is read as a string and parsed a second time,
                                    // and its result value is parsed as the item array. A missing
                                    // inv or result makes a JSONException, which is printed and
                                    // leaves the list unchanged.
                                    String inv = jsonObject.getString("inv");
                                    JSONObject object = new JSONObject(inv);
                                    String limit = object.optString("limit");
                                    String count = object.optString("count");
                                    String sum = object.optString("sum");
                                    String result = object.optString("result");
                                    JSONArray array = new JSONArray(result);
                                    // Parsed items are appended to the list for this type; nothing
                                    // clears the list first.
                                    if (type == 570) {
                                        imgList.addAll(JsonPaser.parseStock(array));
                                    }
                                    if (type == 730) {
                                        imgCsgoList.addAll(JsonPaser.parseCsgoStock(array));
                                    }
                                    if (type == 578080) {
                                        imgChijiList.addAll(JsonPaser.parseChijiStock(array));
                                    }
                                    break;
                                default:
                                    // Any other status shows the server's message. If the message
                                    // key is missing, the exception is printed instead.
                                    MakeToast.showToast(MyStockActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The grid is refreshed whatever the outcome, so it matches its list after
                        // both success and failure.
                        if (type == 570) {
                            stockDotaAdapter.notifyDataSetChanged();
                        }
                        if (type == 730) {
                            stockCsgoAdapter.notifyDataSetChanged();
                        }
                        if (type == 578080) {
                            stockChijiAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void fromMyToSteam(String assetids) {
        // The progress dialog covers the request; the second dialog confirms that the withdraw
        // offer was sent.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("等待中....");
        final SweetAlertDialog sd1 = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("取回饰品交易报价已发送");
        sd.show();
        // Posts the picked IDs as item_ids, using assetType from the last pick rather than the
        // type of the page shown.
        OkHttpUtils.post().url("https://www.game-store.example/api/myinv/pop")
                .addParams("userid", userId + "")
                .addParams("token", token)
                .addParams("type", assetType + "")
                .addParams("item_ids", assetids)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network failure, the progress dialog is closed and a toast asks the user to
                // check the network settings.
                sd.dismiss();
                MakeToast.showToast(MyStockActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                int status = 404;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    switch (status) {
                        case 200:
                            // Status 200 swaps the progress dialog for the confirmation. Any other
                            // status closes it and shows the server's message.
                            sd.dismiss();
                            sd1.show();
                            break;
                        default:
                            sd.dismiss();
                            MakeToast.showToast(MyStockActivity.this, jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The refresh uses the field type, the page shown when the reply arrives; no list
                // is changed here.
                if (type == 570) {
                    stockDotaAdapter.notifyDataSetChanged();
                }
                if (type == 730) {
                    stockCsgoAdapter.notifyDataSetChanged();
                }
                if (type == 578080) {
                    stockChijiAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering picks to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

}
