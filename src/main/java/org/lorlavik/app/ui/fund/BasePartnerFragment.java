/*
 * Lists fund partners in a two-column grid. The adapter is attached while the list is still empty.
 * A FundPresenter bound to this fragment then fetches the partners and hands them to
 * setBasePartner, which passes the list to the adapter.
 */
package org.lorlavik.app.ui.fund;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BasePartnerInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.BasePartnerAdapter;

public class BasePartnerFragment extends BaseFragment implements IFundContract.IBasePartner {

    /**
     * Single shared instance; getInstance never creates another.
     */
    private static final BasePartnerFragment mBasePartnerFragment = new BasePartnerFragment();

    public static BasePartnerFragment getInstance() {
        return mBasePartnerFragment;
    }

    private FundPresenter mFundPresenter;
    private BasePartnerAdapter mBasePartnerAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // The adapter must exist before the fetch starts, because setBasePartner writes into it
        // when the response arrives.
        mBasePartnerAdapter = new BasePartnerAdapter(mActivity);
        mRecyclerView.setAdapter(mBasePartnerAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mFundPresenter = new FundPresenter(this);
        mFundPresenter.getBasePartner();
    }

    @Override
    protected int getLayoutId() {
        // Shares this grid layout with the qualification page.
        return R.layout.fragment_fund_basqualify_layout;
    }

    @Override
    public void setBasePartner(List<BasePartnerInfo.BasePartner> basePartnerList) {
        mBasePartnerAdapter.setBasePartnerList(basePartnerList);
    }
}
