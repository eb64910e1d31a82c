/*
 * Lets the user save a trade URL. The text typed into et_url is trimmed, checked for blank and
 * posted with the stored user ID and token. The screen closes once the server answers status 200.
 * A link opens WebActivity at a fixed page.
 */
package com.brilavan.brilavan.guess;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;
import com.brilavan.brilavan.WebActivity;
import com.brilavan.utils.MakeToast;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingUrlActivity extends BaseActivity{
	private ImageView iv_back;
	private EditText et_url;
	private TextView tv_get_url;
	private Button btn_save;

	private SharedPreferences preferences;
	private int userId;
	private String token;
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_setting_url;
	}

	@Override
	public void initView() {
		// User ID and token come from the preferences file user_id, with -1 and null when the
		// entries are absent.
		if (preferences == null)
			preferences = getSharedPreferences("user_id", MODE_PRIVATE);
		userId = preferences.getInt("user_id", -1);
		token = preferences.getString("token", null);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_url = (EditText) findViewById(R.id.et_url);
		tv_get_url = (TextView) findViewById(R.id.tv_get_url);
		btn_save =(Button) findViewById(R.id.btn_save);
		tv_get_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_get_url.getPaint().setAntiAlias(true);//抗锯齿
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_get_url.setOnClickListener(this);
		btn_save.setOnClickListener(this);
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
		case R.id.tv_get_url:
			// Opens the in-app web view, passing a fixed address and a title as the url and title
			// extras.
			Intent intent = new Intent(SettingUrlActivity.this, WebActivity.class);
			intent.putExtra("url", "http://steamcommunity.com/profiles/76561190000000001/tradeoffers/privacy");
			intent.putExtra("title", "我的Steam链接");
			startActivity(intent);
			break;
		case R.id.btn_save:
			// Blank or spaces-only input is stopped here with a toast, so saveUrl never gets an
			// empty string.
			if (et_url.getText().toString().trim().equals("")) {
				showToast(SettingUrlActivity.this, "请输入url地址");
			} else {
				saveUrl(et_url.getText().toString().trim());
			}
			break;
		default:
				break;
		}
	}
	
	//保存steam交易链接接口
			private void saveUrl(String url){
				// Posts userid, url and token. A network error is ignored and leaves the screen
				// open with the input intact.
				OkHttpUtils.post().url("https://www.game-store.example/api/steaminv/trade_url")
						.addParams("userid",userId +"").addParams("url", url + "")
						.addParams("token",token)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {

							}

							@Override
							public void onResponse(String response) {
								int status = 404;
								try {

									JSONObject jsonObject = new JSONObject(response);
									status = jsonObject.getInt("status");
									switch (status) {
									// Only status 200 shows the success toast and closes the
									// screen. Other statuses show the server's message and keep
									// the input, so the user can edit it and try again.
									case 200:
										showToast(SettingUrlActivity.this, "保存成功");
										finish();
										break;
									default:
										MakeToast.showToast(SettingUrlActivity.this,
												jsonObject.getString("message"));
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}

}
