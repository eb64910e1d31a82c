/*
 * Lets a signed-in user change the password in three network steps: request an SMS code, have the
 * typed code checked by the server, then post the new password. The user id and token stored in
 * the "user_id" preferences go with each request. Pressing the code button sends the SMS and
 * starts a once-a-second countdown that keeps the button disabled. Typing a sixth character into
 * the code field triggers verification, and its result is kept in verified. The confirm button
 * posts the password only once phone, code, verified and new password all pass.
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

public class UpdatePwdActivity extends BaseActivity {
  private ImageView iv_back;
  private Button btn_msgCode, btn_ok;
  private EditText et_msg, et_phone, et_pwd;
  private SharedPreferences preferences;
  private String token;
  private int userId;
  /**
   * Set only by the verification reply: true for status 200, false for any other status. A reply
   * that fails to parse leaves the previous value. Confirm refuses to proceed while this is false.
   */
  private boolean verified;

  /**
   * One Timer is shared by every countdown, and each press schedules a fresh TimerTask on it.
   */
  private Timer timer = new Timer();
  /**
   * Seconds left on the countdown. Timers sets it to 30 before scheduling, so this starting value
   * is replaced before any task reads it.
   */
  private int time = 120;
  /**
   * Kept in a field so the running task can cancel itself from inside its Runnable.
   */
  private TimerTask task;

  @Override public int getLayoutID() {
    return R.layout.activity_update_pwd;
  }

  @Override public void initView() {
    if (preferences == null) {
      preferences = getSharedPreferences("user_id", MODE_PRIVATE);
    }
    // -1 and null are the defaults when nothing is stored, and they are sent as they are in the
    // request parameters.
    userId = preferences.getInt("user_id", -1);
    token = preferences.getString("token", null);

    iv_back = (ImageView) findViewById(R.id.iv_back);
    btn_msgCode = (Button) findViewById(R.id.btn_msgCode);
    et_phone = (EditText) findViewById(R.id.et_phone);
    et_msg = (EditText) findViewById(R.id.et_msg);
    et_pwd = (EditText) findViewById(R.id.et_pwd);
    btn_ok = (Button) findViewById(R.id.btn_ok);
  }

  @Override public void initEvent() {
    iv_back.setOnClickListener(this);
    btn_msgCode.setOnClickListener(this);
    btn_ok.setOnClickListener(this);

    et_msg.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("输入过程中执行该方法", "文字变化");
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("输入前确认执行该方法", "开始输入");
      }

      // A complete 6-digit code is checked right away
      @Override public void afterTextChanged(Editable s) {
        // This fires on every edit, so deleting and retyping the sixth character sends another
        // verification request. Lengths other than 6 leave verified unchanged.
        if (s.toString().length() == 6) {
          verification(s.toString());
        }
      }
    });
  }

  @Override protected void doOther() {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        this.finish();
        break;
      case R.id.btn_msgCode:
        // Only emptiness is checked here; sendMsg sends the trimmed phone text.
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
        } else if (et_pwd.getText().toString().trim().equals("")) {
          showToast(this, "请输入新密码");
        } else {
          updatePwd();
        }
        break;
    }
  }

  /**
   * Requests an SMS code for the trimmed phone number with type 1. A status 200 reply and any
   * other status both end in a toast; other statuses show the server's message.
   */
  private void sendMsg() {
    final SweetAlertDialog sd =
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("验证码已发送...");
    // The dialog is shown before the request goes out and is dismissed in both callbacks.
    sd.show();
    sd.setCancelable(false);
    OkHttpUtils.get().url("http://www.api-host.example/api/user/sendSms")
        .addParams("user_id", userId + "")
        .addParams("token", token)
        .addParams("mobile", et_phone.getText().toString().trim())
        .addParams("type", 1 + "")
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e) {
            sd.dismiss();
            showToast(UpdatePwdActivity.this, "请求异常,请检查网络设置");
          }

          @Override public void onResponse(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              int statusCode = jsonObject.getInt("status");
              switch (statusCode) {

                case 200:
                  showToast(UpdatePwdActivity.this, "正确");
                  break;
                default:
                  showToast(UpdatePwdActivity.this, jsonObject.optString("message"));
                  break;
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // This sits outside the try, so the dialog closes even when parsing throws.
            sd.dismiss();
          }
        });
  }

  /**
   * Posts the six-character code with type 1 and records whether the server accepted it.
   */
  private void verification(String code) {
    final SweetAlertDialog sd =
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("正在检测验证码...");
    sd.show();
    sd.setCancelable(false);
    OkHttpUtils.post().url("http://www.api-host.example/api/user/verification")
        .addParams("user_id", userId + "")
        .addParams("token", token)
        .addParams("code", code)
        .addParams("type", 1 + "")
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e) {
            sd.dismiss();
            showToast(UpdatePwdActivity.this, "请求异常,请检查网络设置");
          }

          @Override public void onResponse(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              int statusCode = jsonObject.getInt("status");
              // The assignment comes before the switch, so verified matches this reply in both
              // branches. getInt throws when status is missing, which skips the assignment.
              verified = statusCode == 200;
              switch (statusCode) {

                case 200:
                  showToast(UpdatePwdActivity.this, jsonObject.optString("message"));
                  break;
                default:
                  showToast(UpdatePwdActivity.this, jsonObject.optString("message"));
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
   * Posts the trimmed new password. The success dialog is built up front but is shown only when
   * the reply has status 200.
   */
  private void updatePwd() {
    final SweetAlertDialog sd =
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("修改密码成功");
    sd.setCancelable(false);
    OkHttpUtils.post().url("http://www.api-host.example/api/user/pwd_change")
        .addParams("user_id", userId + "")
        .addParams("token", token)
        .addParams("pwd", et_pwd.getText().toString().trim())
        .build()
        .execute(new StringCallback() {
          @Override public void onError(Call call, Exception e) {

          }

          @Override public void onResponse(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              // optInt yields 0 for a missing status, which falls into the default branch and
              // toasts the server message.
              int statusCode = jsonObject.optInt("status");
              switch (statusCode) {

                case 200:
                  sd.show();
                  // The listener is attached after the dialog is shown, and confirming closes the
                  // activity.
                  sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                      finish();
                    }
                  });
                  break;
                default:
                  showToast(UpdatePwdActivity.this, jsonObject.optString("message"));
                  break;
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  // Sends the SMS code and counts the button down once a second until it can be pressed again
  private void Timers() {
    // sendMsg only enqueues the request, so the button is disabled and the countdown starts
    // without waiting for the reply.
    sendMsg();
    btn_msgCode.setEnabled(false);
    task = new TimerTask() {
      @Override public void run() {
        // TimerTask runs on the Timer's own thread, so every button change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            // Trace with time = 30: the first tick, at delay 0, shows 30, and each tick
            // decrements. The thirtieth tick shows 1, and the next one sees 0, re-enables the
            // button and cancels the task, about 30 seconds after the press.
            if (time <= 0) {
              btn_msgCode.setEnabled(true);
              btn_msgCode.setText("获取验证码");
              // Cancels only this task; the shared timer stays alive for the next countdown.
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
    // Delay 0 makes the first label appear at once, and the 1000 ms period gives one tick per
    // second.
    timer.schedule(task, 0, 1000);
  }
}
