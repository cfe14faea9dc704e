/*
 * Contract between the checkout screen and its presenter: the presenter fetches payment data, and
 * the view launches payment or shows a failure.
 */
package org.lorlavik.app.ui.pay;

import org.lorlavik.app.bean.PayForAppInfo;

public interface PayContract {

    interface View{

        void setPay(PayForAppInfo payForAppInfo,int type);

        void onFail(String msg);

    }

    interface Presenter{

        void getPay(String orderNo,int payMethod);

        void onDetach();

    }
}
