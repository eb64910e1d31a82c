/*
 * Screen for setting up a giveaway room: the user picks a game, adds items through
 * AddGoodsActivity, sets a draw time, a winner count, an optional password and two flags, then
 * everything is posted as form fields to the server. initView reads the stored user id and token
 * and the incoming game id, and wires the three switches that set if_enc, if_star and if_show.
 * onActivityResult rebuilds the item list and total price from comma-separated extras, and onClick
 * validates the form before createRoll sends it. assetIds is shared by onActivityResult, the
 * EventBus "sid" subscriber and createRoll, and the activity stays registered on EventBus from
 * initView until onDestroy.
 */
package com.brilavan.brilavan.roll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.RollGoodsAdapter;
import com.brilavan.bean.RollItem;
import com.brilavan.common.BaseActivity;
import com.brilavan.pickerviewlibrary.TimePickerView;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;
import com.brilavan.utils.TimeUtils;
import com.brilavan.view.MyGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 创建房间
 * 开始时间, 开奖人数, 密码, 饰品
 **/
public class CreateRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView iv_back, iv_add;
    private MyGridView gv_data;
    private TextView tv_create, tv_title, tv_time, tv_price;
    private EditText et_content, et_password, et_award;
    private RelativeLayout rl_01, rl_02, rl_dota, rl_csgo, rl_pubg;

    private Switch sw_btn, swxz_btn, sw_show_btn;
    private SharedPreferences preferences;

    /**
     * Comma-separated strings from the last picker result; entry i of each string belongs to the
     * same item, so onActivityResult splits them in step.
     */
    private String imgs = "";
    /**
     * Comma-separated ids sent as award_items; an empty value means nothing was chosen, and
     * onClick then blocks creation.
     */
    private String assetIds = "";
    private String priceArray = "";
    private String qualityArray = "";
    private String rarityArray = "";
    private String password, token;

    private int userId, game_id;

    private RollGoodsAdapter rollGoodsAdapter;

    /**
     * Grid items, followed by one placeholder whose pic is "last" and which acts as the add tile.
     */
    private ArrayList<RollItem> list = new ArrayList<>();

    /**
     * Sent as game_id; only the incoming extra or a popup row changes it.
     */
    private int type = 570;//游戏类型

    private int if_enc = 0;//是否加密(设密码)，1/0
    private int if_star = 0;//是否限星会员：1/0
    private int if_show = 0;//是否显示饰品，1/0

    /**
     * Bubble popup listing the three games, opened under the title by onClick.
     */
    private PopupWindow popupWindow;

    @Override
    public int getLayoutID() {
        return R.layout.activity_create_room;
    }

    @Override
    public void initView() {
        //注册订阅者
        EventBus.getDefault().register(this);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        BubbleLayout layout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.create_roll_buddle, null);
        // The three game rows live inside the popup layout, so they are looked up on that layout
        // and not on the activity.
        popupWindow = BubblePopupHelper.create(this, layout);

        rl_dota = (RelativeLayout) layout.findViewById(R.id.rl_dota);
        rl_csgo = (RelativeLayout) layout.findViewById(R.id.rl_csgo);
        rl_pubg = (RelativeLayout) layout.findViewById(R.id.rl_pubg);

        // -1 and null are the fallbacks when nothing is stored; createRoll sends whatever was read
        // here.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);

        // -1 when the extra is missing, which matches none of the checks below, so type stays 570
        // and the title keeps its layout text.
        game_id = getIntent().getIntExtra("game_id", -1);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        gv_data = (MyGridView) findViewById(R.id.gv_data);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_create = (TextView) findViewById(R.id.tv_create);
        et_content = (EditText) findViewById(R.id.et_content);
        et_password = (EditText) findViewById(R.id.et_password);
        et_award = (EditText) findViewById(R.id.et_award);

        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);

        sw_btn = (Switch) findViewById(R.id.sw_btn);
        swxz_btn = (Switch) findViewById(R.id.swxz_btn);
        sw_show_btn = (Switch) findViewById(R.id.sw_show_btn);

        tv_time = (TextView) findViewById(R.id.tv_time);

        // Only these three ids change the title and type; for example 730 sets both, and any other
        // value leaves both untouched.
        if (game_id == 570) {
            tv_title.setText("Dota2房间∨");
            type = game_id;
        }
        if (game_id == 730) {
            tv_title.setText("CSGO房间∨");
            type = game_id;
        }
        if (game_id == 578080) {
            tv_title.setText("PUBG房间∨");
            type = game_id;
        }

        // Shows both password rows and sets if_enc; createRoll reads the password field only while
        // if_enc is 1.
        sw_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    rl_01.setVisibility(View.VISIBLE);
                    rl_02.setVisibility(View.VISIBLE);
                    if_enc = 1;
                } else {
                    rl_01.setVisibility(View.GONE);
                    rl_02.setVisibility(View.GONE);
                    if_enc = 0;
                }
            }
        });

        swxz_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if_star = 1;
                } else {
                    if_star = 0;
                }
            }
        });

        sw_show_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if_show = 1;
                } else {
                    if_show = 0;
                }
            }
        });

    }

    @Override
    protected void doOther() {
    }

    /**
     * 接收选中饰品的id
     */
    @Subscriber(tag = "sid")
    public void sid(String value) {
        // Drops the final character and then a trailing ",0"; for example "12,34,0," becomes
        // "12,34,0" and then "12,34". A lone "0," becomes "0", which is cleared below.
        assetIds = value.substring(0, value.length() - 1).replaceAll(",0$", "");// without the add item (id 0) that ends the list
        if (assetIds.equals("0")) {
            assetIds = "";
        }
        Log.d("STATLUCK1", "选中饰品的id=" + assetIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the grid once it has entries; otherwise only the add button is visible.
        if (list.size() > 0) {
            gv_data.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
        } else {
            gv_data.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one both add entry points use; a null result leaves every field
        // unchanged.
        if (requestCode == 0 && data != null) {
            String imgId = data.getStringExtra("imgId");
            // New ids are appended to the existing ones; for example "5" plus "7,8" gives "5,7,8".
            if (assetIds.equals("")) {
                assetIds = imgId;
            } else {
                assetIds = assetIds + "," + imgId;
            }
            // The other four extras replace the previous strings rather than being appended.
            imgs = data.getStringExtra("imgUrl");
            priceArray = data.getStringExtra("priceArray");
            qualityArray = data.getStringExtra("qualityArray");
            rarityArray = data.getStringExtra("rarityArray");

            String[] ids = imgId.split(",");
            String[] imgUrls = imgs.split(",");
            String[] priceArrays = priceArray.split(",");
            String[] qualityArrays = qualityArray.split(",");
            String[] rarityArrays = rarityArray.split(",");

            // Builds one RollItem per image url, taking the same index from every array; each
            // array needs at least that many entries, and ids and prices must parse as numbers or
            // parsing throws.
            for (int i = 0; i < imgUrls.length; i++) {
                RollItem rollItem = new RollItem();
                rollItem.setId(Integer.parseInt(ids[i]));
                rollItem.setPic(imgUrls[i]);
                rollItem.setSl_value(Double.parseDouble(priceArrays[i]));
                rollItem.setQuality(qualityArrays[i]);
                rollItem.setRarity(rarityArrays[i]);
                list.add(rollItem);
            }

            // Removes the earlier "last" placeholder so it can be added again at the end.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPic().equals("last")) {
                    list.remove(i);
                }
            }

            // Placeholder tile; onItemClick recognises it by its "last" pic and opens the picker
            // again.
            RollItem item = new RollItem();
            item.setPic("last");
            list.add(item);

            // Sums sl_value over the list and rounds it half-up to two decimals; for example 1.25
            // and 2.333 sum to 3.583, which is shown as 3.58.
            double pirce = 0;
            for (int j = 0; j < list.size(); j++) {
                pirce += list.get(j).getSl_value();
            }
            // The BigDecimal holds the exact binary value of the double, and rounding works on
            // that value.
            BigDecimal decimal = new BigDecimal(pirce);
            double roundedPrice = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            tv_price.setText(roundedPrice + "");
            // A new adapter is built each time so that the grid shows the whole updated list.
            rollGoodsAdapter = new RollGoodsAdapter(this, list);
            gv_data.setAdapter(rollGoodsAdapter);
        }
    }

    @Override
    public void initEvent() {
        // All of these views send their clicks to onClick; the popup rows must already be set by
        // initView, or these calls fail.
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        gv_data.setOnItemClickListener(this);
        tv_create.setOnClickListener(this);
        sw_btn.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        rl_dota.setOnClickListener(this);
        rl_csgo.setOnClickListener(this);
        rl_pubg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // Places the game popup directly under the title: the title's window x, and its y
                // plus its height.
                int[] location = new int[2];
                view.getLocationInWindow(location);
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_time:
                selectTime();
                break;
            case R.id.tv_create:
                // Checks run in order and stop at the first failure: items, then time, then winner
                // count, then the password if it is enabled.
                if (assetIds.equals("")) {
                    showToast(this, "请添加饰品");
                } else if (tv_time.getText().toString().equals("设定开奖时间")) {
                    showToast(this, "请选择时间");
                } else if (et_award.getText().toString().trim().equals("")) {
                    showToast(this, "请设定开奖人数");
                } else {
                    // createRoll reads the password again from the same state, so both paths send
                    // the same value.
                    if (if_enc == 0) {
                        password = "";
                        createRoll();
                    } else {
                        password = et_password.getText().toString();
                        if (password.equals("")) {
                            showToast(this, "请设置密码");
                        } else {
                            createRoll();
                        }
                    }
                }
                break;
            case R.id.iv_add:
                // Opens the item picker for the current game; onActivityResult handles the result
                // under request code 0.
                Intent intent = new Intent(this, AddGoodsActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, 0);
                break;
            // Switching games changes type for later requests and for the picker, but keeps the
            // items and assetIds already chosen.
            case R.id.rl_dota:
                tv_title.setText("Dota2房间∨");
                type = 570;
                popupWindow.dismiss();
                break;
            case R.id.rl_csgo:
                tv_title.setText("CSGO房间∨");
                type = 730;
                popupWindow.dismiss();
                break;
            case R.id.rl_pubg:
                tv_title.setText("PUBG房间∨");
                type = 578080;
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // For the placeholder tile, this sets a click listener on the tapped view that opens the
        // picker with the current list; every other tile is made non-clickable.
        if (list.get(position).getPic().equals("last")) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CreateRoomActivity.this, AddGoodsActivity.class);
                    intent.putExtra("type", type);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            });
        } else {
            view.setClickable(false);
        }

    }

    /**
     * 时间选择
     */
    private void selectTime() {
        //时间选择器
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        // The chosen date is stored only as label text; createRoll turns that text back into a
        // timestamp through DateUtils.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_time.setText(TimeUtils.timeToString(date));
            }
        });
        pvTime.show();
    }

    /**
     * 创建roll
     */
    private void createRoll() {
        // Reads the password again so that the value sent matches the switch state at send time.
        if (if_enc == 1) {
            password = et_password.getText().toString();
        } else {
            password = "";
        }
        // Every field is sent as a string; award_time is the timestamp parsed from the time label,
        // and token is whatever initView read.
        OkHttpUtils.post().url("https://www.rollhost.example/api/roll/create")
                .addParams("user_id", userId + "")
                .addParams("game_id", type + "")
                .addParams("award_time",DateUtils.getTimestamp(tv_time.getText().toString())+"")
                .addParams("award_number", et_award.getText().toString().trim())
                .addParams("award_items", assetIds)
                .addParams("description", et_content.getText().toString().trim())
                .addParams("if_enc", if_enc + "")
                .addParams("if_star", if_star + "")
                .addParams("if_show", if_show + "")
                .addParams("pwd", password)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    // On failure the screen stays as it is and shows no message.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // 200 means success; any other status, including a missing one that
                            // optInt reports as 0, shows the server's message.
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // data holds a JSON object as text, so it is parsed again to
                                    // read room_number.
                                    String data = jsonObject.optString("data");
                                    JSONObject room = new JSONObject(data);
                                    String room_number = room.optString("room_number");

                                    SweetAlertDialog sd = new SweetAlertDialog(CreateRoomActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("房间" + room_number + "创建成功");
                                    sd.show();

                                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sd) {
                                            // On confirm, posts "event" with tag "ref" so that
                                            // subscribers can refresh, then closes this screen.
                                            EventBus.getDefault().post("event","ref");
                                            finish();
                                        }
                                    });

                                    break;
                                default:
                                    MakeToast.showToast(CreateRoomActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView.
        super.onDestroy();
        //关闭订阅者
        EventBus.getDefault().unregister(this);
    }
}
