/*
 * Runs the donation screen: two of its four entries swap child fragments inside one container, a
 * project list and a fund page, and the other two open DonateActivity. The project list is paged;
 * its refresh and load-more gestures call the presenter with pageIndex, pageSize and categoryId,
 * and results come back through setData or onFail. The first result that carries categories also
 * builds the category tabs, and picking a tab changes categoryId and refreshes the list. The
 * presenter is created in onCreate, before onViewCreated starts the first load.
 */
package org.lorlavik.app.ui.loveDonation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveProjectInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.loveDonation.donate.DonateActivity;
import org.lorlavik.app.ui.widget.SearchView;
import org.lorlavik.app.util.ToastUtil;

public class LoveDonationFragment extends BaseFragment implements LoveDonationContract.View{
    private View mRootView;
    private SearchView mSearchView;
    private FrameLayout mLayoutContainer;
    private ViewGroup mLayoutProject;
    private ViewGroup mLayoutFund;
    private ViewGroup mLayoutGoods;
    private ViewGroup mLayoutPlace;
    private View mLineFirst;
    private View mLineSecond;
    private TabLayout mTabLayout;

    /**
     * The child fragment now shown in the container; showFragment hides it before showing another.
     */
    private Fragment mCurrentFragment;

    private ProjectListFragment mProjectFragment;
    private Fragment mLoveFundFragment;

    /**
     * Set once the tabs are built, with the added all entry at index 0, so tab positions index it
     * directly; non-null means the tabs are not built again.
     */
    private List<LoveProjectInfo.ProjectCategoryItem> mCategoryItemList;


    private LoveDonationPresenter mPresenter;
    /**
     * The radio button of the selected tab, kept so the tab listener can uncheck it when another
     * tab is chosen.
     */
    private RadioButton currentRadioButton;

    /**
     * Paging state: pageIndex is 1-based, totalPage comes from the last server result, and
     * categoryId 0 matches the all tab added in setTabLayout.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 1;
    private int categoryId = 0;

    public static LoveDonationFragment getInstance() {
        return new LoveDonationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LoveDonationPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // initView must run first because it creates mProjectFragment, which setData and onFail
        // use when the first load returns.
        initView();
        loadData();
    }

    private void initView() {
        mSearchView = (SearchView) mRootView.findViewById(R.id.search_view);
        mLayoutContainer = (FrameLayout) mRootView.findViewById(R.id.layout_container);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tablayout);
        // Called before the listener is attached below, since mProjectFragment is created here and
        // would otherwise be null at that point.
        showProjectView();
        mLayoutProject = (ViewGroup) mRootView.findViewById(R.id.love_project_linear);
        mLayoutFund = (ViewGroup) mRootView.findViewById(R.id.love_fund_linear);
        mLayoutGoods = (ViewGroup) mRootView.findViewById(R.id.love_goods_linear);
        mLayoutPlace = (ViewGroup) mRootView.findViewById(R.id.love_site_linear);
        mLineFirst = mRootView.findViewById(R.id.line_first);
        mLineSecond = mRootView.findViewById(R.id.line_second);

        // The four entries map to indexes 0 to 3 in swithTo.
        mLayoutProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithTo(0);
            }
        });

        mLayoutFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithTo(1);
            }
        });

        mLayoutGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithTo(2);
            }
        });

        mLayoutPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithTo(3);
            }
        });



        mProjectFragment.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               // For example with totalPage 3 and pageIndex 1, the next two pulls load pages 2 and
               // 3, and a third pull marks that there is no more data without sending a request.
               if (pageIndex < totalPage) {
                   pageIndex++;
                   mPresenter.loadDonationData(pageIndex,pageSize,categoryId);
               } else {
                   mProjectFragment.setNoMoreData(true);
               }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with an emptied list and re-enables load-more,
                // keeping the current categoryId.
                pageIndex = 1;
                mProjectFragment.clear();
                mProjectFragment.setNoMoreData(false);
                mPresenter.loadDonationData(pageIndex,pageSize,categoryId);
            }
        });
    }

    private void loadData() {
        showLoading();
        mPresenter.loadDonationData(pageIndex,pageSize,categoryId);
    }

    /**
     * Only indexes 0 and 1 change the container and the underline; 2 and 3 open DonateActivity and
     * leave the current page and underline as they are.
     */
    private void swithTo(int index) {
        switch (index) {
            case 0:
                showProjectView();
                mLineFirst.setVisibility(View.VISIBLE);
                mLineSecond.setVisibility(View.INVISIBLE);
                break;
            case 1:
                showFundView();
                mLineFirst.setVisibility(View.INVISIBLE);
                mLineSecond.setVisibility(View.VISIBLE);
                break;
            case 2:
                DonateActivity.startActivity(mActivity,DonateActivity.TYPE_GOODS);
                break;
            case 3:
                DonateActivity.startActivity(mActivity,DonateActivity.TYPE_PLACE);
                break;
            default:
                break;
        }

    }

