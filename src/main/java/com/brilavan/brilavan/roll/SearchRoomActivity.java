/*
 * Looks up a roll room by the number the user types and opens its detail page. onClick rejects
 * blank input. searchRoom asks the server for that number and, on success, starts
 * RollStarRoomInfoActivity with the returned room_id as its "roll_id" extra.
 */
package com.brilavan.brilavan.roll;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRoomActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_room;
    private ImageView iv_search;

    @Override
    public int getLayoutID() {
        return R.layout.activity_search_room;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_room = (EditText) findViewById(R.id.et_room);
        iv_search = (ImageView) findViewById(R.id.iv_search);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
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
            case R.id.iv_search:
                // Trimming means input made only of spaces counts as empty, and no request is sent
                // for it.
                String room = et_room.getText().toString().trim();
                if (room.equals("")) {
                    showToast(this, "请输入房间号码再搜索");
                    return;
                }
                searchRoom(room);
                break;
        }
    }

    /**
     * Resolves a room number to a room id under a progress dialog that cannot be cancelled; the
     * detail page requests by id.
     */
    private void searchRoom(String room_number) {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Searching");

        sd.show();
        sd.setCancelable(false);

        OkHttpUtils.get().url("https://www.app-host.example/api/roll/number_roll").addParams("room_number", room_number)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only closes the dialog and shows no message.
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    int room_id = object.optInt("room_id");
                                    // No "type" extra is added, so the detail page reads its
                                    // default of -1.
                                    startActivity(new Intent(SearchRoomActivity.this, RollStarRoomInfoActivity.class).putExtra("roll_id", room_id));
                                    break;
                                default:
                                    MakeToast.showToast(SearchRoomActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try, so the dialog closes on success, on a server error
                        // status and on a JSON parse failure; on success the detail page has
                        // already been started.
                        sd.dismiss();
                    }
                });
    }
}
