/*
 * Shows a ranking list, filling it from the ACache entry "PowerRank" when one exists and otherwise
 * from a network GET. initView binds the adapter to the list first, so later loads only add rows
 * to the same list and call notifyDataSetChanged. A successful fetch parses the JSON array into
 * the list and also stores the raw array in the cache, so later openings within its lifetime skip
 * the request. The back icon finishes the activity.
 */
package com.brilavan.brilavan.constellatory;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.PowerRankAdapter;
import com.brilavan.bean.PowerRank;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.ACache;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:排行榜
 */
public class PowerRankActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_data;
    /**
     * Changed only in place with addAll and never reassigned; each fill is followed by
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<PowerRank> list=new ArrayList<>();
    private PowerRankAdapter powerRankAdapter;
    private ACache mCache;

    @Override
    public int getLayoutID() {
        return R.layout.activity_power_rank;
    }

    @Override
    public void initView() {
        mCache=ACache.get(this);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        lv_data= (ListView) findViewById(R.id.lv_data);
        powerRankAdapter=new PowerRankAdapter(this,list);
        lv_data.setAdapter(powerRankAdapter);
        // A null result means there is no usable cached ranking, so the network request runs;
        // otherwise the cached array is parsed and shown with no request.
        JSONArray pingFenList=mCache.getAsJSONArray("PowerRank");
        if (pingFenList==null){
            powerRank();
        }else {
            try {
                // A JSONException here leaves the list as it was before parsing failed, and no
                // fetch is tried as a fallback.
                list.addAll(JsonPaser.parsePowerRank(pingFenList));
                powerRankAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void powerRank(){
        // The progress dialog is made non-cancelable so it stays up until one of the two callbacks
        // dismisses it.
        final SweetAlertDialog sd=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.get().url("http://www.demo-host.example/api/constellation/power_rank").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On a failed request only the dialog closes; the list stays empty and nothing is
                // cached, so the next launch fetches again.
                sd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int statue=jsonObject.optInt("status");
                    switch (statue){
                        // Only status 200 fills the list and writes the cache; any other status
                        // just shows the server's "message" text.
                        case 200:
                            JSONArray data=new JSONArray(jsonObject.optString("data"));
                            list.addAll(JsonPaser.parsePowerRank(data));
                            // cache the ranking for two days
                            mCache.put("PowerRank",data, 172800);
                            break;
                        default:
                            MakeToast.showToast(PowerRankActivity.this,jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after every response, including one whose JSON failed to parse, so the
                // dialog never stays open after a reply.
                powerRankAdapter.notifyDataSetChanged();
                sd.dismiss();
            }
        });
    }

}
