/*
 * Lists the stored user's records from a paged POST endpoint in a pull-to-refresh list, sending
 * user id, token and page number. getData and the refresh listener share the page field: pull-down
 * empties the list and goes back to page 1, pull-up moves to the next page, and each reply is
 * appended to the list. A network failure moves the page back one step so the failed page is
 * requested again. initView starts the first load.
 */
package com.brilavan.brilavan.constellatory;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.UserGuessAdapter;
import com.brilavan.bean.UserGuess;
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

public class UserGuessActivity extends BaseActivity {

    private ImageView iv_back;
    private PullToRefreshListView lv_data;
    private List<UserGuess> list=new ArrayList<>();
    /**
     * Page sent by the latest request; starts at 1 and returns to 1 on each pull-down.
     */
    private int page=1;
    private int userId;
    private String token;
    private SharedPreferences preferences;
    private UserGuessAdapter userGuessAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_use_guess;
    }

    @Override
    public void initView() {
        if (preferences==null){
            preferences=getSharedPreferences("user_id", MODE_PRIVATE);
        }
        // Defaults when no login is stored: id -1 and token null, sent as they are.
        userId=preferences.getInt("user_id",-1);
        token=preferences.getString("token",null);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        lv_data= (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH lets the user pull down to reload from the first page and pull up to load more.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        userGuessAdapter=new UserGuessAdapter(this,list);
        lv_data.setAdapter(userGuessAdapter);
        // Page 1 is requested here, and only then is the pull listener attached.
        getData();
        addListener();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData(){
        // The non-cancelable dialog can only be closed by the callbacks below, which call dismiss
        // on every path.
        final SweetAlertDialog sd=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.post().url("http://www.demo-host.example/api/constellation/ConstellationUserAll")
                .addParams("user_id",""+userId)
                .addParams("token",token)
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Reverses the pull-up increment so the failed page is asked for again.
                        // Example: page 2 fails, page returns to 1, and the next pull-up requests
                        // page 2. A failed first load leaves page at 0, so the next pull-up asks
                        // for page 1.
                        page--;
                        lv_data.onRefreshComplete();
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int statue=jsonObject.optInt("status");
                            switch (statue){
                                case 200:
                                    String data=jsonObject.optString("data");
                                    JSONArray ary=new JSONArray(data);
                                    // Parsed rows are added to the end of the list, so earlier
                                    // pages stay in place above them.
                                    list.addAll(JsonPaser.parseUserGuess(ary));
                                    break;
                                default:
                                    // For any status other than 200 the server's "message" is
                                    // shown and the list is unchanged; the page counter is not
                                    // moved back.
                                    MakeToast.showToast(UserGuessActivity.this,jsonObject.optString("message"));
                                    sd.dismiss();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached on every reply, parse failures included, so the adapter is
                        // refreshed and the indicator and dialog are closed.
                        userGuessAdapter.notifyDataSetChanged();
                        // Stops the pull indicator; it is called on both the error and response
                        // paths so the list never stays in refreshing state.
                        lv_data.onRefreshComplete();
                        sd.dismiss();
                    }
                });
    }

    private void addListener(){
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first means the old rows disappear right away and page 1 fills the list
                // alone.
                list.clear();
                page=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before sending; a network failure will step it back.
                page++;
                getData();
            }
        });
    }
}
