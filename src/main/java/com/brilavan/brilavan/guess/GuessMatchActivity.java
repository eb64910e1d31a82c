/*
 * Shows one betting plate of a match: two teams with images and odds, a countdown or status label,
 * the user's own bets, and a tabbed list of other users' bets. The screen also lets the user
 * place, add to, switch or cancel a bet. initView reads the user id and token from preferences and
 * the plate id from the launching intent, binds views and adapters, then starts getPlateInfo and
 * getRecent; initEvent attaches the listeners. getPlateInfo turns the server's plate and guessinfo
 * objects into view state and into the side, changeover_times and cancel_times fields. onClick
 * later reads those fields to choose between opening GuessTeamActivity and showing the switch
 * dialog. Switch and cancel replies, pull-to-refresh and the "refrsh" bus event all lead back to
 * getPlateInfo.
 */
package com.brilavan.brilavan.guess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.GuessMatchAdapter;
import com.brilavan.adapter.MyMatchGuessAdapter;
import com.brilavan.bean.Guess;
import com.brilavan.bean.MyMatchGuess;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.jpush.ExampleApplication;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.SharePageActivity;
import com.brilavan.brilavan.WebGuizeActivity;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.Anticlockwise;
import com.brilavan.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * GuessMatchActivity--子玩法
 */

public class GuessMatchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, Anticlockwise.OnTimeCompleteListener {

    private ImageView iv_img_left;
    private ImageView iv_img_right;
    private TextView tv_left_name;
    private TextView tv_right_name;
    private TextView tv_left_odds;
    private TextView tv_right_odds;
    private TextView tv_guess_left;
    private TextView tv_guess_right;
    private RadioGroup radioGroup;
    private RadioButton rbt_01;
    private RadioButton rbt_02;
    private TextView tv_guess_name;
    private ImageView iv_back;
    private NoScrollListView lv_data;
    /**
     * Rows of the lower list. getRecent and getRich only append to it, so onCheckedChanged clears
     * it before each reload; guessMatchAdapter is built on this same list object.
     */
    private List<Guess> guessList = new ArrayList<>();
    /**
     * The user's own bets on this plate. myMatchGuessAdapter wraps this same list object, so
     * getPlateInfo clears and refills it in place rather than assigning a new list.
     */
    private List<MyMatchGuess> matchGuessList = new ArrayList<>();
    private NoScrollListView lv_myguess_data;

    /**
     * Read once in initView from the user_id preferences file, -1 when absent, and sent as user_id
     * with every request.
     */
    private int userId;
    /**
     * Session token from the same preferences, null when absent, and added to every request's
     * parameters.
     */
    private String token;
    private SharedPreferences preferences;
    private GuessMatchAdapter guessMatchAdapter;
    private MyMatchGuessAdapter myMatchGuessAdapter;
    /**
     * Shows guessinfo's guess_sum text exactly as the server sends it.
     */
    private TextView tv_price_total;

    /**
     * Profit field: potential_profit for plate statuses 0 to 3 and reward_sum for statuses 4 to 6.
     */
    private TextView tv_shouyi;
    private TextView tv_cancel;
    private SwipeRefreshLayout sr_layout;
    private TextView tv_title;
    /**
     * Countdown shown only while the plate status is 0; each such load calls initTime and start on
     * it again.
     */
    private Anticlockwise tv_time;
    private TextView tv_state;

