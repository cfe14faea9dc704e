/*
 * Pairs the detail screen's view, which receives the details and the loading state, with a
 * presenter that fetches the details by activity and customer.
 */
package org.lorlavik.app.ui.activities;

import org.lorlavik.app.bean.ActDetailInfo;

public interface ActDetailContract {

    interface View{
        void setActDetailData(ActDetailInfo.ActDetail actDetail);
        void showLoading();
        void hideLoading();
    }

    interface Presenter{
        void getActDetailData(int actId,int customerId,String customerLongitude,String
                              customerLatitude);
    }
}
