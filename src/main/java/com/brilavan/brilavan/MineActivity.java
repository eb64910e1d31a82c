/*
 * Profile screen that loads the avatar, nickname and signature from the server and lets the user
 * edit the two texts on separate screens. initView reads the credentials from the "user_id"
 * preferences, and doOther calls getMyinfo, whose 200 response fills the three views. Tapping the
 * nickname or signature opens the matching editor for a result, seeded with the current text.
 * onActivityResult writes the returned value back into the view.
 */
package com.brilavan.brilavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.view.CircleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: 头像, 昵称, 签名; 点击昵称/签名去修改
 */
public class MineActivity extends BaseActivity {
    private ImageView iv_back;
    private CircleImageView civ_head;
    private TextView tv_nickname, tv_signature;
    private SharedPreferences preferences;
    private int userId;
    private String token;

    @Override
    public int getLayoutID() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        // -1 and null are the fallbacks when nothing is saved. getMyinfo sends the id under the
        // parameter name "userid", without the underscore used in the preferences key.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_signature.setOnClickListener(this);
    }

    @Override
    protected void doOther() {
        // getMyinfo relies on userId, token and the three views, all of which initView sets.
        getMyinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_nickname:
                // The current text is passed so the editor opens with it. The request code is the
                // editor's own constant.
                startActivityForResult(new Intent(this, UpdateNicknameActivity.class)
                        .putExtra("nickname", tv_nickname.getText().toString()), UpdateNicknameActivity.REQUEST_CODE_NICKNAME);
                break;
            case R.id.tv_signature:
                startActivityForResult(new Intent(this, UpdateSignatureActivity.class)
                        .putExtra("signature", tv_signature.getText().toString()), UpdateSignatureActivity.REQUEST_CODE_SIGNATURE);
                break;
        }
    }

    // 修改页把结果码设为各自的 REQUEST_CODE, 新内容放在 et_nickname / et_signature
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. A result code that matches neither constant leaves both
        // texts unchanged, and data is read only in the two matching cases.
        switch (resultCode) {
            case UpdateNicknameActivity.REQUEST_CODE_NICKNAME:
                tv_nickname.setText(data.getStringExtra("et_nickname"));
                break;
            case UpdateSignatureActivity.REQUEST_CODE_SIGNATURE:
                tv_signature.setText(data.getStringExtra("et_signature"));
                break;
        }
    }

    private void getMyinfo() {
        OkHttpUtils.get().url("http://www.app-server.example/api/user/userinfo")
                .addParams("userid", userId + "")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored here: no toast is shown and the views keep what
                    // the layout gave them.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            switch (jsonObject.optInt("status")) {
                                case 200:
                                    // A "data" value that is not a JSON object throws
                                    // JSONException, which is only printed, so none of the three
                                    // views change.
                                    JSONObject object = new JSONObject(jsonObject.optString("data"));
                                    Glide.with(MineActivity.this).load(object.optString("avatar185")).into(civ_head);
                                    tv_nickname.setText(object.optString("nickname"));
                                    tv_signature.setText(object.optString("autogragh"));
                                    break;
                                default:
                                    showToast(MineActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
