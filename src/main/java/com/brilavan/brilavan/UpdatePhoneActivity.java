/*
 * Confirms that the user still controls the current phone number before moving on to
 * NewPhoneActivity. Pressing the code button sends an SMS to the number shown and starts a
 * 30-second countdown on the button. Typing a sixth character in the code field sends the code for
 * checking, and the reply sets verified. The next-step button opens NewPhoneActivity only when the
 * field is non-empty and verified is true. A post tagged "phone" on the default EventBus closes
 * this screen.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UpdatePhoneActivity extends BaseActivity {
    private ImageView iv_back;
    private Button btn_msgCode, btn_ok;
    private TextView tv_phone;
    private EditText et_msg;
    /**
     * task is replaced on each code request, and the countdown cancels itself through this field.
     */
    private TimerTask task;
    private Timer timer = new Timer();
    /**
     * Timers resets this to 30 before each countdown, so the starting value of 120 is never shown.
     */
    private int time = 120;
    private int userId;
    private SharedPreferences preferences;
    private String token;
    /**
     * Set only from the last verification reply; it stays false until a check returns status 200.
     */
    private boolean verified;

    @Override
    public int getLayoutID() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initView() {
        // Registration has to happen before any "phone" post for phone() to receive it.
        EventBus.getDefault().register(this);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_msgCode = (Button) findViewById(R.id.btn_msgCode);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The number comes from the "moblie" extra, and sendMsg reads it back from this view.
        tv_phone.setText(getIntent().getStringExtra("moblie"));
        et_msg = (EditText) findViewById(R.id.et_msg);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        btn_msgCode.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {

                // This runs on every edit, so a check is sent each time the text becomes exactly
                // six characters, including after deleting back to six; a seventh character sends
                // nothing.
                if (s.toString().length() == 6) {
                    verification(s.toString());//立即去校验

                }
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
            case R.id.btn_msgCode:// 获取验证码
                Timers();
                break;

            case R.id.btn_ok:// 下一步
                // Both checks are needed: a typed code that the server hasn't confirmed still
                // blocks the next step.
                if (et_msg.getText().toString().trim().equals("") || !verified) {
                    showToast(this, "请输入验证码");
                } else {
                    startActivity(new Intent(this, NewPhoneActivity.class));
                }
                break;
        }
    }

    @Subscriber(tag = "phone")
    public void phone(String s) {
        finish();
    }

    // 发送验证码
    private void sendMsg() {
        // The success dialog appears before the request is sent and blocks input until the reply
        // or the failure callback dismisses it.
        final SweetAlertDialog sd=new SweetAlertDialog(UpdatePhoneActivity.this,SweetAlertDialog.SUCCESS_TYPE).setTitleText("验证码已发送...");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.get().url("http://www.api-host.example/api/user/sendSms")
                .addParams("user_id", "" + userId).addParams("token", token)
                .addParams("mobile", tv_phone.getText().toString())
                .addParams("type", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                sd.dismiss();
                showToast(UpdatePhoneActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 200:
                            showToast(UpdatePhoneActivity.this, "正确");
                            break;
                        default://错误返回
                            showToast(UpdatePhoneActivity.this, jsonObject.optString("message"));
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
     * 验证验证码
     */

    private void verification(String code) {
        final  SweetAlertDialog sd= new SweetAlertDialog(UpdatePhoneActivity.this,SweetAlertDialog.SUCCESS_TYPE).setTitleText("正在检测验证码...");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.post().url("http://www.api-host.example/api/user/verification").addParams("user_id", "" + userId)
                .addParams("token", token).addParams("code", code).addParams("type", "1").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        showToast(UpdatePhoneActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when status is missing, so verified then keeps its
                            // earlier value.
                            final int status = jsonObject.getInt("status");
                            // verified is set before the message is read, so a missing message key
                            // still records the outcome.
                            verified = status == 200;
                            switch (status) {
                                case 200:
                                    showToast(UpdatePhoneActivity.this, jsonObject.getString("message"));
                                    break;
                                default://错误返回
                                    showToast(UpdatePhoneActivity.this, jsonObject.getString("message"));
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
     * 倒计时
     */
    private void Timers() {
        // The code request and the countdown start together; the countdown doesn't wait for the
        // server's reply.
        sendMsg();
        // Disabling the button keeps a second countdown from being started on the same timer while
        // one is running.
        btn_msgCode.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {// UI thread
                    @Override
                    public void run() {
                        // With time at 30, the first tick shows 30s and each later tick shows one
                        // less. On the 31st tick time is 0, so the button is re-enabled and the
                        // task cancelled, leaving time at -1.
                        if (time <= 0) {
                            btn_msgCode.setEnabled(true);
                            btn_msgCode.setText("获取验证码");
                            task.cancel();
                        } else {
                            btn_msgCode.setText(time + "s后重新获取");
                        }
                        time--;
                    }
                });
            }
        };
        time = 30;
        // The first tick runs at once and then one every 1000 ms on the timer's own thread;
        // runOnUiThread moves each button update to the UI thread.
        timer.schedule(task, 0, 1000);
    }
}
