/*
 * Hosts the project list inside a SmartRefreshLayout and leaves loading to its owner.
 * Pull-to-refresh and load-more gestures are forwarded to the listener set through
 * setOnRefreshLoadMoreListener. The owner then feeds items through setDataList and ends the
 * spinner with finishedRefresh or finishedLoadMore. Because the adapter appends on each
 * setDataList, a refresh that should replace the rows has to call clear before adding the new
 * page.
 */
package org.lorlavik.app.ui.loveDonation;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveProjectInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.util.SizeUtil;

public class ProjectListFragment extends BaseFragment {

    /**
     * Listener supplied by the owner; gestures that arrive while it is null are dropped.
     */
    private OnRefreshLoadMoreListener listener;
    private SmartRefreshLayout refreshLayout;
    private LoveProjectAdapter mProjectAdapter;

    public static ProjectListFragment newInstance() {
        return new ProjectListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_donate_list;
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // refreshLayout is only assigned here, so autoRefresh, finishedRefresh, finishedLoadMore
        // and setNoMoreData must not be called before the view is created.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mProjectAdapter = new LoveProjectAdapter(mActivity);
        mRecyclerView.setAdapter(mProjectAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 15dp above and below each item puts adjacent rows 30dp apart, and the
                // DividerItemDecoration added next draws a line between them.
                outRect.bottom = SizeUtil.dip2px(mActivity, 15);
                outRect.top = SizeUtil.dip2px(mActivity, 15);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        //刷新视图初始化
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // The wrapper reads the listener field at event time, so setOnRefreshLoadMoreListener
        // works whether it is called before or after the view is created.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onLoadMore(refreshLayout);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onRefresh(refreshLayout);
                }
            }
        });
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the refresh header from code; the layout then reports the refresh through onRefresh,
     * which reaches the owner's listener.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    public void finishedRefresh() {
        refreshLayout.finishRefresh();
    }

    public void finishedLoadMore() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Passing true marks the footer as having no further pages, and false allows loading more
     * again.
     */
    public void setNoMoreData(boolean noMoreData) {
        refreshLayout.setNoMoreData(noMoreData);
    }

    public void clear() {
        mProjectAdapter.clear();
    }

    public void setDataList(List<LoveProjectInfo.LoveProjectItem> list) {
        mProjectAdapter.setData(list);
    }
}
