/*
 * Drives the sign-in screen, which offers three ways to log in: username and password, a Steam web
 * flow, and WeChat authorization. It also links to phone login, registration and password reset.
 * Requesting the layout starts a one-shot location request, and its reverse-geocoded address is
 * sent with the password login. initEvent routes every button to onClick, which checks the input
 * and then calls login, steamLogin or the WeChat authorization. A successful password or WeChat
 * login writes the user id, token and profile flags into the "user_id" preferences, sets a push
 * alias and replaces this screen with MainActivity.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dk.view.patheffect.PathTextView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.common.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the location listener so that onLocationChanged can fill address from the client
 * started in initMap.
 */
public class LoginActivity extends BaseActivity implements AMapLocationListener {

    private ImageView iv_back;
    private ImageView iv_steam;
    private ImageView iv_wechat;
    private ImageView iv_phone;
    private ImageView mImg_Background;
    private TextView tv_register;
    private TextView tv_forget;
    private EditText et_username;
    private EditText et_password;
    private Button btn_login;
    /**
     * Opened in initView. wxLogin writes through this field, so it must be set before a WeChat
     * response arrives; that holds because authorization only starts from a click.
     */
    private SharedPreferences preferences;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Reverse-geocoded address from the one-shot location fix. login posts whatever this holds at
     * click time, so a login before the fix arrives sends the initial value.
     */
    private String address = "";
    private UMShareAPI mShareAPI;

