/*
 * Shows the detail page of one roll room and lets the current user join it. initView reads the
 * room id and a type from the launching intent, and the user id and token from shared preferences.
 * It then binds three adapters to lists this class owns and calls getRollInfo, which fills the
 * header views, the join button's state and those lists from the detail response. The join button
 * either joins at once or first asks for a password through showDialog. addRoll posts the join
 * and, on success, clears the lists and reloads the detail so the button shows the new state. The
 * "all" links hand the full, untruncated lists to other screens.
 */
package com.brilavan.brilavan.roll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.AwardAdapter;
import com.brilavan.adapter.JoinRollAdapter;
import com.brilavan.adapter.RollStarRoomAdapter;
import com.brilavan.bean.JoinRoll;
import com.brilavan.bean.Roll;
import com.brilavan.bean.RollItem;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.CircleImageView;
import com.brilavan.view.MyGridView;
import com.brilavan.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollStarRoomInfoActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_level;
    private TextView tv_award_time;
    private TextView tv_award_num;
    private TextView tv_content;
    private TextView tv_price;
    private TextView tv_people_num;
    private MyGridView gv_goods;
    private MyGridView gv_peoples;
    private NoScrollListView lv_award;
    private AwardAdapter awardAdapter;
    private JoinRollAdapter joinRollAdapter;
    private Button btn_state;
    private RollStarRoomAdapter rollRoomAdapter;
    /**
     * Read from the "type" intent extra, -1 when the extra is absent, and used only as an argument
     * to AwardAdapter.
     */
    private int type;
    private SharedPreferences preferences;
    /**
     * Both come from the preferences file "user_id" and are -1 and null if nothing was stored;
     * userId goes with every request, the token only with the join request.
     */
    private int userId;
    private String token;
    /**
     * Holds every goods entry from the detail response, while goodsLimitList holds at most its
     * first 8 and is what the grid adapter shows. getRollInfo only appends to both, so they must
     * be cleared before a reload or entries appear twice.
     */
    private List<RollItem> goodsList = new ArrayList<>();
    /**
     * Holds every participant, while joinLimitList holds at most the first 10 and backs the
     * participant grid; the same clear-before-reload rule applies.
     */
    private List<JoinRoll> joinRollList = new ArrayList<>();
    private List<RollItem> goodsLimitList = new ArrayList<>();
    private List<JoinRoll> joinLimitList = new ArrayList<>();
    /**
     * Award rows shown in lv_award, appended to by getRollInfo.
     */
    private List<Roll> rolls = new ArrayList<>();
    private TextView tv_goods_all;
    private TextView tv_people_all;
    private int rollId;
    /**
     * Copied from the detail response; if_enc equal to 1 makes the join button ask for a password
     * before posting.
     */
    private int if_enc;
    private android.support.v7.app.AlertDialog builder;
    private Button btn_canal;
    private Button btn_ok;
    /**
     * Sent as the password when the room needs none; it starts as an empty string.
     */
    private String password = "";
    private int if_award;
    private int if_join;
    /**
     * Passed to JoinRollAdapter when it is built and stays 0 in this class.
     */
    private int owner = 0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_roll_room_info;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        // The ids must be read here because getRollInfo, called at the end of this method, puts
        // them into the request.
        type = getIntent().getIntExtra("type", -1);
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        rollId = getIntent().getIntExtra("roll_id", -1);
        btn_state = (Button) findViewById(R.id.btn_state);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_award_time = (TextView) findViewById(R.id.tv_award_time);
        tv_award_num = (TextView) findViewById(R.id.tv_award_num);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_people_num = (TextView) findViewById(R.id.tv_people_num);
        gv_goods = (MyGridView) findViewById(R.id.gv_goods);
        gv_peoples = (MyGridView) findViewById(R.id.gv_peoples);
        lv_award = (NoScrollListView) findViewById(R.id.lv_award);
        tv_goods_all = (TextView) findViewById(R.id.tv_goods_all);
        tv_goods_all.setVisibility(View.GONE);
        tv_people_all = (TextView) findViewById(R.id.tv_people_all);
        // The adapters keep references to these list objects, so getRollInfo only has to fill the
        // lists and call notifyDataSetChanged for the views to update.
        rollRoomAdapter = new RollStarRoomAdapter(this, goodsLimitList);
        gv_goods.setAdapter(rollRoomAdapter);
        joinRollAdapter = new JoinRollAdapter(this, joinLimitList, owner);
        gv_peoples.setAdapter(joinRollAdapter);
        awardAdapter = new AwardAdapter(this, rolls, type);
        lv_award.setAdapter(awardAdapter);
        // Must stay last, because the response callback writes into the views and adapters set up
        // above.
        getRollInfo();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        btn_state.setOnClickListener(this);
        tv_goods_all.setOnClickListener(this);
        tv_people_all.setOnClickListener(this);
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
            case R.id.tv_people_all:
                Intent intent = new Intent();
                intent.setClass(RollStarRoomInfoActivity.this, JoinMoreActivity.class);
                Bundle bundle = new Bundle();
                // joinRollList is an ArrayList, which is Serializable, so the cast holds. The next
                // screen gets every participant, not just the 10 in the grid.
                bundle.putSerializable("list", (Serializable) joinRollList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_state:
                // if_enc stays 0 until a detail response sets it, so a click before loading
                // finishes joins without asking for a password.
                if (if_enc == 1) {
                    showDialog();
                } else {
                    addRoll(password);
                }
                break;
            case R.id.tv_goods_all:
                Intent goodsIntent = new Intent();
                goodsIntent.setClass(RollStarRoomInfoActivity.this, AwardMoreActivity.class);
                Bundle bundle1 = new Bundle();
                // Passes all goods, not only the 8 shown in the grid.
                bundle1.putSerializable("list", (Serializable) goodsList);
                goodsIntent.putExtras(bundle1);
                startActivity(goodsIntent);
                break;
        }
    }

    /**
     * Loads the room detail for rollId and userId and shows a progress dialog while the request
     * runs. On success it fills the views and appends to the goods, award and participant lists,
     * then trims the goods and participant lists into the grids' limited lists. Network failure
     * closes the dialog and shows a toast, and any other status shows the server's message.
     */
    private void getRollInfo() {

        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");

        sd.show();
        // Cannot be cancelled with back, so it stays up until one of the callbacks dismisses it.
        sd.setCancelable(false);
        OkHttpUtils.get().url("https://www.app-host.example/api/roll/detail").addParams("roll_id", rollId + "")
                .addParams("user_id", userId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                        MakeToast.showToast(RollStarRoomInfoActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // The payload is a nested object that is read as a string and
                                    // parsed again.
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    object.optInt("room_id");
                                    String description = object.optString("description");
                                    // An empty description is replaced with a fixed placeholder
                                    // text so the field is never blank.
                                    if (description.equals("")) {
                                        tv_content.setText("房主很懒,什么都没有留下");
                                    } else {
                                        tv_content.setText(description);
                                    }
                                    tv_title.setText("房间号:" + object.getInt("room_number"));
                                    // award_time is read as a string and parsed to a long before
                                    // DateUtils formats it with the given pattern.
                                    tv_award_time.setText("开奖时间:" + DateUtils.formatData("yyyy-MM-dd HH:mm", Long.parseLong(object.optString("award_time"))));
                                    tv_award_num.setText("可获奖人数:" + object.optInt("award_number"));
                                    tv_price.setText(object.optDouble("worth") + "");
                                    String userinfo = object.optString("userinfo");
                                    JSONObject obj = new JSONObject(userinfo);
                                    Glide.with(RollStarRoomInfoActivity.this).load(obj.optString("avatar185")).crossFade().into(iv_head);
                                    tv_name.setText(obj.optString("nickname"));
                                    tv_level.setText("Lv." + obj.optInt("user_sl_level"));
                                    // The level color arrives without the leading '#' that
                                    // Color.parseColor needs, so it is added here; for example
                                    // "ff8800" becomes "#ff8800".
                                    tv_level.setBackgroundColor(Color.parseColor("#" + obj.optString("user_sl_level_color")));
                                    if_enc = object.optInt("if_enc");
                                    if_award = object.optInt("if_award");
                                    if_join = object.optInt("if_join");
                                    // Room status sets the button. With 1 the button stays
                                    // clickable only if the user has not joined. With 2 it is
                                    // disabled: red for a joined user whether or not they won,
                                    // gray otherwise. With 3 it is always gray and disabled. Any
                                    // other value leaves the button as it was.
                                    switch (object.optInt("status")) {
                                        case 1:
                                            if (object.optInt("if_join") == 1) {
                                                btn_state.setText("已参加");
                                                btn_state.setBackgroundResource(R.color.red);
                                                btn_state.setClickable(false);
                                            } else {
                                                btn_state.setText("参加活动");
                                                btn_state.setBackgroundResource(R.color.award_button_style);
                                                btn_state.setClickable(true);
                                            }
                                            break;
                                        case 2:
                                            if (object.optInt("if_join") == 1) {
                                                if (object.getInt("if_award") == 1) {
                                                    btn_state.setText("已中奖");
                                                    btn_state.setBackgroundResource(R.color.red);
                                                    btn_state.setClickable(false);
                                                } else {
                                                    btn_state.setText("已结束");
                                                    btn_state.setBackgroundResource(R.color.red);
                                                    btn_state.setClickable(false);
                                                }
                                            } else {
                                                btn_state.setText("已结束");
                                                btn_state.setBackgroundResource(R.color.gray);
                                                btn_state.setClickable(false);
                                            }
                                            break;
                                        case 3:
                                            btn_state.setText("已结束");
                                            btn_state.setBackgroundResource(R.color.gray);
                                            btn_state.setClickable(false);
                                            break;
                                    }
                                    // The three lists are appended to, not replaced, which is why
                                    // addRoll clears the goods and participant lists before it
                                    // reloads.
                                    JSONArray array = new JSONArray(object.optString("items"));
                                    goodsList.addAll(JsonPaser.parseRollGoods(array));
                                    JSONArray jsonArray = new JSONArray(object.optString("award_list"));
                                    rolls.addAll(JsonPaser.parseRollAward(jsonArray));
                                    JSONArray ary = new JSONArray(object.optString("join_list"));
                                    joinRollList.addAll(JsonPaser.parseJoinRolls(ary));
                                    // Counts the full participant list, so it can exceed the 10
                                    // shown in the grid.
                                    tv_people_num.setText("" + joinRollList.size());
                                    // For example, with 12 goods only indexes 0 to 7 are copied;
                                    // with exactly 8 the test fails and addAll copies all of them.
                                    // The participant block below works the same way with a limit
                                    // of 10.
                                    if (goodsList.size() > 8) {
                                        for (int i = 0; i < 8; i++) {
                                            goodsLimitList.add(goodsList.get(i));
                                        }
                                    } else {
                                        goodsLimitList.addAll(goodsList);
                                    }

                                    if (joinRollList.size() > 10) {
                                        for (int i = 0; i < 10; i++) {
                                            joinLimitList.add(joinRollList.get(i));
                                        }
                                    } else {
                                        joinLimitList.addAll(joinRollList);
                                    }
                                    break;
                                default:
                                    MakeToast.showToast(RollStarRoomInfoActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These run after the try, so the adapters refresh and the dialog closes
                        // on any status. They also run when a JSONException stops parsing halfway,
                        // keeping whatever was added before the failure.
                        rollRoomAdapter.notifyDataSetChanged();
                        joinRollAdapter.notifyDataSetChanged();
                        awardAdapter.notifyDataSetChanged();
                        sd.dismiss();
                    }
                });
    }

    /**
     * Posts a join for this room with the given password, an empty one for rooms without a
     * password, and shows no progress dialog. On success it reloads the detail so the button
     * reflects the join; on any other status it shows the server's message.
     */
    private void addRoll(String pwd) {
        OkHttpUtils.post().url("https://www.app-host.example/api/roll/join").addParams("user_id", userId + "")
                .addParams("roll_id", rollId + "")
                .addParams("pwd", pwd)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(RollStarRoomInfoActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // Cleared before getRollInfo because that method appends;
                                    // without this the grids would list each entry twice.
                                    joinRollList.clear();
                                    joinLimitList.clear();
                                    goodsList.clear();
                                    goodsLimitList.clear();
                                    getRollInfo();
                                    break;
                                default:
                                    MakeToast.showToast(RollStarRoomInfoActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds and shows the password dialog at once. The confirm button trims the typed text and
     * passes it to addRoll, so an empty entry goes out as an empty string. It closes the dialog
     * right away, before the join response arrives.
     */
    public void showDialog() {

        View view = getLayoutInflater().inflate(R.layout.dialog_password, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();

        final EditText et_password = (EditText) view.findViewById(R.id.et_password);
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRoll(et_password.getText().toString().trim());
                dialog.dismiss();
            }
        });
    }
}
