/*
 * Shows a constellation's detail screen with its name, member count, notice preview, a member grid
 * capped at ten, and a power ranking that switches between an overall and a weekly list. initView
 * reads user_id, token and if_owner from the "user_id" preferences file, binds every adapter to a
 * list field, and starts the detail and ranking requests. Each network callback appends into a
 * list that is already bound to an adapter and then notifies that adapter, so a list must be
 * cleared before it is reloaded. Owner status decides whether the publish link and the performance
 * button are shown. An EventBus post tagged "pub" triggers a full reload of the details.
 */
package com.brilavan.brilavan.constellatory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.JoinRollAdapter;
import com.brilavan.adapter.NoticeAdapter;
import com.brilavan.adapter.RankPowerAdapter;
import com.brilavan.bean.JoinRoll;
import com.brilavan.bean.Notice;
import com.brilavan.bean.Power;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.MyGridView;
import com.brilavan.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConstellInfoActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_all, tv_week, tv_title, tv_num, tv_pub, tv_people_all, tv_notice_all;
    private Button btn_exit;
    private NoScrollListView lv_notice, lv_power;
    private MyGridView gv_data;
    private NoticeAdapter noticeAdapter;
    private RankPowerAdapter rankPowerAdapter;
    private List<Notice> noticeList = new ArrayList<Notice>();
    private JoinRollAdapter joinRollAdapter;
    private List<JoinRoll> userList = new ArrayList<JoinRoll>();
    /**
     * Holds at most the first ten entries of userList and backs the grid; the full userList is
     * kept for the count and for ConstellMoreActivity.
     */
    private List<JoinRoll> userLimitList = new ArrayList<JoinRoll>();

    private SharedPreferences preferences;
    /**
     * owner comes from "if_owner" and counts as owner only when it is greater than zero, so the -1
     * default for a missing key means not owner.
     */
    private int userId, owner;
    private String token;

    /**
     * Backing list of the ranking adapter: the current user's own entry goes first, followed by
     * the server's rank array.
     */
    private ArrayList<Power> powers = new ArrayList<Power>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_constell_info;
    }

    @Override
    public void initView() {
        // This registration pairs with unregister in onDestroy and lets the pub subscriber receive
        // tagged posts while the activity lives.
        EventBus.getDefault().register(this);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        // A missing key yields -1 for the id and null for the token, and these values are sent
        // unchanged as request parameters.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        owner = preferences.getInt("if_owner", -1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_pub = (TextView) findViewById(R.id.tv_pub);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        tv_people_all = (TextView) findViewById(R.id.tv_people_all);
        tv_notice_all = (TextView) findViewById(R.id.tv_notice_all);
        lv_notice = (NoScrollListView) findViewById(R.id.lv_notice);
        gv_data = (MyGridView) findViewById(R.id.gv_data);
        lv_power = (NoScrollListView) findViewById(R.id.lv_power);
        // Owners see the publish link and get the button relabelled for performance; for everyone
        // else both views are removed from the layout.
        if (owner > 0) {
            tv_pub.setVisibility(View.VISIBLE);
            btn_exit.setText("星座业绩");
        } else {
            tv_pub.setVisibility(View.GONE);
            btn_exit.setVisibility(View.GONE);
        }
        noticeAdapter = new NoticeAdapter(this, noticeList);
        lv_notice.setAdapter(noticeAdapter);
        // The grid is bound to the capped list rather than to userList, and owner is handed on to
        // the adapter.
        joinRollAdapter = new JoinRollAdapter(this, userLimitList, owner);
        gv_data.setAdapter(joinRollAdapter);
        rankPowerAdapter = new RankPowerAdapter(this, powers);
        lv_power.setAdapter(rankPowerAdapter);
        // Both requests are asynchronous and independent, so their responses may arrive in either
        // order.
        getInfo();
        powerRank();
    }

    @Override
    public void initEvent() {
        // The activity itself is the listener, so every click on these views goes through the
        // view-id switch in onClick.
        tv_all.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        tv_people_all.setOnClickListener(this);
        tv_pub.setOnClickListener(this);
        tv_notice_all.setOnClickListener(this);
    }

    /**
     * getInfo's callback only appends, so the three lists are cleared and redrawn first; without
     * this, notices and members would repeat after a publish or delete. The string payload is
     * ignored, and the ranking is left untouched.
     */
    @Subscriber(tag = "pub")
    public void pub(String pam) {
        noticeList.clear();
        userList.clear();
        userLimitList.clear();
        noticeAdapter.notifyDataSetChanged();
        joinRollAdapter.notifyDataSetChanged();
        getInfo();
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
                startActivity(new Intent(ConstellInfoActivity.this, PubNoticeActivity.class));
                break;
            case R.id.tv_notice_all:
                startActivity(new Intent(this, ConstellNoticeActivity.class).putExtra("owner", owner));
                break;
            case R.id.tv_all:
                // The chosen tab turns opaque white and the other turns fully transparent (alpha
                // 00). powers is cleared because the ranking callbacks append.
                tv_all.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_week.setBackgroundColor(Color.parseColor("#00ffffff"));
                powers.clear();
                powerRank();
                break;
            case R.id.tv_week:
                tv_all.setBackgroundColor(Color.parseColor("#00ffffff"));
                tv_week.setBackgroundColor(Color.parseColor("#ffffff"));
                powers.clear();
                powerWeekRank();
                break;
            case R.id.tv_people_all:
                Intent intent = new Intent();
                intent.setClass(this, ConstellMoreActivity.class);
                Bundle bundle = new Bundle();
                // The full member list is passed, not the capped one. The cast holds because
                // userList is always the ArrayList created in its initializer.
                bundle.putSerializable("list", (Serializable) userList);
                intent.putExtras(bundle);
                intent.putExtra("owner", owner);
                startActivity(intent);
                break;
            case R.id.btn_exit:
                // Owners open the performance totals; for anyone else the leave-confirmation
                // dialog is shown.
                if (owner > 0) {
                    startActivity(new Intent(this, ConstellatoryTotalActivity.class));
                } else {
                    shownoDialog();
                }
                break;
        }
    }

    private void getInfo() {
        // On status 200, data holds notice_more, detail (whose name becomes the title), a notice
        // array and a user array, each read as a string and reparsed. Any other status shows the
        // server's message.
        OkHttpUtils.get().url("http://www.api-host.example/api/constellation/detail").addParams("user_id", userId + "").addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode) {
                        case 200:
                            JSONObject object = new JSONObject(jsonObject.optString("data"));
                            int notice_more = object.optInt("notice_more");
                            // A positive notice_more shows the link to the full notice list; zero
                            // or a missing key hides it.
                            if (notice_more > 0) {
                                tv_notice_all.setVisibility(View.VISIBLE);
                            } else {
                                tv_notice_all.setVisibility(View.GONE);
                            }
                            JSONObject obj = new JSONObject(object.optString("detail"));
                            tv_title.setText(obj.optString("name"));
                            JSONArray noticeArray = new JSONArray(object.optString("notice"));
                            noticeList.addAll(JsonPaser.parseNotice(noticeArray));
                            JSONArray array = new JSONArray(object.optString("user"));
                            userList.addAll(JsonPaser.parseUser(array));
                            // The count uses the whole list, so it can exceed the number of grid
                            // cells.
                            tv_num.setText("成员人数:" + userList.size());
                            // Example: with 14 members the grid gets indexes 0 to 9 while the
                            // count reads 14; with 6 members all six are copied.
                            if (userList.size() > 10) {
                                for (int i = 0; i < 10; i++) {
                                    userLimitList.add(userList.get(i));
                                }
                            } else {
                                userLimitList.addAll(userList);
                            }
                            break;
                        default:
                            MakeToast.showToast(ConstellInfoActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These notifications run for every response, including non-200 statuses and parse
                // failures.
                noticeAdapter.notifyDataSetChanged();
                joinRollAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Inflates a custom layout into an AlertDialog. Cancel only dismisses it; confirm starts quit
     * and dismisses right away without waiting for the server.
     */
    public void shownoDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
                dialog.dismiss();
            }
        });
    }

    //退出星座
    private void quit() {
        // On 200 it posts the string "event" with tag "restart" and closes this screen. Other
        // statuses show the message and keep the screen open.
        OkHttpUtils.post().url("http://www.api-host.example/api/constellation/quit").addParams("user_id", userId + "").addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.optInt("status");
                    switch (statusCode) {
                        case 200:
                            EventBus.getDefault().post("event", "restart");
                            finish();
                            break;
                        default:
                            MakeToast.showToast(ConstellInfoActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //星座排行总榜
    private void powerRank() {
        // Unlike getInfo, this uses getInt and getString, so a missing key throws JSONException
        // and stops parsing. If that happens after the user entry was added, the list shows only
        // that entry.
        OkHttpUtils.get().url("http://www.api-host.example/api/constellation/self_power").addParams("user_id", userId + "").addParams("token", token)
                .build().execute(new StringCallback() {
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
                            JSONObject object = new JSONObject(jsonObject.getString("data"));
                            JSONObject obj = new JSONObject(object.getString("user"));
                            // The caller's own entry is built by hand from data.user and placed
                            // ahead of the ranked entries.
                            Power bean = new Power();
                            bean.setNickname(obj.getString("nickname"));
                            bean.setPower(obj.getInt("power"));
                            bean.setAvatar(obj.getString("avatar"));
                            powers.add(bean);
                            JSONArray array = new JSONArray(object.getString("rank"));
                            powers.addAll(JsonPaser.parsePower(array));
                            break;
                        default:
                            MakeToast.showToast(ConstellInfoActivity.this, jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rankPowerAdapter.notifyDataSetChanged();
            }
        });
    }

    //星座业绩周榜
    private void powerWeekRank() {
        // Same endpoint as powerRank with week=1 added; the response is parsed identically and
        // appended to powers.
        OkHttpUtils.get().url("http://www.api-host.example/api/constellation/self_power").addParams("user_id", userId + "")
                .addParams("token", token).addParams("week", "1").build().execute(new StringCallback() {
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
                            JSONObject object = new JSONObject(jsonObject.getString("data"));
                            JSONObject obj = new JSONObject(object.getString("user"));
                            Power bean = new Power();
                            bean.setNickname(obj.getString("nickname"));
                            bean.setPower(obj.getInt("power"));
                            bean.setAvatar(obj.getString("avatar"));
                            powers.add(bean);
                            JSONArray array = new JSONArray(object.getString("rank"));
                            powers.addAll(JsonPaser.parsePower(array));
                            break;
                        default:
                            MakeToast.showToast(ConstellInfoActivity.this, jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rankPowerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers "pub" posts to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
