/*
 * Phone-number registration form: the user asks for an SMS code, then submits the phone, code and
 * password. The protected fields hold the SMS type, the endpoint suffix and two messages, so a
 * subclass can reuse the whole flow by assigning them in its constructor. Each button checks its
 * fields for blanks before any request is sent. A 200 status shows a success toast, and register
 * then closes the screen; any other status shows the server's message.
 */
package com.brilavan.brilavan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 手机号, 短信验证码, 密码
 */
public class RegisterActivity extends BaseActivity {
    private ImageView iv_back;
    private Button btn_msgCode, btn_ok;
    private EditText et_phone, et_msg, et_pwd;
    // ForgetPasswordActivity sets its own: the code goes to the account's phone, the password is reset
    protected String smsType = "2", submitPath = "register", pwdMissing = "请输入密码", done = "注册成功";

    @Override
    public int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_msgCode = (Button) findViewById(R.id.btn_msgCode);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_msg = (EditText) findViewById(R.id.et_msg);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        btn_msgCode.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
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
                // The text is trimmed before the comparison, so a phone entry made only of spaces
                // counts as empty.
                if (et_phone.getText().toString().trim().equals("")) {
                    showToast(this, "请输入手机号码");
                } else {
                    sendMsg();
                }
                break;
            case R.id.btn_ok:
                // The checks run in a fixed order and stop at the first blank field, so each tap
                // shows at most one prompt. The password prompt comes from pwdMissing.
                if (et_phone.getText().toString().trim().equals("")) {
                    showToast(this, "请输入手机号码");
                } else if (et_msg.getText().toString().trim().equals("")) {
                    showToast(this, "请输入验证码");
                } else if (et_pwd.getText().toString().trim().equals("")) {
                    showToast(this, pwdMissing);
                } else {
                    register();
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendMsg() {
        // Only the phone and smsType are sent: registration sends type "2" and the reset screen
        // sends "1".
        OkHttpUtils.get().url("http://www.api-host.example/api/user/sendSms")
                .addParams("mobile", et_phone.getText().toString().trim())
                .addParams("type", smsType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast(RegisterActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            switch (jsonObject.optInt("status")) {
                                case 200:
                                    showToast(RegisterActivity.this, "发送成功");
                                    break;
                                default:
                                    showToast(RegisterActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void register() {
        // The endpoint is the fixed base plus submitPath, for example "register" or "pwd_reset",
        // and both receive the same three parameters. The password is trimmed first, so leading or
        // trailing spaces are not sent.
        OkHttpUtils.post().url("http://www.api-host.example/api/user/" + submitPath)
                .addParams("mobile", et_phone.getText().toString().trim())
                .addParams("code", et_msg.getText().toString().trim())
                .addParams("pwd", et_pwd.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast(RegisterActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            switch (jsonObject.optInt("status")) {
                                case 200:
                                    showToast(RegisterActivity.this, done);
                                    // finish() runs only on success, so after an error the form
                                    // stays filled for another try.
                                    finish();
                                    break;
                                default:
                                    showToast(RegisterActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
