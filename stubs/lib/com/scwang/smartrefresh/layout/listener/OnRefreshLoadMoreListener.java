// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the 1.x listener for both
// gestures, called by the facade SmartRefreshLayout.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
