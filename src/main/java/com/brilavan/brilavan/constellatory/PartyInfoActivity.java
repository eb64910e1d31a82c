/*
 * Shows one event's details, looked up by the "id" intent extra (-1 if absent). initView finds the
 * views and calls partyInfo. On status 200 its GET reply loads the title picture, sets the title
 * and content, and turns create_time into a relative-time text through DateUtils; other statuses
 * show the server's message.
 */
package com.brilavan.brilavan.constellatory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;
import com.brilavan.utils.DateUtils;
import com.brilavan.utils.MakeToast;

import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class PartyInfoActivity extends BaseActivity {

    private ImageView iv_icon;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    /**
     * Event id sent with the detail request.
     */
    private int id;

    @Override
    public int getLayoutID() {
        return R.layout.activity_party_info;
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("id", -1);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        partyInfo();

    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        // This listener replaces the one set just above, so the back button is handled here and
        // onClick stays empty.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取活动详情
     */
    private void partyInfo() {
        // Network errors are ignored, so the views keep their layout defaults.
        OkHttpUtils.get()
                .url("http://www.lucky-api.example/api/constellation/activity_detail")
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 on a missing status, which lands in the default
                            // branch.
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // data is a nested JSON string, so it is parsed a second time.
                                    JSONObject object = new JSONObject(jsonObject.optString("data"));
                                    Glide.with(PartyInfoActivity.this)
                                            .load(object.optString("title_pic"))
                                            .crossFade()
                                            .into(iv_icon);
                                    tv_title.setText(object.optString("title"));
                                    Long.parseLong(object.optString("create_time"));
                                    // The current timestamp and create_time are each formatted
                                    // with the same pattern and parsed back to dates, then
                                    // getCreateTime builds the text from that pair.
                                    long nowSeconds = DateUtils.getSecondTimestamp(new Date());
                                    String startTime = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(object.optString("create_time")));
                                    String currentTime = DateUtils.formatData("yyyy-MM-dd HH:mm:ss", nowSeconds);
                                    tv_time.setText(DateUtils.getCreateTime(DateUtils.getDate(startTime),DateUtils.getDate(currentTime)));
                                    // getString throws JSONException when content is missing; the
                                    // catch then leaves the fields set above in place and the
                                    // content view unchanged.
                                    tv_content.setText(object.getString("content"));
                                    break;
                                default:
                                    MakeToast.showToast(PartyInfoActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
