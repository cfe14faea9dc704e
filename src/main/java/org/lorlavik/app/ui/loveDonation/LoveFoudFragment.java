/*
 * Shows a two-column grid of love funds fetched from the donation API. onViewCreated builds the
 * RecyclerView with its LoveFundAdapter and spacing decoration first, then starts the request.
 * That order means the adapter already exists when the response arrives on the main thread, where
 * setAdapterData hands it the fund list. Request failures are only logged, and the grid then keeps
 * whatever it showed before.
 */
package org.lorlavik.app.ui.loveDonation;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.net.DonationApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.SizeUtil;

//爱心基金
public class LoveFoudFragment  extends BaseFragment {

    public static final String TAG = "LoveFoudFragment";
    private RecyclerView mRecyclerView;
    private LoveFundInfo.Info mLoveFundInfo;
    private LoveFundAdapter mFundAdapter;

    public static Fragment newInstance() {
        return new LoveFoudFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_love_found;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because the success callback calls
        // mFundAdapter.setData and that adapter is only created in initView.
        initView(view);
        initData();
    }

    private void initData() {
        // The request runs on an io thread and both callbacks run on the main thread, since the
        // adapter and views may only be touched there. The arguments 10 and 0 are passed to
        // getLoveFund as they stand.
        RetrofitManager.create(DonationApi.class)
                .getLoveFund(10, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoveFundInfo>() {
                    @Override
                    public void accept(LoveFundInfo info) throws Exception {
                        if (info != null) {
                            mLoveFundInfo = info.data;
                            setAdapterData(info.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getLoveFund", throwable);
                    }
                });

    }

    private void setAdapterData(LoveFundInfo.Info data) {
        // A null data block is ignored, so the adapter keeps the rows it already shows.
        if (data != null) {
            mFundAdapter.setData(data.TDSpecialFundListModel);
        }
    }

    private void initView(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Two spans in vertical orientation; no span size lookup is set, so each item takes one
        // span and every row fills left, then right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mFundAdapter = new LoveFundAdapter(mActivity);
        mRecyclerView.setAdapter(mFundAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int layoutPos = parent.getLayoutManager().getPosition(view);
                // Even positions sit in the left column and get 4dp on their right; odd ones sit
                // in the right column and get 4dp on their left. That gives an 8dp gap between
                // columns and none at the outer edges. For example, position 3 is odd, so it lands
                // in the right column with a left offset of 4dp. Every item also gets 16dp below
                // it.
                if (layoutPos % 2 == 0) {
                    outRect.right = SizeUtil.dip2px(mActivity, 4);
                } else {
                    outRect.left = SizeUtil.dip2px(mActivity, 4);
                }
                outRect.bottom = SizeUtil.dip2px(mActivity, 16);
            }
        });
    }
}
