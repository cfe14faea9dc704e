/*
 * Shows the donation ranking as a list that loads further pages when pulled up, with pull-down
 * refresh turned off. The first page is requested at the end of view setup. Each response updates
 * totalPage, ends the footer's loading state and appends rows through the adapter, while a failure
 * steps pageIndex back. The presenter is detached in onDestroy so a late response does not reach
 * the finished screen.
 */
package org.lorlavik.app.ui.home.donateRank;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.DonateRankInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ToastUtil;

public class DonateRankActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private NavToolBar navToolBar;
    private DonateAdapter mAdapter;
    private DonatePresenter mPresenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of entries requested per page.
     */
    private int pageSize = 10;
    /**
     * Index of the last page requested; the first load asks for page 1.
     */
    private int pageIndex = 1;
    /**
     * Starts at 1, the first page, so a load-more before the first response asks for nothing more.
     */
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_rank);

        // Created before initView, because initView's last step fetches through the presenter.
        mPresenter = new DonatePresenter(this);
        initView();
    }

    private void initView() {
        navToolBar = findViewById(R.id.nav);
        mRecyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mAdapter = new DonateAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // Only load-more at the bottom is enabled, so pages are only ever added, never reloaded
        // from the start.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page only while pageIndex is below totalPage, otherwise the
                // footer switches to no-more-data. With totalPages 3, load-more fetches pages 2
                // and 3, then stops.
                if (pageIndex < totalPage) {
                    pageIndex++;
                    mPresenter.fetchRankData(pageIndex, pageSize);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        // Initial request, for page 1.
        mPresenter.fetchRankData(pageIndex, pageSize);
    }

    public void setData(DonateRankInfo info) {
        if (info != null) {
            // Refreshed from every response, so the load-more check always uses the latest page
            // count.
            totalPage = info.data.totalPages;
            refreshLayout.finishLoadMore();
            mAdapter.setData(info.data);
        }
    }

    /**
     * Ends the footer's loading state; the next pull asks for a failed next page again.
     */
    public void onFail(String msg) {
        refreshLayout.finishLoadMore(false);
        // A failed page 3 moves pageIndex back to 2. A failed first load leaves it at 1, because
        // the guard keeps it from dropping below the first page.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching stops pending responses from calling setData or onFail on this destroyed
        // screen.
        if (mPresenter!=null) {
            mPresenter.detach();
        }
    }
}