    /**
     * Besides returning the layout, this method starts the location request, so the request begins
     * whenever the base class asks for the layout.
     */
    @Override
    public int getLayoutID() {
        //-----初始化友盟
        mShareAPI = UMShareAPI.get(this);
        initMap();
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        //-----初始化友盟
        mShareAPI = UMShareAPI.get(this);
        // The guard keeps a preferences object that is already open. The file name matches the one
        // LoginCallback writes, so all login paths share one store.
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
            //key user_id  value Integer
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        iv_steam = (ImageView) findViewById(R.id.iv_steam);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        mImg_Background = (ImageView) findViewById(R.id.de_img_backgroud);

        PathTextView mPathTextView = (PathTextView) findViewById(R.id.path);
        mPathTextView.init("BRILAVAN");
        mPathTextView.setPaintType(PathTextView.Type.MULTIPLY);
        mPathTextView.setTextColor(Color.parseColor("#FFFFFF"));
        mPathTextView.setTextWeight(8);
        mPathTextView.setTextSize(80);
        // The background slide animation is posted 200 ms later on a main-thread Handler instead
        // of starting at once, so it begins after initView has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_anim);
                mImg_Background.startAnimation(animation);//播放动画
            }
        }, 200);
    }

    @Override
    public void initEvent() {
        // Every listener is this activity, so all seven clicks land in onClick and are told apart
        // there by view id.
        iv_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_steam.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    /**
     * 高德地图,获取用户定位
     */
    private void initMap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Reverse geocoding is what lets getAddress in onLocationChanged return a readable address
        // rather than only coordinates.
        mLocationOption.setNeedAddress(true);//设置定位数据是否需要逆地理编码
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.btn_login:
                // Both fields are trimmed before the emptiness checks and again before sending, so
                // surrounding spaces never reach the server. A blank username is reported before a
                // blank password.
                if (et_username.getText().toString().trim().equals("")) {
                    showToast(this, "请输入用户名");
                } else if (et_password.getText().toString().trim().equals("")) {
                    showToast(this, "请输入密码");
                } else {
                    String userName = et_username.getText().toString().trim();
                    String userPassWord = et_password.getText().toString().trim();
                    login(userName, userPassWord);
                }
                break;
            case R.id.iv_phone:
                startActivity(new Intent(LoginActivity.this, LoginPhoneActivity.class));
                break;
            case R.id.iv_steam:
                //请求Steam登录
                steamLogin();
                break;
            case R.id.iv_wechat:
                //微信登录
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 普通登录,保存UserId 和 Token
     *
     * @param username
     * @param password
     */
    private void login(String username, String password) {
        // Posts username, pwd and the located address as form parameters. LoginCallback handles
        // the response, with this activity as its target.
        OkHttpUtils.post().url("https://www.gamebox.example/api/user/login").addParams("username", username)
                .addParams("pwd", password).addParams("address", address).build().execute(new LoginCallback(this));

    }

    /** 登录的回应: 保存UserId 和 Token, 进入主页; Steam登录 (SteamWebActivity) 同样处理 */
    static class LoginCallback extends StringCallback {
            /**
             * Typed as BaseActivity so any screen built on it can reuse this callback for
             * preferences, toasts and navigation.
             */
            private final BaseActivity activity;

            LoginCallback(BaseActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when status is absent, and 0 falls into the default branch.
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 200:
                            String user = jsonObject.optString("user");
                            JSONObject object = new JSONObject(user);
                            // Fields read with opt default to 0 or an empty string when absent
                            // instead of throwing; the handler in wxLogin uses get instead.
                            int id = object.optInt("id");
                            String token = object.optString("token");
                            int if_owner = object.optInt("if_owner");
                            int from = object.optInt("from");
                            int wechat = object.optInt("wechat");
                            String moblie = object.optString("mobile");

                            // Writes into the same "user_id" file that initView opens. commit
                            // writes synchronously, so the values are stored before MainActivity
                            // starts.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("user_id", MODE_PRIVATE).edit();
                            editor.putInt("user_id", id);
                            editor.putString("token", token);
                            editor.putInt("if_owner", if_owner);
                            editor.putInt("from", from);
                            // The key is spelled "moblie", and readers of these preferences must
                            // use that exact spelling.
                            editor.putString("moblie", moblie);
                            editor.putInt("wxstate", wechat);
                            editor.commit();

                            //极光推送  设置别名
                            JPushInterface.setAlias(activity, id, "BrilaVan" + id);
                            // The login screen finishes after starting MainActivity, so Back does
                            // not return to it.
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            activity.finish();
                            break;
                        default:
                            // getString throws if the response has no message; the catch below
                            // only prints the trace, so no toast appears.
                            activity.showToast(activity, jsonObject.getString("message"));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }

    private void steamLogin() {
        // A non-cancelable progress dialog stays up until the request ends, because both onError
        // and onResponse dismiss it.
        final SweetAlertDialog sd = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("steam准备中...");
        sd.show();
        sd.setCancelable(false);
        // Requests a login URL with no parameters. On status 200 the data field is passed to
        // SteamWebActivity as the "url" extra, and this screen stays open underneath.
        OkHttpUtils.post().url("https://www.gamebox.example/api/user/steam_android_login").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    String url = jsonObject.getString("data");
                                    startActivity(new Intent(LoginActivity.this, SteamWebActivity.class).putExtra("url", url));
                                    break;
                                default:
                                    showToast(LoginActivity.this, jsonObject.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        // Runs after the switch and also after a JSON failure, since the catch
                        // does not return, so the dialog is always closed once a response arrives.
                        sd.dismiss();
                    }
                });

    }

    /**
     * Sends the four values gathered by umAuthListener. Its handler reads fields with get, so any
     * missing field throws and skips saving entirely.
     */
    private void wxLogin(String access_token, String openid, String refresh_token, String unionid) {
        final SweetAlertDialog sd = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("微信登录中...");
        sd.show();
        sd.setCancelable(false);
        OkHttpUtils.post().url("https://www.gamebox.example/api/user/weixin_login").addParams("access_token", access_token)
                .addParams("openid", openid).addParams("refresh_token", refresh_token).addParams("unionid", unionid)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            switch (status) {
                                case 200:
                                    String user = jsonObject.getString("user");
                                    JSONObject object = new JSONObject(user);
                                    int id = object.getInt("id");
                                    String token = object.getString("token");
                                    int if_owner = object.getInt("if_owner");
                                    int from = object.getInt("from");
                                    String moblie = object.getString("mobile");
                                    // Uses the preferences field set in initView. Unlike the other
                                    // logins it does not write wxstate, so any previously stored
                                    // value is kept.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putInt("user_id", id);
                                    editor.putString("token", token);
                                    editor.putInt("if_owner", if_owner);
                                    editor.putInt("from", from);
                                    editor.putString("moblie", moblie);
                                    editor.commit();
                                    //极光推送  设置别名
                                    JPushInterface.setAlias(LoginActivity.this, id, "BrilaVan" + id);
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                    break;
                                default:
                                    showToast(LoginActivity.this, jsonObject.getString("message"));
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sd.dismiss();
                    }
                });
    }


    //------------------获取微信时使用

    private String access_token;
    private String refresh_token;
    /**
     * openid starts empty and the other three start null. The values persist between
     * authorizations, so a key missing from a later result leaves the earlier value in place.
     */
    private String openid = "";
    private String unionid;
    /**
     * Receives the outcome of the WeChat authorization started from onClick.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            //成功后  从 data 中获取 openid   access_token refresh_token  unionid
            Set<String> keys = data.keySet();
            Iterator<String> iterator = keys.iterator();
            // Only WeChat results trigger wxLogin; any other platform shows the success toast and
            // stops.
            if (platform == SHARE_MEDIA.WEIXIN) {
                // Scans every key and copies the four it recognizes; unknown keys are ignored.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // 根据keys 获取 value
                    if (key.equals("openid")) {
                        openid = data.get(key);
                    }
                    if (key.equals("access_token")) {
                        access_token = data.get(key);
                    }
                    if (key.equals("refresh_token")) {
                        refresh_token = data.get(key);
                    }
                    if (key.equals("refresh_token")) {
                        refresh_token = data.get(key);
                    }
                    if (key.equals("unionid")) {
                        unionid = data.get(key);
                    }
                }
                // Called once after the scan, with whatever values were collected.
                wxLogin(access_token, openid, refresh_token, unionid);
            }


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };


    //微信获取openid用于登录回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share API is what lets it deliver the authorization outcome
        // to umAuthListener.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // With a once-only request this runs for the single fix, and it overwrites the field that
        // login reads.
        address = aMapLocation.getAddress();
    }
}
