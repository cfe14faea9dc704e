/*
 * Shows a paged news list split into category tabs, with pull-down refresh and pull-up loading of
 * further pages. The fragment asks its NewsPresenter for a page through fetchData, using the
 * current tab, page index and page size. The presenter answers through setNewsList or onFail on
 * the main thread. currentTab, pageIndex and totalPages are shared by the tab listener, the
 * refresh and load-more listeners and these reply callbacks. The callbacks use refreshLayout and
 * mNewsAdapter, which initView sets up.
 */
package org.lorlavik.app.ui.msg.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.INewsItemClickListener;
import org.lorlavik.app.ui.adapter.NewsAdapter;
import org.lorlavik.app.util.ToastUtil;

public class NewsFragment extends BaseFragment implements NewsContract.View {
    /**
     * Returns a new fragment on each call, so no list state is shared between instances.
     */
    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    private NewsPresenter mNewsPresenter;
    private TabLayout mTabLayout;
    private int currentTab = 0;
    /**
     * The 1-based page to request next; a refresh or a tab switch sets it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The page count from the latest reply; load-more stops once pageIndex reaches it.
     */
    private int totalPages = 1;
    private NewsAdapter mNewsAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new;
    }


    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before the view exists, so it is ready when the first
        // refresh calls fetchData.
        mNewsPresenter = new NewsPresenter(this);
    }

    private void fetchData() {
        // currentTab is passed as the presenter's sortId, so the tab's position picks the
        // category.
        mNewsPresenter.loadNews(pageSize, pageIndex, currentTab);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(@NonNull View view) {
        mTabLayout = view.findViewById(R.id.tablayout);
        String[] tabTexts = view.getResources().getStringArray(R.array.newsarray);
        for (int i = 0; i < tabTexts.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(tabTexts[i]);
            // The tag holds the tab's position as text, which onTabSelected reads back; for
            // example, the third tab gets "2", giving currentTab 2.
            tab.setTag("" + i);
            mTabLayout.addTab(tab);
        }
        // The listener is registered after the tabs are added, so selecting the first tab while
        // adding it does not start a load before refreshLayout exists.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = Integer.parseInt(tab.getTag().toString());
                // Switching tabs goes through a refresh, which resets the page and clears the old
                // category's items. While a request is still running no refresh can start, so the
                // same is done here, and the new request drops the old one's reply.
                if (!refreshLayout.autoRefresh()) {
                    pageIndex = 1;
                    mNewsAdapter.clearData();
                    refreshLayout.setNoMoreData(false);
                    fetchData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        RecyclerView homerecyclerview = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        homerecyclerview.setLayoutManager(linearLayoutManager);
        mNewsAdapter = new NewsAdapter(mActivity);
        mNewsAdapter.setmINewsItemClickListener(new INewsItemClickListener() {
            @Override
            public void OnNewsItemClickListener(View view, int newid) {
                // Opens the detail screen with the clicked item's id under the "newid" extra.
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                intent.putExtra("newid", newid);
                mActivity.startActivity(intent);
            }
        });
        homerecyclerview.setAdapter(mNewsAdapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);//刷新布局
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));//谷歌的刷新样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Requests the first refresh; the loading itself is done by onRefresh below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Page 1 replaces the list: the old items are cleared and the no-more-data flag is
                // reset so pull-up works again.
                pageIndex = 1;
                mNewsAdapter.clearData();
                refreshlayout.setNoMoreData(false);
                fetchData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: with totalPages 3, pull-ups at pageIndex 1 and 2 load pages 2 and 3; at
                // pageIndex 3 the footer is told there is no more data.
                if (pageIndex < totalPages) {
                    pageIndex++;
                    fetchData();
                } else {
                    refreshlayout.setNoMoreData(true);
                }
            }
        });
    }

    @Override
    public void setNewsList(NewsInfo newsInfo) {
        // Each reply updates totalPages, ends whichever of refresh or load-more is running, and
        // appends the page's items to the adapter.
        totalPages = newsInfo.data.totalPages;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        mNewsAdapter.addAll(newsInfo.data.TDNewListModel);
    }

    @Override
    public void onFail(String failReason) {
        ToastUtil.showToast(failReason);
        // A next page that failed is asked for again on the next pull-up.
        if (pageIndex > 1) {
            // For example, a failed page 3 sets pageIndex back to 2, while a failed page 1 leaves
            // it at 1.
            pageIndex--;
        }
        // Passing false ends the load-more and refresh animations as failed.
        refreshLayout.finishLoadMore(false);
        refreshLayout.finishRefresh(false);
    }
}
