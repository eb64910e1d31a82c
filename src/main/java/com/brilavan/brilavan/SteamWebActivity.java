/*
 * Reuses WebActivity's page loading and swaps in its own WebViewClient. When the login redirects
 * to the return page, that page is fetched with OkHttp and handled by LoginActivity.LoginCallback
 * instead of being shown.
 */
package com.brilavan.brilavan;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallera.utils.okhttp.OkHttpUtils;

/**
 * Steam登录页: 在WebView中打开 LoginActivity 传来的 "url";
 * 登录后Steam转到 openid.return_to (服务器地址), 请求它并像普通登录一样处理回应
 */
public class SteamWebActivity extends WebActivity {

    @Override
    public void initView() {
        super.initView();
        final String returnTo = Uri.parse(getIntent().getStringExtra("url")).getQueryParameter("openid.return_to");
        ((WebView) findViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that does not start with the return_to prefix loads in the WebView as
                // usual. If the start URL has no such parameter, every URL does.
                if (returnTo == null || !url.startsWith(returnTo)) {
                    return false;
                }
                OkHttpUtils.get().url(url).build().execute(new LoginActivity.LoginCallback(SteamWebActivity.this));
                return true;
            }
        });
    }
}
