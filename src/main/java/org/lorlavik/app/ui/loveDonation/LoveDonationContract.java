/*
 * Pairs the love-donation list screen with its presenter, which loads one page of projects per
 * call.
 */
package org.lorlavik.app.ui.loveDonation;

import org.lorlavik.app.bean.LoveProjectInfo;

public interface LoveDonationContract {
    interface View {

        void setData(LoveProjectInfo.Info info);
        void onFail(String errorMessage);
    }

    interface Presenter {
        void loadDonationData(int pageIndex, int pageSize, int categoryID);
    }
}
