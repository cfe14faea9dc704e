/*
 * Builds a two-row donation screen: row 0 is a fund search row and row 1 a donation-type switcher.
 * onCreateViewHolder keeps each holder it makes in a field so that a switcher click can later fill
 * the content holder with lists stored by the public setters. When the switcher reports a click,
 * bindLoveDonationViewHolder reads the switcher's current status and gives the content holder
 * project lists, the fund list, or only a toast. The setters must run before a project click,
 * since that path calls toString on the stored lists.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.bean.LoveProjectInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.DonationContentViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.FundSearchViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.LoveDonationViewHolder;
import org.lorlavik.app.ui.widget.EmptyView;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.XLog;

public class LoveDonationAdapter extends RecyclerView.Adapter {

    private static final String TAG = LoveDonationAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Data lists stored by the public setters and read only when the content holder is filled;
     * each stays null until its setter runs.
     */
    private List<LoveProjectInfo.ProjectCategoryItem> categoryItemList;
    private List<LoveProjectInfo.LoveProjectItem> donateList;
    private List<LoveFundInfo.LoveFund> fundList;

    /**
     * Holders kept from onCreateViewHolder so that a click on one row can fill another row; each
     * field holds the last holder created for its type and stays null until that type is created.
     */
    private LoveDonationViewHolder loveDonationViewHolder;
    private DonationContentViewHolder donationContentViewHolder;
    private FundSearchViewHolder fundSearchViewHolder;
    /**
     * Row count returned by getItemCount; nothing in this class changes it, so RecyclerView asks
     * for positions 0 and 1.
     */
    private int mFixedSize = 2;

    public LoveDonationAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mFixedSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        XLog.showLogInfo("viewType", viewType);
        // Each case inflates the layout for its type and also records the holder in its field; any
        // type other than 0, 1 or 2 gets an EmptyView wrapped in a BaseViewHolder.
        switch (viewType) {
            case 0:
                fundSearchViewHolder = new FundSearchViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.view_fund_search_item, parent, false));
                XLog.showLogInfo("fundSearchViewHolder", fundSearchViewHolder == null);
                XLog.showLogInfo("fundSearchViewHolder", fundSearchViewHolder);
                return fundSearchViewHolder;
            case 1:
                loveDonationViewHolder =
                        new LoveDonationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_donation_project_type_item, parent, false));
                XLog.showLogInfo("loveDonationViewHolder ", loveDonationViewHolder);
                XLog.showLogInfo("loveDonationViewHolder ", loveDonationViewHolder == null);
                return loveDonationViewHolder;
            case 2:
                donationContentViewHolder =
                        new DonationContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_donation_content_item, parent, false));
                XLog.showLogInfo("donationContentViewHolder ", donationContentViewHolder);
                XLog.showLogInfo("donationContentViewHolder ", donationContentViewHolder == null);
                return donationContentViewHolder;
            default:
                return new BaseViewHolder(new EmptyView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogUtil.d(TAG, "onBindViewHolder " + position);
        XLog.showLogInfo("viewHolder", holder);
        // The search row is cast, but nothing is bound to it here.
        if (holder instanceof FundSearchViewHolder) {
            XLog.showLogInfo("这里0");
            FundSearchViewHolder searchViewHolder = (FundSearchViewHolder) holder;
        } else if (holder instanceof LoveDonationViewHolder) {
            XLog.showLogInfo("这里1");
            LoveDonationViewHolder loveDonationViewHolder = (LoveDonationViewHolder) holder;
            // The listener is set again on every bind, replacing the earlier one; its status is
            // passed on, but the content is chosen by reading the holder's own status.
            loveDonationViewHolder.setOnSwitchClick(new LoveDonationViewHolder.OnSwitchClick() {
                @Override
                public void click(LoveDonationViewHolder.CURRENT_STATUS status) {
                    XLog.showLogInfo("status", status);
                    bindLoveDonationViewHolder(status);
                }
            });
            //捐赠类别和捐赠项目点击相关逻辑
        } else if (holder instanceof DonationContentViewHolder) {
            XLog.showLogInfo("这里2");
            bindDonationContentViewHolder();
        }
    }

    /**
     * The status argument is not used; bindDonationContentViewHolder reads the status from the
     * stored loveDonationViewHolder instead.
     */
    private void bindLoveDonationViewHolder(LoveDonationViewHolder.CURRENT_STATUS status) {
        bindDonationContentViewHolder();
    }

    private void bindDonationContentViewHolder() {
        // Needs loveDonationViewHolder and donationContentViewHolder to have been created, and for
        // the project case both categoryItemList and donateList to be set, because toString is
        // called on them. Site and goods statuses and any other value only show a toast.
        switch (loveDonationViewHolder.getStatus()) {
            case LOVE_PROJECTS:
                ToastUtil.showToast("点击了公益项目");
                LogUtil.d("categoryItemList", categoryItemList.toString());
                LogUtil.d("donateList", donateList.toString());
                donationContentViewHolder.setContent(categoryItemList, donateList);
                break;
            case LOVE_FUND:
                ToastUtil.showToast("点击了善行基金");
                donationContentViewHolder.setContent(fundList);
                break;
            case LOVE_SITE:
                ToastUtil.showToast("点击了场地捐赠");
                break;
            case LOVE_GOODS:
                ToastUtil.showToast("点击了物品捐赠");
                break;
            default:
                ToastUtil.showToast("没有可以显示的点击");
                break;
        }
    }

    /**
     * A null list throws NullPointerException at the toString log before anything is stored; a
     * non-null list is kept by reference and triggers a full refresh.
     */
    public void setProjectCategory(List<LoveProjectInfo.ProjectCategoryItem> categoryItemList) {
        LogUtil.d(TAG, "setProjectCategory....");
        LogUtil.d(TAG, categoryItemList.toString());
        this.categoryItemList = categoryItemList;
        notifyDataSetChanged();
    }

    /**
     * Same pattern as setProjectCategory: a null list fails at the toString log, and a non-null
     * one is stored by reference and refreshed.
     */
    public void setDonateList(List<LoveProjectInfo.LoveProjectItem> donateList) {
        LogUtil.d(TAG, "setDonateList...." + donateList);
        LogUtil.d(TAG, donateList.toString());
        this.donateList = donateList;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, this one does not call notifyDataSetChanged, so new funds appear
     * only when the fund status is next bound.
     */
    public void setLoveFund(List<LoveFundInfo.LoveFund> fundList) {
        LogUtil.d(TAG, "setLoveFund....");
        LogUtil.d(TAG, fundList.toString());
        this.fundList = fundList;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 (search), position 1 to type 1 (switcher), and any higher
        // position to type 2 (content).
        if (position == 0) {
            return 0;
        } else return position == 1 ? 1 : 2;
    }
}