    private void showProjectView() {

        mTabLayout.setVisibility(View.VISIBLE);
        // Created once and reused, so its state survives switching between pages.
        if (mProjectFragment == null) {
            mProjectFragment = ProjectListFragment.newInstance();
        }
        showFragment(mProjectFragment);
    }

    /**
     * Hiding and showing rather than replacing keeps each child fragment's views;
     * commitAllowingStateLoss lets the switch run even after state has been saved, at the cost of
     * that transaction not being saved.
     */
    private void showFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // A fragment is added to the container only the first time it is shown; later calls just
        // show it.
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment).commitAllowingStateLoss();
        } else {
           transaction.add(mLayoutContainer.getId(),targetFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = targetFragment;
    }

    private void showFundView() {
        // The fund page hides the category tabs, which showProjectView makes visible again.
        mTabLayout.setVisibility(View.GONE);
        if (mLoveFundFragment == null) {
            mLoveFundFragment = LoveFoudFragment.newInstance();
        }
        showFragment(mLoveFundFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_love_donation_layout;
    }

    @Override
    public void setData(LoveProjectInfo.Info info) {
        // Both the refresh and load-more indicators are ended, since the same callback serves the
        // first load, refresh and load-more.
        hideLoading();
        mProjectFragment.finishedRefresh();
        mProjectFragment.finishedLoadMore();
        // A null info still ends loading but leaves the list and page count untouched.
        if (info != null) {
            // totalPage is updated from every result, so later load-more checks use the latest
            // page count.
            totalPage = info.totalPages;
            List<LoveProjectInfo.LoveProjectItem> list = info.TDProjectListModel;
            setTabLayout(info.TDProjectCategoryListModel);
            mProjectFragment.setDataList(list);
        }
    }

    @Override
    public void onFail(String errorMessage) {
        hideLoading();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both indicators end here too, since the failed call could be either a refresh or a
        // load-more.
        mProjectFragment.finishedRefresh();
        mProjectFragment.finishedLoadMore();
        ToastUtil.showToast(errorMessage);
    }

    @SuppressLint("ResourceType")
    private void setTabLayout(List<LoveProjectInfo.ProjectCategoryItem> categoryItemList) {
        // Tabs are built only from the first non-empty category list; later results skip this
        // block because mCategoryItemList is already set.
        if (categoryItemList != null && !categoryItemList.isEmpty() && mCategoryItemList == null) {
            mTabLayout.setVisibility(View.VISIBLE);
            LoveProjectInfo.ProjectCategoryItem item = new LoveProjectInfo.ProjectCategoryItem();
            item.Id = 0;
            item.Name = "全部";
            // Inserted into the server's own list, so index i of that list matches tab position i.
            categoryItemList.add(0,item);
            mCategoryItemList = categoryItemList;

            int size = categoryItemList.size();
            for (int i = 0; i < size; i++) {
                RadioButton button = new RadioButton(getContext());
                button.setText(categoryItemList.get(i).Name);
                button.setButtonDrawable(null);
                // The buttons take no clicks themselves, so touches reach the tab and the checked
                // state is driven only by the tab listener.
                button.setClickable(false);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.love_donation_tab_selector);
                button.setTextColor(getContext().getResources().getColorStateList(R.drawable.bottom_dialog_radiobutton_text_selector));
                button.setPadding(30,5,30,5);
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setCustomView(button);
                mTabLayout.addTab(tab);
                // The first tab, all, starts checked to match the initial categoryId of 0.
                if (i == 0) {
                    currentRadioButton = button;
                    currentRadioButton.setChecked(true);
                }

            }

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions line up with mCategoryItemList because the all item was
                    // inserted at index 0 before the tabs were added.
                    int position = tab.getPosition();
                    currentRadioButton.setChecked(false);
                    currentRadioButton = (RadioButton) tab.getCustomView();
                    currentRadioButton.setChecked(true);

                    LoveProjectInfo.ProjectCategoryItem item = mCategoryItemList.get(position);
                    // The new categoryId is read by the refresh listener's next loadDonationData
                    // call.
                    categoryId = item.Id;
                    mProjectFragment.autoRefresh();

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });


        }
    }
}
