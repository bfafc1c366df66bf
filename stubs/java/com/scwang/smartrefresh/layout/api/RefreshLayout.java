// Stand-in for the SmartRefreshLayout library (not served here): the part of its API this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
