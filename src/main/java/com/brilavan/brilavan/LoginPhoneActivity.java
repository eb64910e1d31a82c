/*
 * Logs a user in with a phone number and an SMS code. The code button sends the SMS request and
 * locks itself for a 30-second countdown. A Timer drives that countdown, and its ticks are run on
 * the UI thread. The login button checks the number with isMobile before calling
 * verificationLogin. On success it stores the same user fields as the password login in the
 * "user_id" preferences, sets the push alias and replaces this screen with MainActivity.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dk.view.patheffect.PathTextView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录模块
 */
public class LoginPhoneActivity extends BaseActivity {

    private ImageView iv_back;
    private Button btn_msgCode;
    private EditText et_phone;
    private EditText et_msg;
    private Button btn_login;
    private SharedPreferences preferences;
    private ImageView mImg_Background;
    /**
     * One Timer serves the whole activity; each countdown schedules a new TimerTask on it.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left in the countdown. Timers resets it to 30 before scheduling, so the initial 120
     * is overwritten before the value is read.
     */
    private int time = 120;
    /**
     * The current countdown task, kept in a field so the task can cancel itself when the count
     * reaches zero.
     */
    private TimerTask task;

    @Override
    public int getLayoutID() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_msgCode = (Button) findViewById(R.id.btn_msgCode);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_msg = (EditText) findViewById(R.id.et_msg);
        btn_login = (Button) findViewById(R.id.btn_login);
        mImg_Background = (ImageView) findViewById(R.id.de_img_backgroud);

        PathTextView mPathTextView = (PathTextView) findViewById(R.id.path);
        mPathTextView.init("BRILAVAN");
        mPathTextView.setPaintType(PathTextView.Type.MULTIPLY);
        mPathTextView.setTextColor(Color.parseColor("#FFFFFF"));
        mPathTextView.setTextWeight(8);
        mPathTextView.setTextSize(80);
        //图片线性动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(LoginPhoneActivity.this, R.anim.translate_anim);
                mImg_Background.startAnimation(animation);//播放动画

            }
        }, 200);
    }

    @Override
    public void initEvent() {
        // All three buttons route to onClick, which tells them apart by view id.
        iv_back.setOnClickListener(this);
        btn_msgCode.setOnClickListener(this);
        btn_login.setOnClickListener(this);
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
            case R.id.btn_msgCode:
                // Only emptiness is checked before sending the code; the number format is checked
                // only when logging in.
                if (et_phone.getText().toString().trim().equals("")) {
                    showToast(this, "请输入手机号码");
                } else {
                    Timers();

                }
                break;
            case R.id.btn_login:
                // Checks run in order: empty phone, empty code, then number format, so the first
                // check that fails decides the toast.
                if (et_phone.getText().toString().trim().equals("")) {
                    showToast(this, "请输入手机号码");
                } else if (et_msg.getText().toString().trim().equals("")) {
                    showToast(this, "请输入验证码");
                } else if (!isMobile(et_phone.getText().toString().trim())) {
                    showToast(this, "手机号码号码错误");
                } else {
                    verificationLogin(et_msg.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * 电话号码验证
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {

        // Accepts exactly 11 digits. The prefix is 13, 14, 16 or 17 with any third digit, 15 with
        // any digit but 4, or 18 with 0 or 5 to 9, then eight more digits. For example,
        // 13912345678 passes, while 18212345678 fails because 2 is not allowed after 18.
        String regex = "^((17[0-9])|(16[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

        // Pattern.matches requires the whole string to match, so spaces or a country prefix make
        // it fail. The caller passes trimmed text.
        return Pattern.matches(regex, mobile);
    }


    /**
     * 发送信息
     */
    private void sendMsg() {
        // The dialog is dismissed on both error and response, so it never outlives the request.
        final SweetAlertDialog sd = new SweetAlertDialog(LoginPhoneActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("发送中...");
        sd.show();
        sd.setCancelable(false);
        // Sends the trimmed phone as a query parameter. The countdown has already started by then,
        // so a failed send still locks the button until the count runs out.
        OkHttpUtils.get().url("https://www.gamebox.example/api/user/sendLoginSms")
                .addParams("mobile", et_phone.getText().toString().trim()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt and optString keep a missing status or message from throwing;
                            // a missing status reads as 0 and takes the default branch.
                            int status = jsonObject.optInt("status");
                            switch (status) {
                                case 200:
                                    showToast(LoginPhoneActivity.this, "发送成功");
                                    break;
                                default:
                                    showToast(LoginPhoneActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        sd.dismiss();
                    }
                });
    }

    /**
     * 手机验证码登录
     */
    private void verificationLogin(String code) {
        final SweetAlertDialog sd = new SweetAlertDialog(LoginPhoneActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("正在登录...");
        sd.show();
        sd.setCancelable(false);
        // Sends the code and the trimmed phone. The handler uses get, so any missing user field
        // throws, skips saving and only dismisses the dialog.
        OkHttpUtils.get().url("https://www.gamebox.example/api/user/mobile_login").addParams("code", code)
                .addParams("mobile", et_phone.getText().toString().trim()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    String user = jsonObject.getString("user");
                                    JSONObject object = new JSONObject(user);
                                    int id = object.getInt("id");
                                    String token = object.getString("token");
                                    int if_owner = object.getInt("if_owner");
                                    int from = object.getInt("from");
                                    String moblie = object.getString("mobile");
                                    int wechat = object.getInt("wechat");

                                    // Writes the same keys as LoginCallback, including wxstate and
                                    // the "moblie" spelling.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putInt("user_id", id);
                                    editor.putString("token", token);
                                    editor.putInt("if_owner", if_owner);
                                    editor.putInt("from", from);
                                    editor.putString("moblie", moblie);
                                    editor.putInt("wxstate", wechat);
                                    editor.commit();

                                    //极光推送  设置别名
                                    JPushInterface.setAlias(LoginPhoneActivity.this, id, "BrilaVan" + id);
                                    startActivity(new Intent(LoginPhoneActivity.this,MainActivity.class));
                                    finish();

                                    break;
                                default:
                                    showToast(LoginPhoneActivity.this,jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        sd.dismiss();
                    }
                });
    }

    /**
     * 发送验证码并开始倒计时
     */
    private void Timers() {
        // The SMS request goes out before the button is disabled, and the countdown starts on the
        // click without waiting for the server's answer.
        sendMsg();
        btn_msgCode.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the button updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Traced from 30: the first tick runs at once and shows 30s, and each
                        // later second shows one less down to 1s. The 31st tick finds 0,
                        // re-enables the button and cancels the task.
                        if (time <= 0) {
                            btn_msgCode.setEnabled(true);
                            btn_msgCode.setText("获取验证码");
                            task.cancel();
                        } else {
                            btn_msgCode.setText(time + "s后重新获取");
                        }
                        // Decrements after the check, so the tick that restores the button leaves
                        // time at -1; the next countdown resets it.
                        time--;
                    }
                });
            }
        };
        time = 30;
        // Uses a zero delay and a one-second period. The Timer stays alive after the task is
        // cancelled and is reused for the next countdown.
        timer.schedule(task, 0, 1000);
    }
}
