/*
 * Declares the contract between the goods detail screen, which shows loading and receives details,
 * and a presenter that loads products and adds them to the cart.
 */
package org.lorlavik.app.ui.mall.detail;

import org.lorlavik.app.bean.goods.ShopProduceDetail;
import org.lorlavik.app.ui.base.BasePresenter;

public interface GoodsDetailContract {

  interface View {

    void showLoading();

    void setDetailView(ShopProduceDetail shopProduceDetail);
  }

  interface Presenter extends BasePresenter {

    void loadProductDetail(int productId);

    void addToCart(int attributeId, int buyNumber, int productId);
  }
}
