// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the 1.x load-more listener,
// called by the facade SmartRefreshLayout when the 2.0.5 layout loads more.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
