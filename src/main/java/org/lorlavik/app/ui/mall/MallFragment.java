/*
 * Shows the mall home page as a two-column staggered list fed by MallPresenter. After the view is
 * created, and again on each pull to refresh, fetchData starts five loads whose results go
 * straight to MallAdapter setters. onFinished counts successful loads against TOTAL_COUNT and, on
 * the fifth, ends the loading state and calls the adapter's show; onFail only stops the refresh
 * spinner and shows a toast.
 */
package org.lorlavik.app.ui.mall;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.List;

import org.lorlavik.app.MyApplication;
import org.lorlavik.app.R;
import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.bean.GuessLikeGoodsInfo;
import org.lorlavik.app.bean.MallHomeInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.MallAdapter;
import org.lorlavik.app.util.SizeUtil;
import org.lorlavik.app.util.ToastUtil;

public class MallFragment extends BaseFragment implements MallContract.View {
    private MallAdapter mMallAdapter;
    private MallPresenter mMallPresenter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Successful responses in the current round; reset by fetchData and on reaching TOTAL_COUNT.
     */
    private int count;
    // number of requests that must finish before loading is considered complete
    private final int TOTAL_COUNT = 5;

    public static MallFragment getInstance() {
        return new MallFragment();
    }

    public MallFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated, so fetchData always has a presenter.
        mMallPresenter = new MallPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the presenter's callbacks use mMallAdapter and refreshLayout,
        // which it sets.
        initView(view);
        showLoading();
        fetchData();
    }

    private void fetchData() {
        // Each round counts its own responses, also after a round where one request failed.
        count = 0;
        mMallPresenter.loadMallHeadData();
        mMallPresenter.loadFarmerGoods();
        mMallPresenter.loadConsumerGoods();
        mMallPresenter.loadIntegralGoods();
        // Guess-like goods start at page index 0 with 6 items per page.
        mMallPresenter.loadGussLikeGoods(6, 0);
    }

    private void initView(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);


        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mMallAdapter = new MallAdapter(mActivity);
        mRecyclerView.setAdapter(mMallAdapter);


        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a 16 dp bottom gap, converted to pixels on each layout pass.
                outRect.bottom = SizeUtil.dip2px(MyApplication.getAppContext(), 16);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns all five loads and resets the count.
                fetchData();
            }
        });
    }

    @Override
    public void setMallHeadData(MallHomeInfo.Data data) {

        if (data != null) {
            List<BannerInfo.BannerItem> list = data.TDShopLbListModel;
            mMallAdapter.setBannerList(list);
            mMallAdapter.setIntegralGrade(data.CustomerIntegral);
        }
    }

    @Override
    public void showFarmerGoods(List<GoodsItem> goods) {
        mMallAdapter.setFarmGoodsList(goods);

    }

    @Override
    public void showConsumerGoods(List<GoodsItem> goods) {
        mMallAdapter.setConsumerGoods(goods);

    }

    @Override
    public void showIntegralGoods(List<GoodsItem> goods) {
        mMallAdapter.setIntegralGoods(goods);
    }

    @Override
    public void showGuessLikeGoods(GuessLikeGoodsInfo.Data data) {
        mMallAdapter.setGuessLikeGoods(data);
    }

    @Override
    public void onFinished() {
        count ++;
        // Example: five successes raise count through 1, 2, 3, 4 and 5; the fifth resets it and
        // finishes the round. If one load fails, count stops at 4 and this block does not run for
        // that round.
        if (count >= TOTAL_COUNT){
            count = 0;
            hideLoading();
            refreshLayout.setRefreshing(false);
            mMallAdapter.show();
        }
    }

    @Override
    public void onFail(String msg) {
        // Stops the spinner at the first failure; the round's other loads may still arrive and set
        // their data.
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast("数据加载失败:" + msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

}
