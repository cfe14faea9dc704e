/*
 * Shows fund qualifications in a two-column grid. The adapter and layout manager are set up first.
 * A FundPresenter bound to this fragment then requests the qualifications and delivers them to
 * setBaseQualification, which hands the list to the adapter.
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
import org.lorlavik.app.bean.BaseQualificationInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.FundBaseQualifyAdapter;

public class BaseQualificationFragment extends BaseFragment implements IFundContract.IBaseQualification {

    /**
     * Created once; every getInstance call returns this same fragment.
     */
    private static final BaseQualificationFragment mBaseQualificationFragment = new BaseQualificationFragment();

    public static BaseQualificationFragment getInstance() {
        return mBaseQualificationFragment;
    }

    private FundPresenter mFundPresenter;
    private RecyclerView mRecyclerView;
    private FundBaseQualifyAdapter mFundBaseQualifyAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mFundBaseQualifyAdapter = new FundBaseQualifyAdapter(mActivity);
        mRecyclerView.setAdapter(mFundBaseQualifyAdapter);
        // Span count 2 fills rows left to right, so five items take three rows with the last one
        // half full.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mFundPresenter = new FundPresenter(this);
        mFundPresenter.getBaseQualification();
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the partner page, which provides the recyclerview child.
        return R.layout.fragment_fund_basqualify_layout;
    }

    @Override
    public void setBaseQualification(List<BaseQualificationInfo.BaseQualification> baseQualificationList) {
        // Called on the main thread with the response's data list.
        mFundBaseQualifyAdapter.setBaseQualificationList(baseQualificationList);
    }
}
