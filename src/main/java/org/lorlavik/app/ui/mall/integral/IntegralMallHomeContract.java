/*
 * Pairs the product list screen with its presenter: the presenter loads pages, and the view
 * receives either a list or an error message.
 */
package org.lorlavik.app.ui.mall.integral;

import org.lorlavik.app.bean.IntegralMallListInfo;

public interface IntegralMallHomeContract {
    interface View {
        void setProductData(IntegralMallListInfo productList);
        void error(String msg);
    }

    interface Presenter {
        void getProductList(int pageIndex, int pageSize);
        void onDetach();
    }
}
