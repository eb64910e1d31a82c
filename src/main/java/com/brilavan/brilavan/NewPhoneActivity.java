/*
 * Lets the user change the bound phone number through three steps: send a code, verify it, then
 * bind. Tapping the code button calls Timers, which requests an SMS code for the typed number and
 * starts a countdown that keeps the button disabled. Typing exactly six characters into the code
 * field sends them to the verification endpoint, and its reply sets verified. The confirm button
 * calls bindPhone only when a number is entered, the code field is non-empty and verified is true.
 * A successful bind posts a "phone" event, stores the number in preferences and closes the screen.
 */
package com.brilavan.brilavan;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class NewPhoneActivity extends BaseActivity
{
    private ImageView iv_back;
    private Button btn_msgCode;
    /**
     * One Timer reused for every countdown; each Timers call schedules a new task on it.
     */
    private Timer timer = new Timer();
    private TimerTask task;
    /**
     * Seconds left on the resend countdown. Timers resets it to 30 before scheduling, so this
     * initial 120 is never displayed.
     */
    private int time = 120;
    private EditText et_phone, et_msg;
    private Button btn_ok;
    private SharedPreferences preferences;
    private int userId;
    private String token;
    /**
     * Set only from the verification reply: true on status 200 and false on any other status. If
     * the reply cannot be parsed, it keeps its last value.
     */
    private boolean verified;

    @Override
    public int getLayoutID() {
        return R.layout.activity_new_phone;
    }

    @Override
    public void initView() {
        if (preferences == null)
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_msgCode = (Button) findViewById(R.id.btn_msgCode);
        et_phone = (EditText) findViewById(R.id.et_phone);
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
                // Fires on every edit that leaves exactly six characters, untrimmed. For example,
                // deleting one digit and retyping it sends a second verification request.
                if (s.toString().length() == 6) {
                    verification(s.toString());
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
            case R.id.btn_msgCode:
                // Only checks that something was typed; the number's format is left to the server.
                if (et_phone.getText().toString().trim().equals("")) {
                    showToast(this, "请输入手机号码");
                } else {
                    Timers();
                }
                break;
            case R.id.btn_ok:
                if (et_phone.getText().toString().trim().equals("")) {
                    showToast(this, "请输入手机号码");
                } else if (et_msg.getText().toString().trim().equals("") || !verified) {
                    showToast(this, "请输入验证码");
                } else {
                    bindPhone();
                }
                break;
        }
    }

    /**
     * 发送短信的接口
     */
    private void sendMsg() {
        // Non-cancellable alert shown before the request is sent. It is dismissed in both the
        // error and the response callback.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("验证码已发送...");
        sd.show();
        sd.setCancelable(false);

        OkHttpUtils.get()
                .url("http://www.appserver.example/api/user/sendSms")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("mobile", et_phone.getText().toString().trim())
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        showToast(NewPhoneActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    showToast(NewPhoneActivity.this, "正确");
                                    break;
                                default:
                                    showToast(NewPhoneActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed after handling the reply, whether or not the JSON parsed.
                        sd.dismiss();
                    }
                });
    }

    /**
     * 验证验证码的接口
     * @param code 验证码
     */
    private void verification(String code) {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("正在检测验证码...");
        sd.show();
        sd.setCancelable(false);

        OkHttpUtils.post()
                .url("http://www.appserver.example/api/user/verification")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("code", code)
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        showToast(NewPhoneActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when status is missing, which skips the verified
                            // assignment on the next line and leaves verified unchanged.
                            int statusCode = jsonObject.getInt("status");
                            verified = statusCode == 200;
                            switch (statusCode) {
                                case 200:

                                    // Both branches show the server's message; the outcome is
                                    // recorded only through verified.
                                    showToast(NewPhoneActivity.this, jsonObject.getString("message"));
                                    break;
                                default:
                                    showToast(NewPhoneActivity.this, jsonObject.getString("message"));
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
     * 绑定手机号的接口
     */
    private void bindPhone() {
        // Built here but shown only after a 200 reply. Its confirm button completes the change.
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("绑定手机已更换");
        sd.setCancelable(false);
        OkHttpUtils.get()
                .url("http://www.appserver.example/api/user/mobile_bind")
                .addParams("user_id", userId+"")
                .addParams("token", token)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            // Status 200 shows the alert. Any other status toasts the server
                            // message, and getString throws into the catch block if there is no
                            // message.
                            switch (statusCode) {
                                case 200:
                                    sd.show();
                                    //点击提示框的确定的按钮
                                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Posts the string "phone" under the tag "phone" on
                                            // the default EventBus, for any registered subscriber.
                                            EventBus.getDefault().post("phone", "phone");

                                            SharedPreferences.Editor editor = preferences.edit();
                                            // Saved under the key "moblie" in the "user_id" file,
                                            // so readers must use that exact key. commit writes
                                            // synchronously, before finish runs.
                                            editor.putString("moblie", et_phone.getText().toString().trim());
                                            editor.commit();

                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    showToast(NewPhoneActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the SMS request and starts the resend countdown. The button is disabled at once, so it
     * cannot start a second countdown while one is running.
     */
    private void Timers() {
        sendMsg();
        btn_msgCode.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's background thread, so the button updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace with time = 30: ticks show 30s down to 1s. The 31st tick, 30
                        // seconds after the start, sees 0, re-enables the button and cancels the
                        // task. time then ends at -1 until the next Timers call resets it.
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
        // First tick runs immediately, then one every 1000 ms.
        timer.schedule(task, 0, 1000);
    }
}
