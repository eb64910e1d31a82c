/*
 * Generic page screen: initView sets the title from the "title" extra, turns on JavaScript and
 * loads the "url" extra in the WebView. Subclasses such as SteamWebActivity call this initView
 * first and then replace the WebViewClient set here.
 */
package com.brilavan.brilavan;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.common.BaseActivity;

/** A web page: the "url" extra under the "title" extra. */
public class WebActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        tv_title.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, tapped links would leave the app for a browser. This default client
        // keeps them in the WebView, and it is the one subclasses replace.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
