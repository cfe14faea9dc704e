// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the 1.x name of the layout
// interface, a thin facade over the served 2.0.5 kernel's RefreshLayout.
package com.scwang.smartrefresh.layout.api;

/**
 * The 1.x type the app's listeners receive. Every call (setNoMoreData, finishRefresh,
 * finishLoadMore, ...) is the 2.0.5 interface's own.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
