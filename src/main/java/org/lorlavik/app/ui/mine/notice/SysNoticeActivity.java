/*
 * Shows the system notice list in a pull-to-refresh list built on SmartRefreshLayout with a
 * Material header and a classic footer. Refresh and load-more only end their animations after a
 * delay; rows come from SysNoticeListAdapter, set once in initView. ActNoticeActivity uses the
 * same layout and setup.
 */
package org.lorlavik.app.ui.mine.notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.SysNoticeListAdapter;
import org.lorlavik.app.ui.widget.NavToolBar;

public class SysNoticeActivity extends BaseActivity {
    private NavToolBar navToolBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout ids nav, refreshLayout and mRecyclerView are looked up in initView, so it must
        // run after setContentView.
        setContentView(R.layout.activity_sys_notice);
        initView();
    }

    private void initView() {
        navToolBar = (NavToolBar) findViewById(R.id.nav);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // One listener handles both gestures; each simply ends its indicator.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more finishes after 2000 ms, so the footer spins for two seconds and no
                // rows are added.
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh finishes after 2000 ms with the list unchanged.
                refreshlayout.finishRefresh(2000);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is constructed with only the context; any rows it shows come from the
        // adapter itself.
        recyclerView.setAdapter( new SysNoticeListAdapter(this));
    }
}
