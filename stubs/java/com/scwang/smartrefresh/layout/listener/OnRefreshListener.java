/*
 * Stand-in for OnRefreshListener of SmartRefreshLayout 1.x (com.scwang.smartrefresh, not
 * served), a small replacement written for this app: called when the user pulls the content down
 * to refresh it.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
