/*
 * Contract between the order-detail screen and its presenter: one fetch by order id, and callbacks
 * for data, loading state and errors.
 */
package org.lorlavik.app.ui.mine.order;

import org.lorlavik.app.bean.OrderDetailInfo;

public interface OrderDetailContract {
    interface Presenter {
        void getUserOrderDetail(int orderId);
    }

    interface View {
        void setOrderDetailData(OrderDetailInfo orderDetailInfo);

        void showLoading();

        void hideLoading();
        void error(String msg);

    }
}
