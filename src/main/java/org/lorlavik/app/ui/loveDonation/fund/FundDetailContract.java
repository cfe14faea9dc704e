/*
 * Declares the fund detail screen's MVP pair: the presenter loads fund detail, projects, a paged
 * donation list and activity updates, and the view receives each result through its own setter.
 */
package org.lorlavik.app.ui.loveDonation.fund;

import org.lorlavik.app.bean.fund.FundBalance;
import org.lorlavik.app.bean.fund.FundDetailInfo;
import org.lorlavik.app.bean.fund.FundDynamic;
import org.lorlavik.app.bean.fund.FundProject;
import org.lorlavik.app.ui.base.BasePresenter;

public interface FundDetailContract {

    interface Presenter extends BasePresenter {

        void loadFundData();

        void loadFundProjects();

        /**
         * 爱心资金-捐赠
         *  pageSize
         *  pageIndex
         */
        void loadLoveFundDonationList(int pageSize,int pageIndex);

        /**
         * 爱心资金 - 动态
         */
        void loadLoveFundDynamic();
    }

    /**
     * In FundDetailPresenter each setter is called on the main thread, and only while a view is
     * attached.
     */
    interface View {
        void setFundDetail(FundDetailInfo data);

        void setProjects(FundProject data);

        void setDonationData(FundBalance data);

        void setFundDynamicData(FundDynamic data);
    }
}
