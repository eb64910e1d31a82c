/*
 * Opens a wallet page in an embedded web view, passing the stored user id and token as query
 * parameters in the URL. A one-time tutorial image is layered over it. The tutorial flag lives in
 * the same "user_id" preferences file; it defaults to true, and tapping the image writes false so
 * the image stays hidden on later visits. The web view keeps http and https links inside itself,
 * hands other schemes to the system, and cancels on certificate errors. The back key walks the web
 * view's history before closing the screen.
 */
package com.brilavan.brilavan.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brilavan.common.BaseActivity;
import com.brilavan.brilavan.R;
import com.brilavan.view.ProgressWebView;

public class MyMoneyActivity extends BaseActivity {

    private ProgressWebView webView;
    private String URL;
    private ImageView iv_back;
    private SharedPreferences preferences;
    private int userId;
    private String token;

    private ImageView imgTeach;
    /**
     * Copy of the stored "wallet_teach_1" flag; true until the tutorial image has been tapped
     * once.
     */
    private boolean wallet_teach_1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_money;

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        // A missing key means the flag was never written, so the default true shows the tutorial.
        wallet_teach_1 = preferences.getBoolean("wallet_teach_1", true);

        imgTeach = (ImageView) findViewById(R.id.wallet_teach_img);
        if (wallet_teach_1) {
            imgTeach.setVisibility(View.VISIBLE);
            imgTeach.setImageResource(R.mipmap.wallet_teach_1);
        } else {
            imgTeach.setVisibility(View.GONE);
        }

        // The credentials are concatenated into the query string; with no stored token, string
        // concatenation writes the text "null" here, and a missing user id gives "-1".
        URL = "https://www.shop-api.example/api/pay/alipay_index?user_id=" + userId + "&" + "token=" + token;
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load http and https links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    // Any other scheme goes to whichever app handles ACTION_VIEW for that URI. If
                    // none does, startActivity throws, and the catch still returns true so the web
                    // view does not try to load the scheme itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    MyMoneyActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading the page whose certificate failed.
                handler.cancel();
            }
        });
        webView.loadUrl(URL);
    }

    @Override
    public void initEvent() {
        imgTeach.setOnClickListener(this);
        iv_back.setOnClickListener(this);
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
            case R.id.wallet_teach_img:
                if (wallet_teach_1) {
                    // commit() writes the flag synchronously; the field is cleared too, so later
                    // taps on the hidden image do nothing.
                    preferences.edit().putBoolean("wallet_teach_1", false).commit();
                    imgTeach.setVisibility(View.GONE);
                    wallet_teach_1 = false;
                }
                break;
        }
    }

    // 监听浏览器按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first steps through the web view's history; only when there is none does it
                // call finish(), after which the super implementation's result is returned.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else
                    finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
