/*
 * Stand-in for RefreshHeader of SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served), a
 * small replacement written for this app: marks the child view a SmartRefreshLayout shows above
 * its content while it refreshes.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * This is an empty marker here, while the library's interface declares the header's callbacks.
 */
public interface RefreshHeader {
}
