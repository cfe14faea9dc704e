/*
 * Pairs the cart screen with its presenter: the presenter loads and deletes cart lines and reports
 * back through the View methods.
 */
package org.lorlavik.app.ui.mall.cart;

import java.util.List;

import org.lorlavik.app.bean.goods.CartInfo;

public interface CartContract {
    interface View {
        /***
         * 设置购物车数据
         *
         * @param list
         */
        void setCartInfoView(List<CartInfo.Data> list);

        /***
         * 删除购物车成功
         */
        void onDeleteSuccess();

        /**
         * Receives the server's message or the exception message of a failed delete.
         */
        void onFail(String msg);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        /***
         * 获取购物车数据
         */
        void getCartInfo();

        /***
         * 删除购物车
         *
         * @param ids
         */
        void deleteCart(String ids, boolean showLoading);
    }

}
