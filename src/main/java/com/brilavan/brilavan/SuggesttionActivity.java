/*
 * Feedback form that posts the trimmed text together with the saved user id and token. initView
 * reads the credentials once, and onClick rejects blank text with a prompt before submit is
 * called. The server's message is always shown as a toast, and the screen closes only on status
 * 200, so the text stays for another try otherwise.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilavan.common.BaseActivity;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** 意见反馈：写下建议并提交 */
public class SuggesttionActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_content;
    private Button btn_ok;
    private SharedPreferences preferences;
    private int userId;
    private String token;

    @Override
    public int getLayoutID() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView() {
        // -1 and null are what remain when nothing has been saved.
        preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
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
                // Because of trim, text made only of spaces or newlines counts as empty, and the
                // return skips submit so no request is made.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    showToast(this, "请输入您的建议");
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        OkHttpUtils.post().url("http://www.app-server.example/api/advise/add")
                .addParams("user_id", userId + "")
                .addParams("token", token + "")
                .addParams("content", et_content.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast(SuggesttionActivity.this, "请求异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The message is shown before the status check, so the user sees the
                            // server's text on success and failure alike.
                            showToast(SuggesttionActivity.this, jsonObject.optString("message"));
                            if (jsonObject.optInt("status") == 200) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
