/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served), a small replacement
 * written for this app. The pull-down gesture and its spinner are the support library's
 * SwipeRefreshLayout: when a pull is let go far enough down, the RefreshHeader child (e.g.
 * StoreHouseHeader) is shown over the top of the content and the OnRefreshListener is called,
 * until finishRefresh. Pulling up when the content cannot scroll further down calls the
 * OnLoadMoreListener, once until finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final View spinner;
    private final int touchSlop;
    private View header;
    private View content;
    // the name OnRefreshListener alone is SwipeRefreshLayout's own listener inside this class
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = getChildAt(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = child;
            } else if (child != spinner && content == null) {
                content = child;
            }
        }
        if (header != null) {
            // SwipeRefreshLayout pulls its first child other than the spinner: keep the header last
            removeView(header);
            addView(header);
            header.setVisibility(GONE);
        }
    }

    public RefreshHeader getRefreshHeader() {
        return (RefreshHeader) header;
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        // This hides the header at once, while the library first lets the header play its finish.
        setRefreshing(false);
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop
                && enableLoadMore && !loadingMore && onLoadMoreListener != null
                && content != null && !content.canScrollVertically(1)) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // SwipeRefreshLayout starts refreshing when the pull is let go far enough down
        if (!wasRefreshing && isRefreshing()) {
            if (header != null) {
                // The header appears only once refreshing starts, whereas the library's header
                // follows the finger during the pull.
                header.setVisibility(VISIBLE);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        }
        return handled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            header.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + header.getMeasuredWidth(), getPaddingTop() + header.getMeasuredHeight());
        }
    }
}
