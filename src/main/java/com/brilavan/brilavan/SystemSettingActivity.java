/*
 * Shows the account settings screen and links to phone binding, password change and WeChat
 * binding. initView reads the saved user values from the "user_id" preferences file and sets the
 * row labels from them. onClick sends each row either to another screen or to a WeChat
 * authorization through UMShareAPI. The authorization result comes back through onActivityResult,
 * which must be forwarded to UMShareAPI for umAuthListener to be called. On success the listener
 * passes the tokens to wxAuth, which sends them to the server and, on status 200, saves the bound
 * state and updates the label.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemSettingActivity extends BaseActivity {
    private ImageView iv_back;
    private UMShareAPI mShareAPI;
    private RelativeLayout rl_my_binding, rl_update_pwd, rl_my_wechat;
    private TextView tv_phone, tv_wechat_state;
    private SharedPreferences preferences;
    /**
     * from is read from the key of the same name and hides the password row when above 1; userId
     * and token are sent with the bind request.
     */
    private int userId, from;
    /**
     * openid starts as an empty string, so a reply without that key still sends an empty value;
     * the other tokens stay null until the callback fills them.
     */
    private String openid="", access_token, refresh_token, token, moblie;
    /**
     * A bindState of 1 means WeChat is bound; the default of -1, used when the key is missing,
     * shows the unbound label.
     */
    private int bindState;

    @Override
    public int getLayoutID() {
        // The share API is fetched here so it is set before initView runs; initView fetches it
        // again.
        mShareAPI = UMShareAPI.get(this);
        return R.layout.activity_system_setting;
    }

    @Override
    public void initView() {
        mShareAPI = UMShareAPI.get(this);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        // Every value comes from the same file that wxAuth writes wxstate back to, so a bind done
        // here shows as bound the next time the screen opens.
        bindState = preferences.getInt("wxstate", -1);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        from = preferences.getInt("from", -1);
        moblie = preferences.getString("moblie", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_my_binding = (RelativeLayout) findViewById(R.id.rl_my_binding);
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rl_my_wechat = (RelativeLayout) findViewById(R.id.rl_my_wechat);
        tv_wechat_state = (TextView) findViewById(R.id.tv_wechat_state);
        // Accounts with a from value of 2 or more get no change-password row, so its click case
        // can't be reached for them.
        if (from > 1) {
            rl_update_pwd.setVisibility(View.GONE);
        }
        // A stored moblie of "0" marks an account with no phone; onClick uses the same test to
        // choose between the bind screen and the change screen.
        if (moblie.equals("0")) {
            tv_phone.setText("绑定手机");
        } else {
            tv_phone.setText("更换绑定号码");
        }
        if (bindState == 1) {
            tv_wechat_state.setText("已绑定");
        } else {
            tv_wechat_state.setText("未绑定");
        }
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        rl_my_binding.setOnClickListener(this);
        rl_update_pwd.setOnClickListener(this);
        rl_my_wechat.setOnClickListener(this);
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
            case R.id.rl_my_binding://绑定手机

                if (moblie.equals("0")) {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                } else {//更换绑定手机
                    // The current number goes along as the "moblie" extra, which
                    // UpdatePhoneActivity shows and sends the code to.
                    startActivity(new Intent(this, UpdatePhoneActivity.class).putExtra("moblie", moblie));
                }
                break;
            case R.id.rl_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.rl_my_wechat://绑定微信
                // Starts WeChat authorization; the outcome arrives later through onActivityResult
                // and umAuthListener, not as a return value.
                mShareAPI.doOauthVerify(SystemSettingActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share API never learns the result of the WeChat screen, and
        // no listener method is called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // Walks every returned key and keeps only the three tokens that wxAuth needs; other
            // keys are ignored, and a missing key leaves its field at its previous value.
            Set<String> set = data.keySet();
            Iterator<String> it = set.iterator();
            // Only a WeChat result triggers the bind request, but the success toast above is shown
            // for any platform.
            if (platform == SHARE_MEDIA.WEIXIN) {
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals("openid")) {
                        openid = data.get(key);
                    }
                    if (key.equals("access_token")) {
                        access_token = data.get(key);
                    }
                    if (key.equals("refresh_token")) {
                        refresh_token = data.get(key);
                    }
                }
                wxAuth(access_token, openid, refresh_token);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    // 执行微信绑定
    private void wxAuth(String access_token, String openid, String refresh_token) {
        // The user can't dismiss the progress dialog, so each callback path below has to dismiss
        // it.
        final SweetAlertDialog sd = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE).setTitleText("微信绑定中...");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.get()
                .url("http://www.api-host.example/api/user/wechat_bind")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("access_token", access_token)
                .addParams("openid", openid)
                .addParams("refresh_token", refresh_token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only closes the dialog; the label and the saved state stay as
                // they were.
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 200:
                            // commit writes synchronously, so wxstate is 1 in storage before the
                            // label changes.
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putInt("wxstate", 1);
                            edit.commit();
                            tv_wechat_state.setText("已绑定");
                            break;
                        default:
                            // Any status other than 200, e.g. 400, shows the server's "message"
                            // text and leaves the unbound label in place.
                            showToast(SystemSettingActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismissal sits after the try so that the dialog also closes when the body
                // isn't valid JSON.
                sd.dismiss();
            }
        });

    }


}
