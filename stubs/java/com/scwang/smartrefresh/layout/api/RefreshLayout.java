/*
 * Stand-in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served), a
 * small replacement written for this app: the calls the app makes on a SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * These are void here, while the library's return the layout.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh: hides the spinner and the header. */
    void finishRefresh();

    /** Ends the load-more, so that the next pull-up at the bottom loads again. */
    void finishLoadMore();

    void setEnableLoadMore(boolean enabled);
}
