/*
 * Edits the user's signature text. The screen opens prefilled with the "signature" intent extra,
 * and confirm posts the text with the stored user id and token. On status 200 the edited text goes
 * back to the caller through the activity result and the screen closes. Any other status shows the
 * server's message and keeps the screen open.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tallera.utils.gson.GsonUtils;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.bean.EditAutograghBean;
import com.brilavan.common.BaseActivity;

import okhttp3.Call;

public class UpdateSignatureActivity extends BaseActivity {
    private SharedPreferences preferences;
    private int userId;
    private String token;

    private ImageView iv_back;
    private Button btn_ok;
    private EditText et_signature;
    private Intent intent;
    /**
     * Passed to setResult as the result code, not as a request code, so the caller has to match it
     * against resultCode.
     */
    public static final int REQUEST_CODE_SIGNATURE = 104;

    @Override
    public int getLayoutID() {
        return R.layout.activity_update_signature;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_ok = (Button) findViewById(R.id.btn_true);
        et_signature = (EditText) findViewById(R.id.et_signature);
        String signature = getIntent().getStringExtra("signature");
        et_signature.setText(signature);
        // Places the cursor after the prefilled text. When the extra is missing, setText(null)
        // leaves the field empty.
        et_signature.setSelection(et_signature.length());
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
                this.finish();
                break;
            case R.id.btn_true:
                updateSignature();
                break;
        }
    }

    private void updateSignature() {

        // The text is sent untrimmed. token + "" turns a missing token into the text null.
        OkHttpUtils.post().url("http://www.api-host.example/api/user/editAutogragh")
                .addParams("user_id", userId + "")
                .addParams("token", token + "")
                .addParams("autogragh", et_signature.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast(UpdateSignatureActivity.this, "请求服务器失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        EditAutograghBean bean = GsonUtils.deserialize(response, EditAutograghBean.class);
                        switch (bean.getStatus()) {

                            case 200:
                                intent = new Intent();
                                // Returns the text that was sent, read again from the field under
                                // the key et_signature.
                                intent.putExtra("et_signature", et_signature.getText().toString());
                                setResult(REQUEST_CODE_SIGNATURE, intent);
                                UpdateSignatureActivity.this.finish();
                                break;
                            default:
                                showToast(UpdateSignatureActivity.this, bean.getMessage());
                                break;
                        }
                    }
                });
    }
}
