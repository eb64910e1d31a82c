/*
 * Shows the discovery tab: three rows and a button that open other screens, plus a grid of star
 * clusters loaded from the server. Loading is a two-step chain. init reads the stored user id and
 * token, then userStatus asks for the user's cluster id. Only after a 200 reply does userStatus
 * build the grid adapter around the shared list and call findData, which appends the clusters and
 * refreshes the count and the grid. A "restart" bus event empties the list and runs the chain
 * again.
 */
package com.brilavan.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.FindAdapter;
import com.brilavan.bean.Constellation;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.constellatory.ConstellInfoActivity;
import com.brilavan.brilavan.constellatory.ConstellatoryManActivity;
import com.brilavan.brilavan.constellatory.ConstellatoryPartyActivity;
import com.brilavan.brilavan.constellatory.PowerRankActivity;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述： 发现 界面
 */
@SuppressLint("NewApi")
public class FindFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_01, rl_02, rl_03;
    private TextView tv_num;
    private Button btn_add;
    private GridView gv_data;
    private FindAdapter findAdapter;
    /**
     * Backing list shared with FindAdapter; the adapter reads it directly, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private List<Constellation> list = new ArrayList<>();
    private int userId;
    private String token;
    /**
     * Cluster id from the last successful userStatus reply; any value above 0 shows btn_add, and
     * the value is also handed to each new FindAdapter.
     */
    private int constellation_id;//判断是否加入星团
    private ImageView iv_box;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
            // Registered here and unregistered in onDestroy, so "restart" events can arrive at any
            // time while the fragment exists, including before the first reply.
            EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    private void init(View view) {
        if (preferences == null) {
            preferences = getActivity().getSharedPreferences("user_id", getActivity().MODE_PRIVATE);
        }
        // With no stored id the request sends -1, and with no stored token it sends null; the
        // server's reply decides what happens next.
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        rl_03 = (RelativeLayout) view.findViewById(R.id.rl_03);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        btn_add = (Button) view.findViewById(R.id.btn_add);
        gv_data = (GridView) view.findViewById(R.id.gv_data);
        iv_box = (ImageView) view.findViewById(R.id.iv_box);

        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
        rl_03.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        // Starts the load chain; the grid stays without an adapter until this request returns
        // status 200.
        userStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_01:    //力量榜单
                startActivity(new Intent(getActivity(), PowerRankActivity.class));
                break;
            case R.id.rl_02:    //星团人藏
                startActivity(new Intent(getActivity(), ConstellatoryManActivity.class));
                break;
            case R.id.rl_03:    //南北星党
                startActivity(new Intent(getActivity(), ConstellatoryPartyActivity.class));
                break;
            case R.id.btn_add:  //进入星团
                startActivity(new Intent(getActivity(), ConstellInfoActivity.class));
                break;
        }
    }

    @Subscriber(tag = "restart" )
    public void restart(String event) {
        // Clearing the list first keeps findData's append from doubling the entries when the chain
        // reruns.
        list.clear();
        if (findAdapter != null) {
            findAdapter.notifyDataSetChanged();
        }
        // Reruns the chain, which replaces findAdapter with a new one built from the latest
        // constellation_id and then refetches the clusters.
        userStatus();
    }

    /**
     * 星团数据
     */
    private void findData() {
        // Called only from userStatus after findAdapter is assigned, so findAdapter is non-null by
        // the time this reply arrives.
        OkHttpUtils.get().url("http://www.app-host.example/api/constellation/index").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 for a missing status, so a reply without one takes the
                    // default branch and shows its message.
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 200:
                            JSONArray jsonArray = new JSONArray(jsonObject.optString("data"));
                            list.addAll(JsonPaser.parseConstellation(jsonArray));
                            // The count shows the whole list size; because restart clears the list
                            // first, this equals the number of clusters in the latest reply.
                            tv_num.setText(list.size() + "");
                            break;
                        default:
                            MakeToast.showToast(getActivity(), jsonObject.optString("message"));
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on success, on an error status and after a parse failure, so the grid
                // always redraws from the current list.
                findAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取用户的星团状态
     */
    private void userStatus() {
        OkHttpUtils.get().url("http://www.app-host.example/api/constellation/user_status").addParams("user_id", userId + "").addParams("token", token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when status is missing, which skips to the catch block
                            // and leaves the adapter and button unchanged.
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    JSONObject json = new JSONObject(jsonObject.optString("data"));
                                    constellation_id = json.optInt("constellation_id");
                                    if (constellation_id > 0) {
                                        btn_add.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_add.setVisibility(View.GONE);
                                    }
                                    // A new adapter is built on every successful reply so that the
                                    // latest constellation_id reaches it; the list object itself
                                    // is reused.
                                    findAdapter = new FindAdapter(getActivity(), list, constellation_id);
                                    gv_data.setAdapter(findAdapter);
                                    // The cluster request is sent only from here, after the
                                    // adapter exists.
                                    findData();
                                    break;
                                default:
                                    MakeToast.showToast(getActivity(), jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // the adapter only exists once a successful response has arrived
                        if (findAdapter != null) {
                            findAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
