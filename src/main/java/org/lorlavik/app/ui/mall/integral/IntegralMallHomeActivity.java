/*
 * Shows a paged two-column grid of products with pull-to-refresh and load-more, and opens a
 * product's detail page on tap. The presenter fetches one page at a time and answers through
 * setProductData or error, both of which close the refresh indicators. pageIndex, pageSize and
 * totalPage are shared by the refresh listener, those callbacks and error's rollback. autoRefresh
 * at the end of initView starts the first load through onRefresh.
 */
package org.lorlavik.app.ui.mall.integral;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.IntegralMallListInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.adapter.IntegralMallListAdapter;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.ui.widget.SpaceItemDecoration;
import org.lorlavik.app.util.SizeUtil;
import org.lorlavik.app.util.ToastUtil;

public class IntegralMallHomeActivity extends BaseActivity implements IntegralMallHomeContract.View {
    private NavToolBar navToolBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private IntegralMallListAdapter adapter;
    private IntegralMallHomePresenter presenter;

    /**
     * Page numbers start at 1. totalPage also starts at 1, so any load-more before the first
     * response is marked as having no more data.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_integral);
        initView();
    }

    private void initView() {
        // The presenter holds this activity as its view until onDestroy detaches it.
        presenter = new IntegralMallHomePresenter(this);
        navToolBar = findViewById(R.id.nav);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new IntegralMallListAdapter(this);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, SizeUtil.px2dip(this, 60.0f)));
        recyclerView.setAdapter(adapter);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        // Header positions take both columns, so they span the full width; every other item takes
        // one of the two.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        adapter.setOnItemClickListener(new IntegralMallListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int productId) {
                GoodsDetailActivity.startGoodsDetailPage(IntegralMallHomeActivity.this, productId);
            }
        });

        // Fade in the toolbar background as the list scrolls down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll, positive downward, and never reset, so it follows
            // the offset from where scrolling began.
            private int currentDistance = 0;
            private int maxDistance = 255;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentDistance += dy;

                // Because maxDistance is 255, alpha comes out close to the scrolled distance in
                // pixels: about 100 after 100 px down. It is clamped to 255 beyond that and to 0
                // above the start.
                int alpha = (int) (currentDistance * 1.0f / maxDistance * 255.0f);
                if (alpha < 0) {
                    alpha = 0;
                }

                if (alpha > maxDistance) {
                    alpha = maxDistance;
                }

                navToolBar.setBackgroundColor(Color.argb(alpha, 0xff, 0x26, 0x00));
            }
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pages 2 and 3 are requested. At pageIndex 3 the
                // footer is marked as having no more data and no request is made.
                if (pageIndex < totalPage) {
                    pageIndex++;
                    presenter.getProductList(pageIndex, pageSize);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1, empties the list and re-enables load-more before requesting,
                // so a refresh rebuilds the list from scratch.
                pageIndex = 1;
                adapter.clear();
                refreshLayout.setNoMoreData(false);
                presenter.getProductList(pageIndex, pageSize);
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void setProductData(IntegralMallListInfo productList) {
        // totalPage is taken from every response, so load-more stops at the server's latest page
        // count. Both indicators are finished because either one may have started this request.
        totalPage = productList.data.totalPages;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.setData(productList.data.TDProductListModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void error(String msg) {
        ToastUtil.showToast(msg);
        // A failed load-more is rolled back, so the next one asks for the same page again. Both
        // indicators end in the failed state.
        if (refreshLayout.isLoading()) {
            pageIndex--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