    private TextView tv_match_left;
    private TextView tv_match_right;
    private LayoutInflater mInflater;
    private NiftyDialogBuilder dialogBuilder;
    private Effectstype effect;
    private ImageView iv_guize;
    /**
     * Team, odds, title and match values cached by getPlateInfo only so the share button in
     * showGuessDialog can pass them on as intent extras.
     */
    private String aImg;
    private String bImg;
    private String aName;
    private String bName;
    private String aOdds;
    private String bOdds;
    private String mName;
    private String aMatch;
    private String bMatch;
    /**
     * -1 when the launching intent has no "id" extra. It is sent as id to the plate request and as
     * plate_id to every other request.
     */
    private int plateId;//子玩法id
    /**
     * Set from guessinfo on each successful getPlateInfo. onClick uses it to decide whether a team
     * button means a new or added bet or a side switch.
     */
    private int side;//未下注0，A方1，B方2
    /**
     * Switch count from guessinfo. Only 0 lets the switch dialog open; any other value shows a
     * toast instead. The value 1 also hides the button of the team not held.
     */
    private int changeover_times;
    /**
     * Cancel count from guessinfo. While the plate is open and a side is held, the cancel button
     * is hidden when this equals 1 and shown for any other value.
     */
    private int cancel_times;
    /**
     * Whether the tutorial overlay is still to be shown. It is true by default, so a first run
     * shows it; the first tap on the overlay sets it false, in memory and in preferences.
     */
    private boolean guess_teach_3;
    private ImageView imgTeach;
    /**
     * Rules page opened in WebGuizeActivity when the rules icon is tapped.
     */
    private String guessUrl = "http://www.guess-api.example/api/terms/guess_rule";

    @Override
    public int getLayoutID() {
        return R.layout.activity_guess_match;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; the refrsh and dismiss subscribers below
        // receive events only between these two points.
        EventBus.getDefault().register(this);
        // preferences is null on a fresh instance, so this always loads the user_id file here. The
        // same handle is reused in onClick to persist the tutorial flag.
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);//默认id为-1
        token = preferences.getString("token", null);//默认token为null

        // The overlay covers the screen until tapped; its tap handler in onClick hides it and
        // stores false under guess_teach_3.
        guess_teach_3 = preferences.getBoolean("guess_teach_3", true);
        imgTeach = (ImageView) findViewById(R.id.guess_teach_img);
        if (guess_teach_3) {
            imgTeach.setVisibility(View.VISIBLE);
            imgTeach.setImageResource(R.mipmap.guess_teach_3);
        } else {
            imgTeach.setVisibility(View.GONE);
        }
        // Kept in fields for showGuessDialog, which reuses this single builder and inflater every
        // time the success dialog is shown.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        mInflater = LayoutInflater.from(this);
        plateId = getIntent().getIntExtra("id", -1);//默认id为-1
        sr_layout= (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_img_left = (ImageView) findViewById(R.id.iv_img_left);
        iv_img_right = (ImageView) findViewById(R.id.iv_img_right);
        tv_left_name = (TextView) findViewById(R.id.tv_left_name);
        tv_right_name = (TextView) findViewById(R.id.tv_right_name);
        tv_left_odds = (TextView) findViewById(R.id.tv_left_odds);
        tv_right_odds = (TextView) findViewById(R.id.tv_right_odds);
        tv_guess_left = (TextView) findViewById(R.id.tv_guess_left);
        tv_guess_right = (TextView) findViewById(R.id.tv_guess_right);
        tv_guess_name = (TextView) findViewById(R.id.tv_guess_name);
        iv_guize = (ImageView) findViewById(R.id.iv_guize);
        lv_myguess_data = (NoScrollListView) findViewById(R.id.lv_myguess_data);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_time = (Anticlockwise) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_match_left = (TextView) findViewById(R.id.tv_match_left);
        tv_match_right = (TextView) findViewById(R.id.tv_match_right);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbt_01 = (RadioButton) findViewById(R.id.rbt_01);
        rbt_02 = (RadioButton) findViewById(R.id.rbt_02);
        lv_data = (NoScrollListView) findViewById(R.id.lv_data);
        // Both adapters wrap the list objects held in fields, so later changes to those lists need
        // only a notifyDataSetChanged to appear.
        guessMatchAdapter = new GuessMatchAdapter(this, guessList);
        lv_data.setAdapter(guessMatchAdapter);
        myMatchGuessAdapter = new MyMatchGuessAdapter(this, matchGuessList);
        lv_myguess_data.setAdapter(myMatchGuessAdapter);
        // Starts on the first tab, with its label white and the other black, as onCheckedChanged
        // does. The group listener is attached only in initEvent, which uses views found here and
        // so must run later; that is why getRecent is called directly below instead of relying on
        // a check event.
        rbt_01.setChecked(true);
        rbt_02.setChecked(false);
        rbt_01.setTextColor(Color.parseColor("#ffffff"));
        rbt_02.setTextColor(Color.parseColor("#000000"));
        // The header and my-bets request and the lower-list request run independently, and either
        // may finish first.
        getPlateInfo();
        getRecent();
    }

