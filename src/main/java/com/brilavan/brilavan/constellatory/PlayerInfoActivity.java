/*
 * Shows a constellation's detail and its creator, fetched by the "star_id" extra, and lets the
 * user join it. initView reads the user id and token from the "user_id" preferences, hides the
 * join button when the intent carries a positive constellation_id, and calls getInfo. getInfo
 * fills the header, description and creator views from one GET reply. The join button calls
 * addJoin, which posts the join. On success it shows a dialog whose confirm button closes the
 * screen and posts an EventBus "restart" event.
 */
package com.brilavan.brilavan.constellatory;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.CircleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 主播详情
 */
public class PlayerInfoActivity extends BaseActivity {

    private CircleImageView civ_head;
    private ImageView iv_back;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_title;
    private TextView tv_dis;
    private TextView tv_industroy;
    private TextView tv_content;
    private Button btn_add;
    private SharedPreferences preferences;
    /**
     * -1 when no user is stored; sent with the join request together with token.
     */
    private int userId;
    private String token;
    /**
     * Constellation to show and join, -1 if the extra is missing.
     */
    private int star_id;
    /**
     * Only decides the button's visibility: -1 or 0 shows the join button, and any positive id
     * hides it.
     */
    private int constellation_id;//星座ID

    @Override
    public int getLayoutID() {
        return R.layout.activity_player_info;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        star_id = getIntent().getIntExtra("star_id", -1);
        constellation_id = getIntent().getIntExtra("constellation_id", -1);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_dis = (TextView) findViewById(R.id.tv_dis);
        tv_industroy = (TextView) findViewById(R.id.tv_industroy);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_add = (Button) findViewById(R.id.btn_add);

        /**已有星座ID时隐藏加入按钮*/
        if (constellation_id > 0) {
            btn_add.setVisibility(View.GONE);
        } else {
            btn_add.setVisibility(View.VISIBLE);
        }

        getInfo();
    }

    @Override
    public void initEvent() {
        // Both clicks are dispatched by view id in onClick.
        iv_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_add:
                addJoin();
                break;
        }
    }

    /**
     * 获取主播的详情
     */
    private void getInfo() {
        // GET by star_id; the reply's data holds a detail object for the constellation and a
        // creator object for its owner. Network errors are ignored.
        OkHttpUtils.get()
                .url("http://www.lucky-api.example/api/constellation/introduce")
                .addParams("star_id", star_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when status is missing or not numeric, and the catch
                            // below absorbs that without any message.
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    // data, detail and creator are each nested strings parsed
                                    // again; a missing one parses from an empty string and throws,
                                    // which skips the view updates.
                                    JSONObject object = new JSONObject(jsonObject.optString("data"));
                                    JSONObject detail = new JSONObject(object.optString("detail"));
                                    JSONObject creator = new JSONObject(object.optString("creator"));
                                    // Both images fall back to default_avatar when loading fails.
                                    Glide.with(PlayerInfoActivity.this)
                                            .load(detail.optString("pic"))
                                            .error(R.mipmap.default_avatar)
                                            .into(civ_head);
                                    tv_title.setText(detail.optString("name"));
                                    tv_dis.setText(detail.optString("description"));
                                    Glide.with(PlayerInfoActivity.this)
                                            .load(creator.optString("avatar"))
                                            .error(R.mipmap.default_avatar)
                                            .into(iv_head);
                                    tv_name.setText(creator.optString("name"));
                                    tv_industroy.setText(creator.optString("honor"));
                                    // optString returns the text "null" for a JSON null value, so
                                    // a null short_desc shows the placeholder instead of the word
                                    // null; an absent key gives an empty string and an empty text.
                                    if(creator.optString("short_desc").equals("null")){
                                        tv_content.setText("暂无介绍");
                                    }else {
                                        tv_content.setText(creator.optString("short_desc"));
                                    }

                                    break;
                                default:
                                    MakeToast.showToast(PlayerInfoActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //加入该星座
    private void addJoin(){
        // The success dialog is built before the request and takes its title from whatever
        // tv_title shows at the moment of the tap.
        final SweetAlertDialog sd = new SweetAlertDialog(PlayerInfoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("加入" + tv_title.getText().toString() + "成功");
        // Posts user_id, token and star_id; the dialog is shown only on status 200.
        OkHttpUtils.post()
                .url("http://www.lucky-api.example/api/constellation/join")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("star_id", star_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.getInt("status");
                            switch (statusCode) {
                                case 200:
                                    sd.show();
                                    // Pressing confirm closes this screen and posts the string
                                    // "event" with the tag "restart" to EventBus subscribers.
                                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            finish();
                                            EventBus.getDefault().post("event", "restart");
                                        }
                                    });

                                    break;
                                default:
                                    // getString throws if the reply has no message, so such a
                                    // failure shows no toast.
                                    MakeToast.showToast(PlayerInfoActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
