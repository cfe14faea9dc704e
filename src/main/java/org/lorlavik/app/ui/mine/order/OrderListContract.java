/*
 * Contract between the order list and its presenter: fetch a page of orders or cancel one, with
 * results, cancel outcomes and failures reported back to the view.
 */
package org.lorlavik.app.ui.mine.order;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.OrderInfo;

public interface OrderListContract {

    interface View {
        void setOrderListData(OrderInfo orderInfo);

        void onFail(String msg);

        void cancelResult(BaseInfo stateInfo);
    }

    interface Presenter {
        /**
         * state, pageSize and page are passed to the server unchanged.
         */
        void getUserOrderList(int state, int pageSize, int page);

        /**
         * A successful cancel is reported through cancelResult; a failure goes to onFail.
         */
        void cancelUserOrder(int userId, int orderId);
    }
}
