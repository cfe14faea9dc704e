/*
 * Defines the two sides of the purchase screen: the view that the presenter pushes results, errors
 * and loading state into, and the presenter that the view asks for goods, address and order
 * placement, with onDetach ending the presenter's link to the view.
 */
package org.lorlavik.app.ui.mall.detail;

import java.util.List;

import org.lorlavik.app.bean.BuyOrderInfo;
import org.lorlavik.app.bean.DefaultAddressInfo;
import org.lorlavik.app.bean.OrderProductInfo;

public interface BuyContract {

    interface View {
        void showLoading();

        void hideLoading();

        void setDefaultAddress(DefaultAddressInfo info);

        void setGoodsList(List<OrderProductInfo> list, String money);

        void setPayInfo(BuyOrderInfo info);

        void onFail(String message);
    }

    interface Presenter {

        void getUserAddressInfo();

        void getGoodsList();

        void getPayInfo(int addressId, String name, String phone, String productJson, String remark);

        void onDetach();


    }
}
