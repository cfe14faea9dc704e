/*
 * Contract for the donation result screen: the presenter loads a result by order number, and the
 * view displays it.
 */
package org.lorlavik.app.ui.result;

import org.lorlavik.app.bean.DonateResultInfo;

/**
 * 捐赠结果契约类
 */
public class DonateResultContract {

    interface Presenter{
        void getDonateInfo(String orderNo);
    }

    interface View{
        void setDonateInfo(DonateResultInfo donateResultInfo);
    }
}
