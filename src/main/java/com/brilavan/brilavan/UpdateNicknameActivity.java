/*
 * Lets the user edit a nickname and saves it to the server. initView fills the field from the
 * "nickname" extra. Pressing OK posts the field text with the saved user id and token; on status
 * 200 the screen hands the new name back to the caller as a result and closes. Any other status
 * shows the server's "msg" text and keeps the screen open.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class UpdateNicknameActivity extends BaseActivity {
    /**
     * This value is used as the result code, not the request code, so the caller must match 102 in
     * resultCode to read the new name.
     */
    public static final int REQUEST_CODE_NICKNAME = 102;
    private Button btn_ok;
    private EditText et_nickname;
    private ImageView iv_back;
    private Intent intent;
    private int userId;
    private SharedPreferences preferences;
    private String token;

    @Override
    public int getLayoutID() {
        return R.layout.activity_update_nickname;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_nickname.setText(getIntent().getStringExtra("nickname"));
        // Places the cursor after the prefilled name, e.g. at position 5 for a five-character
        // name.
        et_nickname.setSelection(et_nickname.length());
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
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
            case R.id.btn_ok:
                updateNickname();
                break;
        }
    }

    private void updateNickname() {
        OkHttpUtils.post()
                .url("http://www.api-host.example/api/user/setNickname")
                .addParams("userid", "" + userId)
                .addParams("token", "" + token)
                .addParams("nickname", et_nickname.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast(UpdateNicknameActivity.this, "请求服务器失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final int status = jsonObject.optInt("status");
                            switch (status) {
                                case 200://成功
                                    intent = new Intent();
                                    // The field is read again when the reply arrives, so the
                                    // result carries the field's text at that moment under the
                                    // "et_nickname" extra.
                                    intent.putExtra("et_nickname", et_nickname.getText().toString());
                                    setResult(REQUEST_CODE_NICKNAME, intent);
                                    finish();
                                    break;
                                default://错误返回
                                    // Error text is read from "msg" here; a reply without that key
                                    // gives an empty toast.
                                    showToast(UpdateNicknameActivity.this, jsonObject.optString("msg"));
                                    break;
                            }
                        } catch (JSONException e) {
                            // A body that isn't JSON only prints the trace; the screen stays open
                            // and shows no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