    @Override
    public void initEvent() {
        // Each of these views uses this activity as its click listener, so onClick dispatches on
        // the view id.
        imgTeach.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tv_time.setOnTimeCompleteListener(this);
        tv_guess_left.setOnClickListener(this);
        tv_guess_right.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_guize.setOnClickListener(this);

        // Pull-to-refresh reloads only the plate header and the user's own bets; the lower list is
        // reloaded only by switching tabs.
        sr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPlateInfo();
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
            case R.id.iv_guize:
                // Opens the rules page, passing the rules address and the title "竞猜规则" (guess
                // rules) as extras.
                startActivity(new Intent(this,WebGuizeActivity.class).putExtra("url",guessUrl).putExtra("title","竞猜规则"));
                break;
            // The left button means switch when the user holds team B (side 2). Otherwise it opens
            // the betting screen for the left team: a first bet when side is 0, an added bet when
            // side is 1.
            case R.id.tv_guess_left:
                //0未支持， 1 A方， 2 B方
                if (side == 2) {
                    // Only a user who has never switched gets the confirmation dialog; that
                    // dialog's confirm button calls changeGuess.
                    if (changeover_times==0) {
                        showUpdateDialog("只能更换一次下注队伍，确定更换吗？");
                    } else {
                        showToast(this, "您已经切换过一次下注");
                    }
                } else {
                    // Passes index 1 for the left team, the plate id, and the left match label and
                    // odds exactly as displayed, so both reflect the last getPlateInfo result.
                    startActivity(new Intent(this, GuessTeamActivity.class)
                            .putExtra("index", 1)
                            .putExtra("plateId", plateId)
                            .putExtra("guess_name", tv_match_left.getText().toString())
                            .putExtra("odds", tv_left_odds.getText().toString()));
                }
                break;
            // Mirror of the left button: when the user holds team A (side 1) this button means
            // switch; otherwise it opens the betting screen with index 2 and the right team's
            // label and odds.
            case R.id.tv_guess_right:
                if (side == 1) {
                    if (changeover_times==0) {
                        showUpdateDialog("只能更换一次下注队伍，确定更换吗？");
                    } else {
                        showToast(this,"您已经切换过一次下注");
                    }
                } else {
                    startActivity(new Intent(this, GuessTeamActivity.class)
                            .putExtra("index", 2)
                            .putExtra("plateId", plateId)
                            .putExtra("guess_name", tv_match_right.getText().toString())
                            .putExtra("odds", tv_right_odds.getText().toString()));
                }
                break;
            case R.id.tv_cancel:
                // Asks for confirmation first; the dialog's confirm button sends cancelGuess.
                showCancleDialog("只能取消一次，确定取消吗？");
                break;
            // Hides the tutorial overlay once. commit writes the flag synchronously, so the
            // overlay stays hidden on the next launch.
            case R.id.guess_teach_img:
                if (guess_teach_3) {
                    preferences.edit().putBoolean("guess_teach_3", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    guess_teach_3 = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a "refrsh" event is posted on the default bus. It starts a plate reload and shows
     * the success dialog at once, without waiting for the reload to finish.
     */
    @Subscriber(tag = "refrsh")
    public void refrsh(String message) {
        getPlateInfo();
        showGuessDialog();
    }

    /**
     * Runs on a "dismiss" bus event and hides both team buttons; a later getPlateInfo that reports
     * status 0 with side 0 or 1 switch can show them again.
     */
    @Subscriber(tag = "dismiss")
    public void dismiss(String message) {
        tv_guess_left.setVisibility(View.GONE);
        tv_guess_right.setVisibility(View.GONE);
    }

    /**
     * Loads the plate and the user's bet state and applies both to the screen. The response's data
     * holds a plate object with team names, images, odds, status and start time. It also holds a
     * guessinfo object with the user's side, switch and cancel counts, stake total, profit figures
     * and bet list. It is called from initView, pull-to-refresh, the refrsh event and after a
     * successful switch or cancel.
     */
    private void getPlateInfo() {
        OkHttpUtils.post()
                .url("http://www.guess-api.example/api/plate/getUserPlateById")
                .addParams("id", plateId + "")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .build().execute(new com.tallera.utils.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                sr_layout.setRefreshing(false);
                MakeToast.showToast(GuessMatchActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode) {
                        case 200:
                            // The nested objects are read through optString and parsed again. A
                            // missing one makes the JSONObject constructor throw, so the rest of
                            // this branch is skipped and the catch only logs the exception.
                            JSONObject object = new JSONObject(jsonObject.optString("data"));
                            JSONObject ob = new JSONObject(object.optString("plate"));//详情
                            JSONObject obj = new JSONObject(object.optString("guessinfo"));//我的竞猜
                           
                            aImg = ob.optString("team_a_imgurl");
                            bImg = ob.optString("team_b_imgurl");
                            aName = ob.optString("team_a_name");
                            bName = ob.optString("team_b_name");
                            // Two-decimal copies kept for the share page. optDouble gives NaN for
                            // a missing value, which formats as "NaN".
                            aOdds = String.format("%.2f", ob.optDouble("left_odds"));
                            bOdds = String.format("%.2f", ob.optDouble("right_odds"));
                            aMatch = ob.optString("match_left");
                            bMatch = ob.optString("match_right");
                            mName = ob.optString("match_title") + ob.optString("plate_title");

                            // Images load through the application context rather than this
                            // activity, so Glide ties these requests to the application's
                            // lifecycle.
                            Glide.with(ExampleApplication.getContext())
                                    .load(ob.optString("team_a_imgurl"))
                                    .into(iv_img_left);
                            Glide.with(ExampleApplication.getContext())
                                    .load(ob.optString("team_b_imgurl"))
                                    .into(iv_img_right);

                            tv_title.setText(ob.optString("match_title") + ob.optString("plate_title"));
                            // Selecting the title lets a long title scroll as a marquee, if the
                            // layout sets marquee ellipsizing.
                            tv_title.setSelected(true);
                            tv_left_name.setText(ob.optString("team_a_name"));
                            tv_right_name.setText(ob.optString("team_b_name"));
                            tv_match_left.setText(ob.optString("match_left"));
                            tv_match_right.setText(ob.optString("match_right"));
                            // Locale.US keeps a dot as the decimal separator on any device locale,
                            // e.g. 1.849 shows as "1.85".
                            tv_left_odds.setText(String.format(Locale.US, "%.2f", ob.optDouble("left_odds")));
                            tv_right_odds.setText(String.format(Locale.US, "%.2f", ob.optDouble("right_odds")));
                            // The higher odds turns #2d741b and the lower #7b221b. For example,
                            // left 1.85 and right 2.10 fail this test and pass the next, so the
                            // left turns #7b221b and the right #2d741b; equal odds grey out both.
                            // If either value is missing, optDouble gives NaN, all three
                            // comparisons are false, and the previous colours stay.
                            if (ob.optDouble("left_odds")>ob.optDouble("right_odds")){
                                tv_left_odds.setTextColor(Color.parseColor("#2d741b"));
                                tv_right_odds.setTextColor(Color.parseColor("#7b221b"));
                            }
                            if (ob.optDouble("left_odds")<ob.optDouble("right_odds")){
                                tv_left_odds.setTextColor(Color.parseColor("#7b221b"));
                                tv_right_odds.setTextColor(Color.parseColor("#2d741b"));
                            }
                            if (ob.optDouble("left_odds")==ob.optDouble("right_odds")){
                                tv_left_odds.setTextColor(Color.parseColor("#cccccc"));
                                tv_right_odds.setTextColor(Color.parseColor("#cccccc"));
                            }
                            tv_price_total.setText(obj.optString("guess_sum"));
                            // Stored for every status, not only while bets are open, because
                            // onClick reads these values after this callback has returned.
                            side = obj.optInt("side");
                            changeover_times = obj.optInt("changeover_times");
                            cancel_times = obj.optInt("cancel_times");
                            // Only status 0 shows the countdown and can show the team buttons;
                            // every other listed status shows a text label and hides both buttons.
                            // Statuses 0 to 3 fill the profit field from potential_profit and 4 to
                            // 6 from reward_sum. An unlisted status leaves the header as it was.
                            switch (ob.optInt("status")) {
                                case 0://竞猜中
                                    tv_state.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.VISIBLE);
                                    // start_time must arrive as a whole-number string for
                                    // Long.parseLong. The countdown receives the difference from
                                    // the DateUtils timestamp: start 1000 and now 940 give 60, and
                                    // a start already past gives a negative value.
                                    long startTime = Long.parseLong(ob.optString("start_time"));
                                    long now = DateUtils.getSecondTimestamp(new Date());
                                    long time = startTime - now;
                                    tv_time.initTime(time);
                                    tv_time.start();

                                    // The six blocks below choose button labels from side and
                                    // changeover_times. With no side, both buttons read "竞猜"
                                    // (guess) and cancel is hidden. With a side and no switch yet,
                                    // the held team's button reads "追加" (add) and the other "换边"
                                    // (switch). After one switch, only the add button stays
                                    // visible. A changeover_times other than 0 or 1 matches none
                                    // of them and leaves the buttons unchanged.
                                    if (side == 0 && changeover_times == 0) {
                                        tv_guess_left.setText("竞猜");
                                        tv_guess_right.setText("竞猜");
                                        tv_guess_name.setText("");
                                        tv_guess_left.setVisibility(View.VISIBLE);
                                        tv_guess_right.setVisibility(View.VISIBLE);
                                        tv_cancel.setVisibility(View.GONE);
                                    }

                                    if (side == 0 && changeover_times == 1) {
                                        tv_guess_left.setText("竞猜");
                                        tv_guess_right.setText("竞猜");
                                        tv_guess_name.setText("");
                                        tv_guess_left.setVisibility(View.VISIBLE);
                                        tv_guess_right.setVisibility(View.VISIBLE);
                                        tv_cancel.setVisibility(View.GONE);
                                    }

                                    if (side == 1 && changeover_times == 0) {
                                        tv_guess_left.setText("追加");
                                        tv_guess_right.setText("换边");
                                        tv_guess_name.setText(ob.optString("team_a_name"));
                                        tv_guess_left.setVisibility(View.VISIBLE);
                                        tv_guess_right.setVisibility(View.VISIBLE);
                                        // Once cancel_times is 1 the cancel button stays hidden;
                                        // any other count, including 0, shows it.
                                        if (cancel_times != 1) {
                                            tv_cancel.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_cancel.setVisibility(View.GONE);
                                        }
                                    }

                                    if (side == 2 && changeover_times == 0) {
                                        tv_guess_left.setText("换边");
                                        tv_guess_right.setText("追加");
                                        tv_guess_name.setText(ob.optString("team_b_name"));
                                        tv_guess_left.setVisibility(View.VISIBLE);
                                        tv_guess_right.setVisibility(View.VISIBLE);
                                        if (cancel_times != 1) {
                                            tv_cancel.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_cancel.setVisibility(View.GONE);
                                        }
                                    }

                                    // After one switch the other team's button is hidden, so its
                                    // switch path in onClick cannot be reached from the screen.
                                    if (side == 1 && changeover_times == 1) {
                                        tv_guess_left.setText("追加");
                                        tv_guess_left.setVisibility(View.VISIBLE);
                                        tv_guess_right.setVisibility(View.GONE);
                                        tv_guess_name.setText(ob.optString("team_a_name"));
                                        if (cancel_times != 1) {
                                            tv_cancel.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_cancel.setVisibility(View.GONE);
                                        }
                                    }

                                    if (side == 2 && changeover_times == 1) {
                                        tv_guess_right.setText("追加");
                                        tv_guess_left.setVisibility(View.GONE);
                                        tv_guess_right.setVisibility(View.VISIBLE);
                                        tv_guess_name.setText(ob.optString("team_b_name"));
                                        if (cancel_times != 1) {
                                            tv_cancel.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_cancel.setVisibility(View.GONE);
                                        }
                                    }

                                    tv_shouyi.setText(obj.optString("potential_profit"));
                                    break;
                                // From this status on the plate no longer takes bets: a status
                                // label replaces the countdown, both team buttons are hidden, and
                                // the held team is named; side 0 leaves the name as it was.
                                case 1://比赛中
                                    tv_state.setText("比赛中");
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_guess_left.setVisibility(View.GONE);
                                    tv_guess_right.setVisibility(View.GONE);
                                    tv_shouyi.setText(obj.optString("potential_profit"));
                                    switch (side) {
                                        case 1:
                                            tv_guess_name.setText(ob.optString("team_a_name"));
                                            break;
                                        case 2:
                                            tv_guess_name.setText(ob.optString("team_b_name"));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 2://待结算
                                    tv_state.setText("待结算");
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_guess_left.setVisibility(View.GONE);
                                    tv_guess_right.setVisibility(View.GONE);
                                    tv_shouyi.setText(obj.optString("potential_profit"));
                                    switch (side) {
                                        case 1:
                                            tv_guess_name.setText(ob.optString("team_a_name"));
                                            break;
                                        case 2:
                                            tv_guess_name.setText(ob.optString("team_b_name"));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 3://结算中
                                    tv_state.setText("结算中");
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_guess_left.setVisibility(View.GONE);
                                    tv_guess_right.setVisibility(View.GONE);
                                    tv_shouyi.setText(obj.optString("potential_profit"));
                                    switch (side) {
                                        case 1:
                                            tv_guess_name.setText(ob.optString("team_a_name"));
                                            break;
                                        case 2:
                                            tv_guess_name.setText(ob.optString("team_b_name"));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 4://已结算
                                    tv_state.setText("已结算");
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_guess_left.setVisibility(View.GONE);
                                    tv_guess_right.setVisibility(View.GONE);
                                    // Settled and cancelled plates show reward_sum in the profit
                                    // field instead of potential_profit.
                                    tv_shouyi.setText(obj.optString("reward_sum"));
                                    switch (side) {
                                        case 1:
                                            tv_guess_name.setText(ob.optString("team_a_name"));
                                            break;
                                        case 2:
                                            tv_guess_name.setText(ob.optString("team_b_name"));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 5://已取消
                                    tv_state.setText("已取消");
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_guess_left.setVisibility(View.GONE);
                                    tv_guess_right.setVisibility(View.GONE);
                                    tv_shouyi.setText(obj.optString("reward_sum"));
                                    switch (side) {
                                        case 1:
                                            tv_guess_name.setText(ob.optString("team_a_name"));
                                            break;
                                        case 2:
                                            tv_guess_name.setText(ob.optString("team_b_name"));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 6://已取消
                                    tv_state.setText("已取消");
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_guess_left.setVisibility(View.GONE);
                                    tv_guess_right.setVisibility(View.GONE);
                                    tv_shouyi.setText(obj.optString("reward_sum"));
                                    switch (side) {
                                        case 1:
                                            tv_guess_name.setText(ob.optString("team_a_name"));
                                            break;
                                        case 2:
                                            tv_guess_name.setText(ob.optString("team_b_name"));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // The user's bets replace the previous contents in place. With none,
                            // the list is hidden rather than shown empty, and the adapter is
                            // notified only when rows exist.
                            JSONArray array = new JSONArray(obj.optString("guesses"));
                            matchGuessList.clear();
                            matchGuessList.addAll(JsonPaser.parseMyMatchGuess(array));
                            if (matchGuessList.size() != 0) {
                                lv_myguess_data.setVisibility(View.VISIBLE);
                                myMatchGuessAdapter.notifyDataSetChanged();
                            } else {
                                lv_myguess_data.setVisibility(View.GONE);
                            }
                            // The spinner stops only after every view above has been filled.
                            sr_layout.setRefreshing(false);
                            break;
                        default:
                            // Any status other than 200 stops the spinner and shows the server's
                            // message text.
                            sr_layout.setRefreshing(false);
                            MakeToast.showToast(GuessMatchActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the most recent bets on this plate into the lower list behind a progress dialog the
     * user cannot cancel. Rows are appended without clearing, so any load after the first must
     * clear guessList beforehand, as onCheckedChanged does. The adapter is notified and the dialog
     * dismissed after any response, including a non-200 status or unparsable JSON; a network error
     * only dismisses the dialog.
     */
    private void getRecent() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.post().url("http://www.guess-api.example/api/guess/getRecentGuessesByPlateid")
                .addParams("plate_id", plateId + "")
                .addParams("user_id", userId + "")
                .addParams("token", token).build().execute(new com.tallera.utils.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode) {
                        case 200:
                            String guesses = jsonObject.optString("guesses");
                            JSONArray array = new JSONArray(guesses);
                            guessList.addAll(JsonPaser.parseGuesses(array));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                guessMatchAdapter.notifyDataSetChanged();
                sd.dismiss();
            }
        });
    }

    /**
     * Same flow as getRecent against the richest-bets endpoint, used by the second tab. status and
     * guesses are read with getInt and getString, so a missing key throws into the catch before
     * anything is appended; the adapter is still notified and the dialog dismissed.
     */
    private void getRich() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.post()
                .url("http://www.guess-api.example/api/guess/getRichestGuessesByPlateid")
                .addParams("plate_id", plateId + "")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .build().execute(new com.tallera.utils.okhttp.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("status");
                    switch (statusCode) {
                        case 200:
                            String guesses = jsonObject.getString("guesses");
                            JSONArray array = new JSONArray(guesses);
                            guessList.addAll(JsonPaser.parseGuesses(array));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                guessMatchAdapter.notifyDataSetChanged();
                sd.dismiss();
            }
        });
    }

    /**
     * Switches the lower list between recent bets (rbt_01) and richest bets (rbt_02). The shared
     * list is cleared first because both loaders only append. The chosen tab's label turns white
     * and the other black, then the matching request refills the list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rbt_01:
                guessList.clear();
                rbt_01.setChecked(true);
                rbt_02.setChecked(false);
                rbt_01.setTextColor(Color.parseColor("#ffffff"));
                rbt_02.setTextColor(Color.parseColor("#000000"));
                getRecent();
                break;
            case R.id.rbt_02:
                guessList.clear();
                rbt_01.setChecked(false);
                rbt_02.setChecked(true);
                rbt_01.setTextColor(Color.parseColor("#000000"));
                rbt_02.setTextColor(Color.parseColor("#ffffff"));
                getRich();
                break;
            default:
                break;
        }
    }

    /**
     * Reaching the end of the countdown triggers nothing here; the header changes state only on
     * the next getPlateInfo.
     */
    @Override
    public void onTimeComplete() {
    }

    //换边请求
    private void changeGuess() {
        // Asks the server to move the user's bet to the other side, with type fixed at "1". On
        // status 200 it reloads the plate, so side, changeover_times and the buttons come from the
        // server; other statuses show the server's message. onError does nothing, so a failed
        // request leaves the screen unchanged.
        OkHttpUtils.post().url("http://www.guess-api.example/api/guess/changeOverGuesses")
                .addParams("plate_id", plateId + "")
                .addParams("user_id", userId + "")
                .addParams("type", "1")
                .addParams("token", token).build().execute(new com.tallera.utils.okhttp.callback.StringCallback() {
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
                            getPlateInfo();
                            showToast(GuessMatchActivity.this, "换边成功");
                            break;
                        default:
                            MakeToast.showToast(GuessMatchActivity.this, jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the user's bet on this plate with the same parameters as changeGuess. On status 200
     * it reloads the plate, and the new cancel_times then decides whether the cancel button
     * remains; other statuses show the server's message.
     */
    private void cancelGuess() {
        OkHttpUtils.post().url("http://www.guess-api.example/api/guess/cancelGuesses")
                .addParams("plate_id", plateId + "")
                .addParams("user_id", userId + "")
                .addParams("type", 1 + "")
                .addParams("token", token).build().execute(new com.tallera.utils.okhttp.callback.StringCallback() {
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
                            getPlateInfo();
                            showToast(GuessMatchActivity.this, "取消成功");
                            break;
                        default:
                            MakeToast.showToast(GuessMatchActivity.this, jsonObject.getString("message"));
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
        // Leaves the bus joined in initView, so refrsh and dismiss events no longer reach this
        // finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Confirmation for switching sides, built from the error_dialog layout. The local tv_cancel
     * here is the dialog's own cancel text; it shadows the field of the same name and leaves that
     * field untouched. Confirm sends changeGuess and closes the dialog without waiting for the
     * reply.
     */
    public void showUpdateDialog(String content) {
        View view = getLayoutInflater().inflate(R.layout.error_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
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
                changeGuess();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog layout and wiring as showUpdateDialog, except that confirm sends cancelGuess.
     */
    public void showCancleDialog(String content) {
        View view = getLayoutInflater().inflate(R.layout.error_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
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
                cancelGuess();
                dialog.dismiss();
            }
        });
    }

    /**
     * Success dialog shown after a refrsh event; touching outside does not close it. The share
     * button forwards the team images, names, odds, title and match labels cached in fields.
     * Because getPlateInfo runs asynchronously, those fields hold the values of the last completed
     * load when the dialog appears. Both buttons dismiss through the single builder created in
     * initView.
     */
    public void showGuessDialog() {
        View dialogView = mInflater.inflate(R.layout.guess_view, null);
        Button btn_share = (Button) dialogView.findViewById(R.id.btn_share);
        Button btn_sure = (Button) dialogView.findViewById(R.id.btn_sure);
        dialogBuilder.withTitle(null)
                .isCancelableOnTouchOutside(false)
                .withDuration(700)
                .withEffect(effect)
                .setCustomView(dialogView, getBaseContext())
                .show();
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuessMatchActivity.this, SharePageActivity.class)
                        .putExtra("aImg", aImg)
                        .putExtra("bImg", bImg)
                        .putExtra("aName", aName)
                        .putExtra("bName", bName)
                        .putExtra("aOdds", aOdds)
                        .putExtra("bOdds", bOdds)
                        .putExtra("mName", mName)
                        .putExtra("aMatch", aMatch)
                        .putExtra("bMatch", bMatch));
                dialogBuilder.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
    }
}
