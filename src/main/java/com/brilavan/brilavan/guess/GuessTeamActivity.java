/*
 * Runs the screen where a user places a bet on one side of a guess, staking either items from one
 * of two inventories or a typed coin amount. initView reads the saved user id and token plus the
 * intent extras, then builds a three-page ViewPager whose pages are wired by initDota, initCsgo
 * and initStarMoney. Page selection sets type and guesstype and fetches the matching inventory or
 * coin balance over HTTP. Item selections arrive through EventBus subscribers that fill assetIds
 * and assetType. The confirm button validates the current page, shows a dialog, and then posts the
 * bet through createGuess or createStarGuess.
 */
package com.brilavan.brilavan.guess;

import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.StockAdapter;
import com.brilavan.adapter.StockCsgoAdapter;
import com.brilavan.bean.CsgoStock;
import com.brilavan.bean.Stock;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Screen state is shared across all three pages: guesstype picks which validation and request the
 * confirm button uses, and assetIds/assetType carry the most recent item selection from either
 * inventory page.
 */
public class GuessTeamActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_team_name;
    private RelativeLayout rl_01,rl_02, rl_03;
    private ImageView iv_01, iv_02, iv_03;


    private GridView gv_dota_data;
    private GridView gv_csgo_data;
    /**
     * Written on every page change but not read by any code in this class.
     */
    private int currentIndex;
    /**
     * Inventory lists that getMyStock appends parsed items to; each grid adapter is built over the
     * same list instance.
     */
    private List<Stock> imgList = new ArrayList<>();
    private List<CsgoStock> imgCsgoList = new ArrayList<>();
    private StockAdapter stockAdapter;
    private StockCsgoAdapter stockCsgoAdapter;
    /**
     * Comma-joined ids of the items chosen most recently on either item page; emptied when the
     * coin page is selected or a selection becomes empty.
     */
    private String assetIds;       //选中饰品id
    /**
     * Taken from the intent extra "plateId" (-1 if absent) and sent as plate_id with every bet.
     */
    private int plateId;
    /**
     * Taken from the intent extra "index" and sent as the side parameter when the bet is
     * confirmed.
     */
    private int index;
    private String guess_name;
    /**
     * Kept as a string and parsed with Double.parseDouble in the subscribers, so the "odds" extra
     * must hold a decimal number whenever items are selected.
     */
    private String odds;
    private int type = 570;//类型(570dota,730cs)
    private int userId;

    private int dotaPage = 1;
    private int guesstype = 1; //类型:1,dota2,2,csgo,3,星运币
    /**
     * Set only by the subscribers (1 for stockid, 2 for stockcsgoid) and sent as the type of an
     * item bet; switching between pages 0 and 1 does not change it.
     */
    private int assetType = 1; //选中饰品的类型:1,dota2,2,csgo
    private String token;
    private TextView tv_count;
    private TextView tv_odd;
    private TextView tv_money;
    private Button btn_sure;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private TextView tv_count1;
    private TextView tv_odd1;
    private TextView tv_money1;

    //创建一个LayoutInflater对象
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    //viewpager数据源
    private List<View> mViews;
    private PagerAdapter mAdapter;

    private TextView tv_num_star;
    private EditText et_num;
    private TextView tv_guess_star_name;
    private TextView tv_odds;
    private TextView tv_get_star;
    private  SharedPreferences preferences;
    /**
     * Per-bet item limit from the inventory response; it is shown in tv_num and passed to
     * StockAdapter only.
     */
    private int limit;
    private ImageView imgTeach;
    private boolean guess_teach_4;
    private SeekBar seekbar;
    private TextView tv_num;
    private Thread clockThread = null;
    private Handler handler = null;
    private boolean isRunning = true;
    /**
     * Counters of how many times pages 0 and 1 were selected; onPageSelected compares them before
     * refetching an inventory.
     */
    private int num1 = 0;
    private int num2 = 0;


    @Override
    public int getLayoutID() {
        return R.layout.activity_guess_team;
    }

    /**
     * Must run before initEvent, because initEvent attaches listeners to views that are looked up
     * here, including imgTeach.
     */
    @Override
    public void initView() {
        //注册evenbus
        EventBus.getDefault().register(this);

        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        // Reads from the "user_id" preferences file; a missing user gives -1 and a missing token
        // gives null, and both are sent unchanged in every request.
        userId = preferences.getInt("user_id", -1);  //获取用户id
        token = preferences.getString("token", null);

        // The teaching overlay is shown until the user taps it once; the key defaults to true, so
        // a fresh install sees it.
        guess_teach_4 = preferences.getBoolean("guess_teach_4", true);
        imgTeach = (ImageView) findViewById(R.id.guess_team_teach_img);
        if (guess_teach_4) {
            imgTeach.setVisibility(View.VISIBLE);
            imgTeach.setImageResource(R.mipmap.guess_teach_4);
        } else {
            imgTeach.setVisibility(View.GONE);
        }

        plateId=getIntent().getIntExtra("plateId",-1);
        index=getIntent().getIntExtra("index",-1);
        guess_name=getIntent().getStringExtra("guess_name");
        odds=getIntent().getStringExtra("odds");


        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        iv_03 = (ImageView) findViewById(R.id.iv_03);
        tv_num = (TextView) findViewById(R.id.tv_num);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_team_name.setText(guess_name);

        //默认状态
        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        iv_03.setImageResource(R.mipmap.tab02);


        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // 初始化所有的View
        mViews = new ArrayList<>();
        //初始化每个Item对应的视图
        View layout1 = mInflater.inflate(R.layout.fragment_dota, null);
        // Each init method looks up the page's widgets right after inflation, so the fields are
        // set before any network callback or event writes to them.
        initDota(layout1);
        View layout2 = mInflater.inflate(R.layout.fragment_csgo, null);
        initCsgo(layout2);
        View layout3 = mInflater.inflate(R.layout.fragment_star_money, null);
        initStarMoney(layout3);

        mViewPager.setCurrentItem(0);
        // Loads the first item inventory up front for type 570, which matches page 0, because page
        // 0 is shown without onPageSelected being called for it.
        getMyStock(type);   //获取我的饰品
        iv_01.setImageResource(R.mipmap.tab01);
        iv_02.setImageResource(R.mipmap.tab02);
        // Serves the three inflated pages from mViews by position; instantiateItem adds the same
        // View object to the container and returns it, which is why isViewFromObject can compare
        // by identity.
        mAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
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
        //添加数据
        mViews.add(layout1);
        mViews.add(layout2);
        mViews.add(layout3);

        //设置Adapter
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each case sets the request type and guesstype for its page, highlights its tab
                // icon and loads the data that page needs. The coin page fetches the balance on
                // every selection.
                switch (position) {
                    case 0:
                        type = 570;
                        guesstype = 1;
                        mViewPager.setCurrentItem(0);
                        iv_01.setImageResource(R.mipmap.tab01);
                        iv_02.setImageResource(R.mipmap.tab02);
                        iv_03.setImageResource(R.mipmap.tab02);
                        // num1 starts at 0 and only increases, so this comparison decides whether
                        // a second fetch is made for page 0.
                        if (num1 < 0) {
                            getMyStock(type);   //获取我的饰品
                        }
                        num1++;
                        break;
                    case 1:
                        type = 730;
                        guesstype = 2;
                        mViewPager.setCurrentItem(1);
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab01);
                        iv_03.setImageResource(R.mipmap.tab02);
                        // The second inventory is fetched only the first time page 1 is selected:
                        // num2 is 0 then and becomes 1 afterwards. This means getMyStock never
                        // appends it twice.
                        if (num2 < 1) {
                            getMyStock(type);   //获取我的饰品
                        }
                        num2++;
                        break;
                    case 2:
                        guesstype = 3;
                        mViewPager.setCurrentItem(2);
                        // Clears any item selection so a coin bet cannot reuse ids chosen on the
                        // item pages.
                        assetIds = "";
                        iv_01.setImageResource(R.mipmap.tab02);
                        iv_02.setImageResource(R.mipmap.tab02);
                        iv_03.setImageResource(R.mipmap.tab01);
                        getInv();//获取星币
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }


    private void initDota(View layout1){
        gv_dota_data = (GridView) layout1.findViewById(R.id.gv_dota_data);
        tv_count= (TextView) layout1.findViewById(R.id.tv_count);
        tv_odd= (TextView) layout1.findViewById(R.id.tv_od);
        tv_money= (TextView) layout1.findViewById(R.id.tv_money);
        rl1=(RelativeLayout) layout1.findViewById(R.id.rl_01);
        rl1.setVisibility(View.VISIBLE);
        // The odds text shown here is the raw intent extra, the same string that the stockid
        // subscriber multiplies by.
        tv_odd.setText(odds);
    }
    private void initCsgo(View layout2){

        gv_csgo_data= (GridView) layout2.findViewById(R.id.gv_csgo_data);

        tv_count1= (TextView) layout2.findViewById(R.id.tv_count1);

        tv_odd1= (TextView) layout2.findViewById(R.id.tv_od1);

        tv_money1= (TextView) layout2.findViewById(R.id.tv_money1);
        rl2=(RelativeLayout) layout2.findViewById(R.id.rl_02);
        rl2.setVisibility(View.VISIBLE);
        tv_odd1.setText(odds);
    }
    private void initStarMoney(View layout3){
        //星币下注的初始值赋值
        tv_num_star = (TextView) layout3.findViewById(R.id.tv_num_star);//可用赌注
        et_num = (EditText) layout3.findViewById(R.id.et_num);//要下的注
        tv_guess_star_name = (TextView) layout3.findViewById(R.id.tv_guess_star_name);//竞猜名称
        tv_odds = (TextView) layout3.findViewById(R.id.tv_odds);//竞猜系数
        tv_get_star = (TextView) layout3.findViewById(R.id.tv_get_star);//可能赢得赌注
        seekbar = (SeekBar) layout3.findViewById(R.id.seekbar);
        tv_guess_star_name.setText(guess_name);
        tv_odds.setText(odds);
        // Keeps the possible winnings in tv_get_star in step with the stake. The seek bar also
        // drives this watcher, because it writes into et_num.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parsing is skipped for an empty field and for a lone "." so that partial input
                // does not reach Double.parseDouble; both cases show 0. Example: stake "10" with
                // odds "1.5" gives 15.0, formatted as "15.00".
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    String starTotal = String.format("%.2f", Double.parseDouble(s.toString()) * Double.parseDouble(tv_odds.getText().toString()));
                    tv_get_star.setText(starTotal);
                } else {
                    tv_get_star.setText("0");
                }
            }
        });
    }




    /**
     * The activity itself is the click listener for every view; onClick routes by view id.
     */
    @Override
    public void initEvent() {
        //点击事件
        imgTeach.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    protected void doOther() {


    }


    /**
     * Receives the full current selection from the first inventory grid each time it changes. It
     * rebuilds the id list and the total value instead of updating them one step at a time.
     */
    @Subscriber(tag = "stockid")
    public void stockid(List<Stock> s) {
        // An empty selection resets both totals and assetIds but leaves assetType unchanged.
        if (s.size() == 0) {
            tv_count.setText("0.00");
            tv_money.setText("0.00");
            assetIds = "";
        } else {
            String ids = "";
            double price = 0;
            // Example: items 12 priced "1.25" and 34 priced "2.50" give ids "12,34," and price
            // 3.75. The trailing comma is then cut off, leaving "12,34".
            for (int i = 0; i < s.size(); i++) {
                ids += s.get(i).getId() + ",";
                price += Double.parseDouble(s.get(i).getPrice());
            }
            ids = ids.substring(0, ids.length() - 1);
            assetIds = ids;
            assetType = 1;
            // The total is rounded half-up to two decimals, and the winnings are computed from
            // that rounded total. With odds "1.8", 1.8 × 3.75 gives 6.75.
            double f1 = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tv_count.setText("" + f1);
            double f2 = new BigDecimal(Double.parseDouble(odds) * f1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tv_money.setText("" + f2);
        }
    }

    /**
     * Same computation as stockid, but for the second inventory. It writes the page-1 totals and
     * marks the selection with assetType 2.
     */
    @Subscriber(tag = "stockcsgoid")
    public void stockcsgoid(List<CsgoStock> s) {
        if (s.size() == 0) {
            tv_count1.setText("0.00");
            tv_money1.setText("0.00");
            assetIds = "";
        } else {
            String ids = "";
            double price = 0;
            for (int i = 0; i < s.size(); i++) {
                ids += s.get(i).getId() + ",";
                price += Double.parseDouble(s.get(i).getPrice());
            }
            ids = ids.substring(0, ids.length() - 1);
            assetIds = ids;
            assetType = 2;

            double f1 = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tv_count1.setText("" + f1);
            double f2 = new BigDecimal(Double.parseDouble(odds) * f1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tv_money1.setText("" + f2);
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            // The tab headers only move the pager; the type switch and any fetch happen in
            // onPageSelected.
            case R.id.rl_01:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_02:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_03:
                mViewPager.setCurrentItem(2);
                break;
            // guesstype above 2 means the coin page, which needs a typed stake. Otherwise at least
            // one item id must be selected. Both paths confirm through the same dialog text.
            case R.id.btn_sure://确认竞猜
                if (guesstype > 2) {
                    if (et_num.getText().toString().trim().equals("")) {
                        showToast(GuessTeamActivity.this, "请输入下注星运币");
                        return;

                    } else {//显示竞猜弹窗
                        showGuessDialog("确定竞猜(" + guess_name + ")吗？", guesstype);
                    }

                } else {
                    if (assetIds == null || assetIds.equals("")) {
                        showToast(GuessTeamActivity.this, "请选择下注饰品");
                        return;
                    } else {//显示竞猜弹窗
                        showGuessDialog("确定竞猜(" + guess_name + ")吗？", guesstype);
                    }
                }
                break;
            // Tapping the overlay hides it and saves the flag with commit, so the write finishes
            // before the method returns and the overlay stays hidden on later visits.
            case R.id.guess_team_teach_img:
                if (guess_teach_4) {
                    preferences.edit().putBoolean("guess_teach_4", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    guess_teach_4 = false;
                }
                break;
        }
    }



    //获取个人饰品
    private void getMyStock(final int type) {
        // This dialog is built and titled but never shown by this method.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText("下注成功");
        // Fetches the user's inventory for the given type with the user id and token; a network
        // error is ignored and leaves the grid as it is.
        OkHttpUtils.get()
                .url("https://www.guessapp.example/api/myinv/index")
                .addParams("userid", "" + userId)
                .addParams("type", "" + type)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    // The "inv" field is read as a string and parsed again as its
                                    // own JSON object, which holds limit, count, sum and the item
                                    // array in "result".
                                    String inv = jsonObject.getString("inv");
                                    JSONObject object = new JSONObject(inv);
                                    limit = object.optInt("limit");
                                    String count = object.optString("count");
                                    String sum = object.optString("sum");
                                    String result = object.optString("result");
                                    tv_num.setText("注:单次最多下注" + limit + "件饰品");
                                    JSONArray array = new JSONArray(result);
                                    // The type parameter, not the field, picks the target grid, so
                                    // a response still fills the grid it was requested for after
                                    // the user has switched pages. A new adapter is built over the
                                    // list each time.
                                    if (type == 570) {
                                        imgList.addAll(JsonPaser.parseStock(array));
                                        stockAdapter = new StockAdapter(GuessTeamActivity.this, imgList, limit);
                                        gv_dota_data.setAdapter(stockAdapter);
                                    } else {
                                        imgCsgoList.addAll(JsonPaser.parseCsgoStock(array));
                                        stockCsgoAdapter = new StockCsgoAdapter(GuessTeamActivity.this, imgCsgoList);
                                        gv_csgo_data.setAdapter(stockCsgoAdapter);
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(GuessTeamActivity.this, jsonObject.getString("message"));
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Refreshes whichever adapter exists for this type. This also happens
                        // after a parse failure or a non-200 status, in which case any earlier
                        // adapter simply redraws.
                        if (type == 570) {
                            if (stockAdapter != null) {
                                stockAdapter.notifyDataSetChanged();
                            }
                        } else if (stockCsgoAdapter != null) {
                            stockCsgoAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    //确认竞猜饰品
    private void createGuess(final int side) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("正在确认请稍后....");

        OkHttpUtils.post()
                .url("https://www.guessapp.example/api/guess/createGuess")
                .addParams("plate_id", "" + plateId)
                .addParams("user_id", "" + userId)
                .addParams("type", "" + assetType)
                .addParams("side", "" + side)
                .addParams("token", token)
                .addParams("itemids", assetIds)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        btn_sure.setClickable(true);
                        MakeToast.showToast(GuessTeamActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    // With this EventBus, the first argument is the event object
                                    // and the second is the tag, so the post reaches subscribers
                                    // under the tag "refrsh". It is sent before finish.
                                    EventBus.getDefault().post("event", "refrsh");
                                    finish();
                                    break;
                                case 400:
                                    MakeToast.showToast(GuessTeamActivity.this, jsonObject.getString("message"));
                                    btn_sure.setClickable(true);
                                    break;
                                default:
                                    MakeToast.showToast(GuessTeamActivity.this, jsonObject.getString("message"));
                                    btn_sure.setClickable(true);
                                    break;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //确认星币竞猜
    private void createStarGuess(final int side) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("正在确认请稍后....");
        OkHttpUtils.post()
                .url("https://www.guessapp.example/api/guess/createGuess")
                .addParams("plate_id", "" + plateId)
                .addParams("user_id", "" + userId)
                .addParams("type", "" + guesstype)
                .addParams("side", "" + side)
                .addParams("token", token)
                .addParams("money", et_num.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        btn_sure.setClickable(true);
                        MakeToast.showToast(GuessTeamActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    EventBus.getDefault().post("event", "refrsh");
                                    finish();
                                    break;
                                default:
                                    MakeToast.showToast(GuessTeamActivity.this, jsonObject.getString("message"));
                                    btn_sure.setClickable(true);
                                    break;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; unregistering stops the subscribers from running
        // against views that have been destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Loads the coin balance for the coin page. It shows the balance and uses it to set the seek
     * bar's range and listener; the listener is replaced on every call.
     */
    private void getInv() {
        OkHttpUtils.get()
                .url("https://www.guessapp.example/api/guess/user_inv_info")
                .addParams("user_id", "" + userId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    JSONObject object = new JSONObject(jsonObject.getString("data"));
                                    String sl_sum = object.getString("sl_sum");
                                    tv_num_star.setText(sl_sum);
                                    // The slider maximum is the balance cut down to a whole
                                    // number: "123.9" gives 123, so the slider cannot go past the
                                    // whole coins available.
                                    int max = (int) Double.parseDouble(sl_sum);
                                    seekbar.setMax(max);
                                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            // Writing the progress into et_num fires its
                                            // TextWatcher, which updates the winnings. Moving the
                                            // cursor to the end keeps the next typed digits after
                                            // the number.
                                            et_num.setText("" + progress);
                                            et_num.setSelection(et_num.getText().toString().length());

                                        }
                                    });
                                    break;
                                default:
                                    MakeToast.showToast(GuessTeamActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //竞猜饰品         竞猜星币
    public void showGuessDialog(String content, final int type) {
        View view = getLayoutInflater().inflate(R.layout.error_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        RelativeLayout rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView dialog_massage = (TextView) view.findViewById(R.id.dialog_massage);
        dialog_massage.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                btn_sure.setClickable(true);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type argument carries guesstype from onClick; values above 2 send the stake
                // from et_num, and lower values send assetIds.
                if (type > 2) {//星币竞猜
                    createStarGuess(index);
                } else {//饰品竞猜
                    createGuess(index);
                }
                btn_sure.setClickable(false);
                dialog.dismiss();
            }
        });
    }
}
