/*
 * Shows one event page in a WebView with JavaScript enabled, titled by the "title" extra. The
 * share button builds a plain-text ACTION_SEND intent. Its subject is the title, and its body is
 * the "content" extra, a space, then "share_url". A chooser lets the user pick the target app.
 */
package com.brilavan.brilavan;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavan.common.BaseActivity;

/**
 * 活动网页：打开skip_url，分享时分享title、content和share_url
 */
public class PartyWebActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title, tv_share;
    private WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_party_web;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        webView = (WebView) findViewById(R.id.webView);
        tv_title.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("skip_url"));
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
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
            case R.id.tv_share:
                Intent share = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"))
                        .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("content") + " "
                                + getIntent().getStringExtra("share_url"));
                startActivity(Intent.createChooser(share, getString(R.string.agent_share)));
                break;
        }
    }
}
