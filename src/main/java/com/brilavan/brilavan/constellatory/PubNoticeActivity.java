/*
 * Publishes a notice made of a title and content, sent by POST with the user id and token read
 * from the "user_id" preferences. onClick checks both fields before pubTxt sends anything. A
 * status 200 reply shows a success toast, posts an EventBus event tagged "pub" and closes the
 * screen. Any other status shows the server's "msg" text, and the screen stays open for another
 * try.
 */
package com.brilavan.brilavan.constellatory;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 发布公告
 */
public class PubNoticeActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_title;
    private EditText et_content;
    private TextView tv_pub;
    private SharedPreferences preferences;
    private int userId;
    private String token;

    @Override
    public int getLayoutID() {
        return R.layout.activity_pub_notice;
    }

    @Override
    public void initView() {
        // The preferences handle is looked up once and kept in the field; the id and token are
        // read from it on every initView.
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        // With no stored login the id is -1 and the token is null, and pubTxt still sends both
        // values.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_pub = (TextView) findViewById(R.id.tv_pub);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_pub.setOnClickListener(this);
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
            case R.id.tv_pub:
                // Title is checked before content, so with both empty only the title prompt shows.
                // Only the exact empty string is rejected; text made only of spaces passes.
                if (et_title.getText().toString().equals("")) {
                    showToast(PubNoticeActivity.this, "请输入标题");
                } else
                    if (et_content.getText().toString().equals("")) {
                    showToast(PubNoticeActivity.this, "请输入公告内容");
                } else {
                    pubTxt();
                }
                break;
        }
    }

    private void pubTxt() {
        // Title and content are read from the fields when the request is built, so the sent text
        // is whatever was on screen at tap time.
        OkHttpUtils.post().url("http://www.demo-host.example/api/constellation/notice")
                .addParams("user_id", "" + userId)
                .addParams("token", "" + token)
                .addParams("title", et_title.getText().toString())
                .addParams("content", et_content.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast; the input stays in place so the user can
                // tap publish again.
                showToast(PubNoticeActivity.this, "请求服务器失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int statue=jsonObject.optInt("status");
                    switch (statue){
                        case 200:
                            showToast(PubNoticeActivity.this,"发布成功");
                            // With the simple EventBus API this posts the string "event" under the
                            // tag "pub", so subscribers registered for that tag are told a notice
                            // was published before this screen finishes.
                            EventBus.getDefault().post("event","pub");
                            finish();
                            break;
                        default:
                            showToast(PubNoticeActivity.this,jsonObject.optString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
