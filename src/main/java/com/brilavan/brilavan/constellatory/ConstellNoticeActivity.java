/*
 * Lists the constellation's notices and lets an owner delete one with a long press. initView
 * fetches the list once. A long press by an owner opens a confirmation dialog, and confirming
 * calls deleteNotice. On success, deleteNotice clears the list, resets page, refetches, and posts
 * a "pub"-tagged event so ConstellInfoActivity reloads its notice preview. Owner status comes only
 * from the "owner" intent extra, where -1 means not owner.
 */
package com.brilavan.brilavan.constellatory;

import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.NoticeAdapter;
import com.brilavan.bean.Notice;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ConstellNoticeActivity extends BaseActivity {

    private List<Notice> noticeList = new ArrayList<Notice>();
    private ImageView iv_back;
    private ListView lv_notice;
    private NoticeAdapter noticeAdapter;

    private SharedPreferences preferences;
    private int userId, owner;
    private String token;
    /**
     * These become the page and limit query parameters; with page at 1 and size at 10, each fetch
     * asks for the first ten notices.
     */
    private int page = 1, size = 10;

    @Override
    public int getLayoutID() {
        return R.layout.activity_constell_notice;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        owner = getIntent().getIntExtra("owner", -1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_notice = (ListView) findViewById(R.id.lv_notice);
        noticeAdapter = new NoticeAdapter(ConstellNoticeActivity.this, noticeList);
        lv_notice.setAdapter(noticeAdapter);
        getNoticeList();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        // Returning true consumes the long press even for non-owners. position indexes noticeList
        // directly, which matches only while no header views are added to the list.
        lv_notice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (owner > 0) {
                    showDeleteDialog("确定删除" + noticeList.get(position).getTitle() + "这条公告吗？", noticeList.get(position).getId(), position);
                }
                return true;
            }
        });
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
        }
    }

    /**
     * The callback appends to noticeList, so callers must clear it before refetching or entries
     * repeat.
     */
    private void getNoticeList() {
        OkHttpUtils.get().url("http://www.api-host.example/api/constellation/notice_all").addParams("user_id", userId + "").addParams("token", token)
                .addParams("page", page + "").addParams("limit", size + "").build().execute(new StringCallback() {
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
                            JSONArray array = new JSONArray(jsonObject.optString("data"));
                            noticeList.addAll(JsonPaser.parseNotice(array));
                            break;
                        default:
                            MakeToast.showToast(ConstellNoticeActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is notified after every response, whether the status was 200,
                // another status, or a parse failure.
                noticeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the notice_id as a GET parameter together with user_id and token.
     */
    private void deleteNotice(int id) {
        OkHttpUtils.get().url("http://www.api-host.example/api/constellation/delete").addParams("user_id", userId + "").addParams("token", token)
                .addParams("notice_id", id + "").build().execute(new StringCallback() {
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
                            // Clearing and notifying first makes the deleted row disappear at
                            // once, and the refetch then appends into an empty list. The toast
                            // shows without waiting for the reload.
                            noticeList.clear();
                            noticeAdapter.notifyDataSetChanged();
                            page = 1;
                            getNoticeList();
                            showToast(ConstellNoticeActivity.this, "删除成功");
                            // The "pub" tag matches ConstellInfoActivity's subscriber, which
                            // ignores the "event" payload and reloads its details.
                            EventBus.getDefault().post("event", "pub");
                            break;
                        default:
                            MakeToast.showToast(ConstellNoticeActivity.this, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the given message in a custom dialog. Confirm starts the deletion by id and dismisses
     * immediately without waiting for the result; cancel only dismisses.
     */
    public void showDeleteDialog(String content, final int id, final int position) {
        View view = getLayoutInflater().inflate(R.layout.error_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView dialog_massage = (TextView) view.findViewById(R.id.dialog_massage);
        dialog_massage.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNotice(id);
                dialog.dismiss();
            }
        });
    }

}
