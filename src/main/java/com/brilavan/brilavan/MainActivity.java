/*
 * Runs the app's main screen: a five-tab bottom bar, a side drawer with the signed-in user's
 * profile and menu shortcuts, and a tutorial overlay shown one step at a time. The tab fragments
 * are created on first use, then hidden and shown inside one container, so each keeps its state
 * across switches. The user id and token are read from a private preferences file when the views
 * are set up. That same file caches the profile and stores the per-tab tutorial flags that overlay
 * taps clear. Server requests fill the drawer, check the app version and load contact info, and
 * EventBus posts can open the drawer or pop up dialogs. Logging out clears the preferences and
 * returns to the login screen.
 */
package com.brilavan.brilavan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.fragment.AgentFragment;
import com.brilavan.fragment.FindFragment;
import com.brilavan.fragment.GuessFragment;
import com.brilavan.fragment.RollFragment;
import com.brilavan.fragment.ShopFragment;
import com.brilavan.jpush.ExampleApplication;
import com.brilavan.jpush.ExampleUtil;
import com.brilavan.jpush.LocalBroadcastManager;
import com.brilavan.brilavan.guess.MyStockActivity;
import com.brilavan.brilavan.guess.NoticeActivity;
import com.brilavan.brilavan.guess.SettingUrlActivity;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.CircleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed by view id, handles the tabs,
 * the drawer rows and the tutorial overlay.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in slideMenu with its drawer indicator turned off. Its toolbar navigation click opens
     * the drawer from the start edge.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerLayout;
    private CircleImageView civ_head;
    private ImageView iv_notice;
    private TextView tv_name, tv_level, tv_sign, tv_starid, tv_sign_num,tv_kefu,tv_guanfang;
    private RelativeLayout rl_my_money, rl_my_count, rl_trade_url, rl_my_binding, rl_suggestion, rl_tuiguang, rl_task, rl_exit,rl_starshop;
    private FragmentManager fragmentManager;
    /**
     * The tab the user last picked: 0 guess, 1 find, 2 roll, 3 shop, 4 agent. A tap on the
     * tutorial overlay reads it to decide which tutorial flag to clear. The startup selection in
     * onCreate does not set it, but its default of 0 matches tab 0.
     */
    private int tabPage = 0;
    /**
     * Tab页面
     */
    private RelativeLayout mTabBtnGuess, mTabBtnFind, mTabBtnRoll, mTabBtnShop, mTabBtnAgent;
    /**
     * Each fragment field stays null until its tab is first selected. From then on the same
     * instance is only shown or hidden and never re-created, and hideFragments skips the ones that
     * are still null.
     */
    private GuessFragment mTabGuess;
    private FindFragment mTabFind;
    private RollFragment mTabRoll;
    private ShopFragment mTabShop;
    private AgentFragment mTabAgent;
    /**
     * Opened once in initViews on the private file "user_id". It holds the login identity, the
     * cached profile and the tutorial flags, and logout clears all of it.
     */
    private SharedPreferences preferences;
    private String token, head, nickname, promo;
    /**
     * userId and noticeId read as -1 when nothing is stored. In that case getMyinfo sends the
     * string "-1" as the user id.
     */
    private int userId , noticeId;
    private Boolean isfirst;
    private Effectstype effect;
    private LayoutInflater mInflater;
    private NiftyDialogBuilder dialogBuilder;
    /**
     * Each flag is true while its tutorial step has not been dismissed. They default to true, so
     * on a fresh install every step is shown once.
     */
    private boolean guess_teach_1,guess_teach_2,roll_teach_1,shop_teach_1,agent_teach_1;
    /**
     * One overlay image shared by every tab. Its picture is swapped to the current step's image
     * instead of using a view per step.
     */
    ImageView imgTeach;


    /**
     * The order of steps matters. The no-title feature must be requested before setContentView,
     * initViews must bind the tab views and the overlay before setTabSelection uses them, and
     * fragmentManager must be set before setTabSelection opens a transaction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // A translucent status bar lets the layout draw beneath the system status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Paired with the unregister call in onDestroy. Once registered, the @Subscriber methods
        // below receive posts tagged "sildemenu", "notice" and "worldcup".
        EventBus.getDefault().register(this);
        initViews();
        fragmentManager = getFragmentManager();
        // Tab 0 is shown first, and the overlay state set in initViews already matches that tab.
        setTabSelection(0);
        slideMenu();
        // Both requests run in the background. Their callbacks fill the drawer labels or show the
        // update dialog later, after onCreate has returned.
        getVersion();
        getQQinfo();
        // The receiver is removed again in onDestroy.
        registerMessageReceiver();  // used for receive msg

    }

    /**
     * Binds the drawer header and its menu rows, sends their clicks to onClick, and sets up the
     * drawer toggle. tv_kefu and tv_guanfang get no click listener, because getQQinfo only writes
     * text into them.
     */
    private void slideMenu() {
        // 侧边栏
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        civ_head =  (CircleImageView) findViewById(R.id.civ_head);
        iv_notice =  (ImageView) findViewById(R.id.iv_notice);
        tv_name =  (TextView) findViewById(R.id.tv_name);
        tv_level =  (TextView) findViewById(R.id.tv_level);
        tv_sign =  (TextView) findViewById(R.id.tv_sign);
        tv_starid =  (TextView) findViewById(R.id.tv_starid);
        tv_sign_num =  (TextView) findViewById(R.id.tv_sign_num);
        rl_my_money =  (RelativeLayout) findViewById(R.id.rl_my_money);
        rl_my_count =  (RelativeLayout) findViewById(R.id.rl_my_count);
        rl_trade_url =  (RelativeLayout) findViewById(R.id.rl_trade_url);
        rl_my_binding =  (RelativeLayout) findViewById(R.id.rl_my_binding);
        rl_suggestion =  (RelativeLayout) findViewById(R.id.rl_suggestion);
        rl_tuiguang =  (RelativeLayout) findViewById(R.id.rl_tuiguang);
        rl_task =  (RelativeLayout) findViewById(R.id.rl_task);
        rl_exit =  (RelativeLayout) findViewById(R.id.rl_exit);
        tv_kefu=  (TextView) findViewById(R.id.tv_kefu);
        tv_guanfang=  (TextView) findViewById(R.id.tv_guanfang);

        civ_head.setOnClickListener(this);
        iv_notice.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        rl_my_count.setOnClickListener(this);
        rl_trade_url.setOnClickListener(this);
        rl_my_binding.setOnClickListener(this);
        rl_suggestion.setOnClickListener(this);
        rl_tuiguang.setOnClickListener(this);
        rl_task.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        rl_my_money.setOnClickListener(this);

        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawopen, R.string.drawclose) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Asks for the options menu to be rebuilt each time the drawer closes, and
                // likewise when it opens below.
                supportInvalidateOptionsMenu();

            }
            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }
        };

        // With the indicator off the toggle draws no drawer icon. Navigation clicks reach the
        // listener set below instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Brings the toggle's state into line with whether the drawer is currently open.
        mDrawerToggle.syncState();
        // Registering the toggle as the drawer listener is what makes its onDrawerOpened and
        // onDrawerClosed callbacks run.
        drawerLayout.setDrawerListener(mDrawerToggle);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //第一个参数为存放地方的文件名字，第二个参数mode为Context.MODE_PRIVATE代表访问权限为私有的
        if (preferences == null) {
            // The null check means the preferences object is created only once, even if initViews
            // runs again.
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        noticeId = preferences.getInt("notice_id", -1);
        isfirst = preferences.getBoolean("isFirstIn", false);
        // These defaults mean a missing key counts as a tutorial step not yet seen.
        guess_teach_1 = preferences.getBoolean("guess_teach_1", true);
        guess_teach_2 = preferences.getBoolean("guess_teach_2", true);
        roll_teach_1 = preferences.getBoolean("roll_teach_1", true);
        shop_teach_1 = preferences.getBoolean("shop_teach_1", true);
        agent_teach_1 = preferences.getBoolean("agent_teach_1", true);

        // One dialog builder shared by the logout dialog and the promo dialog. Each of them sets
        // its own view before calling show.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        mInflater = LayoutInflater.from(this);

        imgTeach = (ImageView) findViewById(R.id.main_teach_img);
        mTabBtnGuess =  (RelativeLayout) findViewById(R.id.id_tab_guess);
        mTabBtnFind =  (RelativeLayout) findViewById(R.id.id_tab_find);
        mTabBtnRoll =  (RelativeLayout) findViewById(R.id.id_tab_roll);
        mTabBtnShop =  (RelativeLayout) findViewById(R.id.id_tab_shop);
        mTabBtnAgent =  (RelativeLayout) findViewById(R.id.id_tab_agent);
        imgTeach.setOnClickListener(this);
        mTabBtnGuess.setOnClickListener(this);
        mTabBtnFind.setOnClickListener(this);
        mTabBtnRoll.setOnClickListener(this);
        mTabBtnShop.setOnClickListener(this);
        mTabBtnAgent.setOnClickListener(this);
        // Picks the startup overlay for the guess tab. If step 1 is pending it shows step 1. If
        // only step 2 is pending it shows step 2. Otherwise it hides the overlay. For example,
        // with guess_teach_1 false and guess_teach_2 true, the step 2 image appears.
        if (guess_teach_1 == true){
            imgTeach.setVisibility(View.VISIBLE);
            imgTeach.setImageResource(R.mipmap.guess_teach_1);
        }else if (guess_teach_2 == true){
            imgTeach.setVisibility(View.VISIBLE);
            imgTeach.setImageResource(R.mipmap.guess_teach_2);
        }else {
            imgTeach.setVisibility(View.GONE);
        }

    }

    /**
     * Any EventBus post tagged "sildemenu" opens the drawer. The string payload is ignored.
     */
    @Subscriber(tag = "sildemenu")
    public void sildemenu(String i) {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Reloads the profile on every resume, so the drawer shows changes made in other screens, such
     * as a new sign-in status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyinfo(userId, token);
        // getIntent returns the intent that started this activity, so the same "position" extra is
        // applied again on every resume. Position 1 selects tab 0, and position 3 selects tab 3
        // and sets tabPage to match. Any other value leaves the current tab as it is.
        int position = getIntent().getIntExtra("position", 0);
        switch (position) {
            case 1:
                setTabSelection(0);
                Intent ig = new Intent();
                ig.setClass(MainActivity.this, GuessFragment.class);
                ig.putExtra("id", 1);
                break;
            case 3:
                Intent ir = new Intent();
                ir.setClass(MainActivity.this, ShopFragment.class);
                tabPage = 3;
                setTabSelection(3);
                break;

        }

        // A static flag that other code can read to tell whether this screen is in front. onPause
        // clears it before calling super.
        isForeground =true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                startActivity(new Intent(this, SignActivity.class));
                break;
            // Each tap advances only the tutorial step that belongs to the tab being shown, and
            // commit saves the flag right away so that step is not shown again. On tab 0 with both
            // guess flags true, the first tap swaps in the step 2 image and the second tap hides
            // the overlay. Tab 1 has no step, so taps there change nothing.
            case R.id.main_teach_img:
                if (guess_teach_1 == true&&tabPage == 0){
                    imgTeach.setImageResource(R.mipmap.guess_teach_2);
                    preferences.edit().putBoolean("guess_teach_1", false).commit();
                    guess_teach_1 = false;
                }else if(guess_teach_2 == true&&tabPage == 0){
                    preferences.edit().putBoolean("guess_teach_2", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    guess_teach_2 = false;
                }else if(roll_teach_1 == true&&tabPage == 2){
                    preferences.edit().putBoolean("roll_teach_1", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    roll_teach_1 = false;
                }else if(shop_teach_1 == true&&tabPage == 3){
                    preferences.edit().putBoolean("shop_teach_1", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    shop_teach_1 = false;
                }else if(agent_teach_1 == true&&tabPage == 4){
                    preferences.edit().putBoolean("agent_teach_1", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    agent_teach_1 = false;
                }

                break;
            case R.id.civ_head:
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.rl_my_binding:
                startActivity(new Intent(this, SystemSettingActivity.class));
                break;
            case R.id.iv_notice:
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.id.rl_my_count:
                startActivity(new Intent(this, MyStockActivity.class));
                break;
            case R.id.rl_my_money:
                startActivity(new Intent(this, MoneyTypeActivity.class));
                break;
            case R.id.rl_task:
                startActivity(new Intent(this, SignActivity.class).putExtra("index", 1));
                break;
            case R.id.rl_trade_url:
                startActivity(new Intent(this, SettingUrlActivity.class));
                break;
            case R.id.rl_suggestion:
                startActivity(new Intent(this, SuggesttionActivity.class));
                break;
            case R.id.rl_tuiguang:
               startActivity(new Intent(this, PartyWebActivity.class)
                        .putExtra("skip_url", "http://www.app-server.example/api/activity/invite")
                        .putExtra("share_url", "http://www.app-server.example/api/activity/invite")
                        .putExtra("title", "星运邀请好友")
                        .putExtra("content", "给你失业的朋友介绍一份工作"));
                break;
            case R.id.rl_exit:
                // The dialog builder reads this field when dialogShow runs, so it must be set
                // first.
                effect = Effectstype.Fall;
                dialogShow(v);
                break;
            case R.id.id_tab_guess:
                // tabPage is set before setTabSelection so that a tap on the overlay works on the
                // tab that is actually visible. The same pattern holds for the tab cases below.
                tabPage = 0;
                setTabSelection(0);
                break;
            case R.id.id_tab_roll:
                tabPage = 2;
                setTabSelection(2);
                break;
            case R.id.id_tab_agent:
                tabPage = 4;
                setTabSelection(4);
                break;
            case R.id.id_tab_shop:
                tabPage = 3;
                setTabSelection(3);
                break;
            case R.id.id_tab_find:
                tabPage = 1;
                setTabSelection(1);
                break;
            case R.id.rl_star_party:
                startActivity(new Intent(this, MajorPartyActivity.class));
                break;

        }

    }

    /**
     * 切换到指定的Tab页面
     */
    @SuppressLint("NewApi")
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        resetBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // For each index the tab icon is highlighted, and the fragment is either created and added
        // to id_content on its first visit or shown again. An index outside 0 to 4 leaves every
        // fragment hidden and every icon unselected.
        switch (index) {
            case 0:
                ImageView new_guess = mTabBtnGuess.findViewById(R.id.btn_tab_guess);
                new_guess.setImageResource(R.mipmap.guess_select);
                if (mTabGuess == null) {
                    mTabGuess = new GuessFragment();
                    transaction.add(R.id.id_content, mTabGuess);
                } else {
                    transaction.show(mTabGuess);
                }
                break;
            case 1:

                ImageView new_find = mTabBtnFind.findViewById(R.id.btn_tab_find);
                new_find.setImageResource(R.mipmap.xingzuo_select);
                if (mTabFind == null) {
                    mTabFind = new FindFragment();
                    transaction.add(R.id.id_content, mTabFind);
                } else {
                    transaction.show(mTabFind);
                }
                break;
            case 2:
                // This only turns the overlay on when the roll step is still pending. The overlay
                // is hidden by the tap handler in onClick, not here. The shop and agent cases
                // below work the same way.
                if (roll_teach_1 == true){
                    imgTeach.setVisibility(View.VISIBLE);
                    imgTeach.setImageResource(R.mipmap.roll_teach_1);
                }
                ImageView new_roll = mTabBtnRoll.findViewById(R.id.btn_tab_roll);
                new_roll.setImageResource(R.mipmap.roll_select);
                if (mTabRoll == null) {
                    mTabRoll = new RollFragment();
                    transaction.add(R.id.id_content, mTabRoll);
                } else {
                    transaction.show(mTabRoll);
                }
                break;
            case 3:
                if (shop_teach_1 == true){
                    imgTeach.setVisibility(View.VISIBLE);
                    imgTeach.setImageResource(R.mipmap.shop_teach_1);
                }
                ImageView new_shop = mTabBtnShop.findViewById(R.id.btn_tab_shop);
                new_shop.setImageResource(R.mipmap.shop_select);
                if (mTabShop == null) {
                    mTabShop = new ShopFragment();
                    transaction.add(R.id.id_content, mTabShop);
                } else {
                    transaction.show(mTabShop);
                }
                break;
            case 4:
                if (agent_teach_1 == true){
                    imgTeach.setVisibility(View.VISIBLE);
                    imgTeach.setImageResource(R.mipmap.agent_teach_1);
                }
                ImageView new_agent = mTabBtnAgent.findViewById(R.id.btn_tab_agent);
                new_agent.setImageResource(R.mipmap.agent_select);
                if (mTabAgent == null) {
                    mTabAgent = new AgentFragment();
                    transaction.add(R.id.id_content, mTabAgent);
                } else {
                    transaction.show(mTabAgent);
                }
                break;

        }
        // A single commit applies the hide, add and show operations together, so after it runs
        // only the selected fragment is visible. The commit is scheduled and is not applied at
        // once.
        transaction.commit();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void resetBtn() {

        // Every icon is set to its unselected image, so setTabSelection only has to highlight the
        // chosen one.
        ImageView guess = mTabBtnGuess.findViewById(R.id.btn_tab_guess);
        guess.setImageResource(R.mipmap.guess_unselect);

        ImageView find = mTabBtnFind.findViewById(R.id.btn_tab_find);
        find.setImageResource(R.mipmap.xingzuo_unselect);

        ImageView roll = mTabBtnRoll.findViewById(R.id.btn_tab_roll);
        roll.setImageResource(R.mipmap.roll_unselect);

        ImageView shop = mTabBtnShop.findViewById(R.id.btn_tab_shop);
        shop.setImageResource(R.mipmap.shop_unselect);

        ImageView agent = mTabBtnAgent.findViewById(R.id.btn_tab_agent);
        agent.setImageResource(R.mipmap.agent_unselect);

    }

    /**
     * Only fragments that already exist are hidden. A null field means that tab was never added to
     * the container, so there is nothing to hide.
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (mTabGuess != null) {
            transaction.hide(mTabGuess);
        }
        if (mTabFind != null) {
            transaction.hide(mTabFind);
        }
        if (mTabRoll != null) {
            transaction.hide(mTabRoll);
        }
        if (mTabShop != null) {
            transaction.hide(mTabShop);
        }
        if (mTabAgent != null) {
            transaction.hide(mTabAgent);
        }
    }

    /**
     * Fetches the profile with a GET request that carries userid and token. onError does nothing,
     * so a failed request leaves the drawer showing its previous values.
     */
    private void getMyinfo(int userid, String token) {
        OkHttpUtils.get().url("http://www.app-server.example/api/user/userinfo")
                .addParams("userid", userid + "")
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
                            int statusCode = jsonObject.optInt("status");
                            // On status 200 the "data" field is read as a string and parsed again
                            // as a JSON object. Any other status shows the server's "message" as a
                            // toast. Malformed JSON throws JSONException, which is caught below,
                            // and the views stay as they were.
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    // head and nickname are also kept in fields because getAchieve
                                    // passes them to the share screen. They stay null until a
                                    // response arrives.
                                    head = object.optString("avatar185");
                                    nickname = object.optString("nickname");
                                    promo = object.optString("promo");
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("head", head);
                                    editor.putString("nickname", nickname);
                                    editor.putString("promo", promo);
                                    editor.commit();
                                    // Glide is given the application context, so the avatar load
                                    // is tied to the application's lifetime rather than this
                                    // activity's.
                                    Glide.with(ExampleApplication.getContext()).load(object.optString("avatar185"))
                                            .crossFade()
                                            .into(civ_head);
                                    tv_name.setText(object.optString("nickname"));
                                    tv_starid.setText("星运ID:" + object.optString("id"));
                                    tv_level.setText("Lv." + object.optString("sl_level"));
                                    tv_sign_num.setText("今日签到可获得" + object.optInt("expected_earnings") + "星运碎片");
                                    // A sign_status of 0 shows "go sign in" and 1 shows "signed
                                    // in". Any other value leaves the label's current text.
                                    switch (object.optInt("sign_status")) {
                                        case 0:
                                            tv_sign.setText("去签到");
                                            break;
                                        case 1:
                                            tv_sign.setText("已签到");
                                            break;
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(MainActivity.this, jsonObject.optString("message"));
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Compares the installed versionName with the server's "version" by exact string equality. For
     * example, "1.2.0" against "1.2.1" opens the update dialog, while "1.2.0" against "1.2.0" does
     * nothing. Any difference triggers the dialog, whichever version is newer.
     */
    private void getVersion() {
        OkHttpUtils.get().url("http://www.app-server.example/api/terms/android_versionnumber")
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
                                    String releaseNotes = jsonObject.optString("releaseNotes");
                                    String trackViewUrl = jsonObject.optString("trackViewUrl");
                                    String version = getVersionName();
                                    String serverVersion = jsonObject.optString("version");
                                    if (!version.equals(serverVersion)) {
                                        showUpdateDialog(releaseNotes, trackViewUrl);
                                    }
                                    break;
                                // On any status other than 200 the flow moves on to the
                                // achievement check. So getAchieve runs only when the version
                                // request answers with a non-200 status.
                                default:
                                    getAchieve();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server for an achievement belonging to this user. On status 200 it opens the share
     * screen with the achievement's id, name, description and picture, plus the head and nickname
     * cached by getMyinfo. Any other status does nothing.
     */
    private void getAchieve() {
        OkHttpUtils.get().url("http://www.app-server.example/api/achieve/inquiry")
                .addParams("user_id", userId + "")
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
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    int id = object.optInt("id");
                                    String name = object.optString("name");
                                    String description = object.optString("description");
                                    String pic = object.optString("pic");
                                    // The extras are cross-mapped: the "title" extra carries the
                                    // achievement name and the "name" extra carries its
                                    // description.
                                    startActivity(new Intent(MainActivity.this, CheckAchieveShareActivity.class)
                                            .putExtra("achieveId", id)
                                            .putExtra("title", name)
                                            .putExtra("name", description)
                                            .putExtra("pic", pic)
                                            .putExtra("head", head)
                                            .putExtra("nickname", nickname));
                                    break;
                                default:
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the customer-service contact and group numbers and writes them into the drawer's two
     * contact labels. A failed request or a non-200 status leaves the labels as they are.
     */
    private void getQQinfo() {
        OkHttpUtils.get().url("http://www.app-server.example/api/user/getSlInfo")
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
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                    
                                    String group_qq = object.optString("group_qq");
                                    String custom_service_qq = object.optString("custom_service_qq");
                                    tv_kefu.setText("客服QQ:"+custom_service_qq);
                                    tv_guanfang.setText("官方QQ群:"+group_qq);
                                    break;
                                default:
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the installed package's versionName, which getVersion compares against the server's
     * value.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String name = pi.versionName;
        int versionCode = pi.versionCode;
        return name;
    }

    /**
     * Reverses the two registrations made in onCreate. Glide requests are paused only when this
     * runs on the main thread and the activity is not finishing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (Util.isOnMainThread() && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
    }

    /**
     * A custom dialog for app updates. setCancelable(false) means back presses and outside taps
     * cannot close it, so only its two buttons can. The content view and the wrap-content size are
     * set after show.
     */
    public void showUpdateDialog(String content, String url) {
        View view = (getLayoutInflater()).inflate(R.layout.update_version_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView dialog_massage = (TextView) view.findViewById(R.id.dialog_massage);
        dialog_massage.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens the server-supplied link with ACTION_VIEW and then
                // dismisses the dialog.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * Any EventBus post tagged "notice" shows its string payload in the notice dialog.
     */
    @Subscriber(tag = "notice")
    public void notice(String s) {
        showNoticeDialog(s);
    }

    /**
     * Posts tagged "worldcup" open the promo dialog. The string payload is ignored.
     */
    @Subscriber(tag = "worldcup")
    public void worldcup(String s) {
        worldCup();
    }

    /**
     * Shows the text in a one-button AlertDialog. Unlike the update dialog, this one keeps the
     * builder's default cancelable behaviour.
     */
    public void showNoticeDialog(String content) {
        View view = (getLayoutInflater()).inflate(R.layout.update_notice_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();

        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView dialog_massage = (TextView) view.findViewById(R.id.dialog_massage);
        dialog_massage.setText(content);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 用于jpush
     */
    public static final String KEY_TITLE = "title";
    /**
     * Extra keys that the message receiver reads from incoming push-message broadcasts.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * The action that MessageReceiver listens for. The broadcast's action must match it exactly
     * before any extras are read.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.brilavan.brilavan.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground = false;

    /**
     * Registers through the project's LocalBroadcastManager with the highest system priority on
     * the filter. The matching unregister call is in onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * An inner class, so it can reach the activity's constants. It checks the action first, then
     * reads the message and extras, and appends the extras line only when ExampleUtil.isEmpty
     * reports them as non-empty. Any exception is caught and ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 退出登录
     */

    private void dialogShow(View v) {

        // The logout layout is inflated fresh each time, so its button listeners attach to the
        // views that are about to be shown.
        View dialogView = mInflater.inflate(R.layout.exit_view, null);

        Button btn_no = (Button) dialogView.findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialogView.findViewById(R.id.btn_yes);


        // Uses the shared builder with a 700 ms entrance animation in the effect chosen by the
        // caller. Touching outside the dialog does not dismiss it.
        dialogBuilder
                .withTitle(null)
                .isCancelableOnTouchOutside(false)                           //点击外部不可消除
                .withDuration(700)
                .withEffect(effect)
                .setCustomView(dialogView, v.getContext())
                .show();

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear removes every stored key, including the tutorial flags, so the next login
                // sees the tutorial again. finish takes this screen off the back stack, so back
                // from the login screen does not return here.
                preferences.edit().clear().commit();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                dialogBuilder.dismiss();

            }
        });
    }


    /**
     * Shows a promo dialog through the same shared builder, reusing whatever effect the field last
     * held. Only the close icon dismisses it.
     */
    private void worldCup(){
        View dialogView = mInflater.inflate(R.layout.dialog_activity, null);

        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        Button btn_detail = (Button) dialogView.findViewById(R.id.btn_detail);


        dialogBuilder
                .withTitle(null)
                .isCancelableOnTouchOutside(false)                           //点击外部不可消除
                .withDuration(700)
                .withEffect(effect)
                .setCustomView(dialogView, this)
                .show();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        // The details button opens the promo page in PartyWebActivity with its page and share
        // links, title and text. The dialog stays open behind that page.
        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PartyWebActivity.class)
                        .putExtra("skip_url", "http://www.app-server.example/api/activity/worldcup2018")
                        .putExtra("share_url", "http://www.app-server.example/api/activity/worldcup2018")
                        .putExtra("title", "世界杯，来星运我们等你")
                        .putExtra("content", "夏日狂欢，集卡赢大奖，来星运奖品领不停！"));

            }
        });
    }
}
