/*
 * Adds a thin horizontal progress bar as a child of the WebView and drives it from its own
 * WebChromeClient. The bar lives in the scrolled content, so onScrollChanged moves it to the
 * scroll offset. Setting another WebChromeClient replaces this one and stops the bar updating.
 */
package com.brilavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Width, height, x and y place the bar at the top-left. The height is 3 dp, for example 9
        // px at density 3.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden only at exactly 100, and shown again when the next load reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // keep the bar at the top of what is shown
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // For example, after scrolling down 500 px the bar is placed at y 500, the top of the
        // visible area.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
