/*
 * Loads a product's detail and adds items to the cart through Retrofit-created APIs, running each
 * request on the io scheduler and delivering results on the Android main thread. Detail results go
 * to the view unless onDetach has cleared it. Load failures are only logged, while each cart
 * outcome is reported to the user as a toast.
 */
package org.lorlavik.app.ui.mall.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.goods.ShopProduceDetail;
import org.lorlavik.app.net.CartApi;
import org.lorlavik.app.net.GoodsApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;

public class GoodsDetailPresenter implements GoodsDetailContract.Presenter {

  private final GoodsApi mGoodsApi;
  private GoodsDetailContract.View mView;
  private CartApi mCarApi;
  public static final String TAG = "GoodsDetailPresenter";
  private int mProductId;

  public GoodsDetailPresenter(GoodsDetailContract.View view) {
    this.mView = view;
    // The goods API is created here, while the cart API is created only on the first addToCart.
    mGoodsApi = RetrofitManager.create(GoodsApi.class);
  }

  @Override public void loadProductDetail(int productId) {

    if (mView != null) {
      mView.showLoading();
    }
    mProductId = productId;

    mGoodsApi.getShopProductDetail(productId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ShopProduceDetail>() {
          @Override public void accept(@NonNull ShopProduceDetail shopProduceDetail) throws Exception {

            // The view may have been cleared by onDetach while the request was running, so it is
            // checked again here.
            if (mView != null) {
              mView.setDetailView(shopProduceDetail);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            // Only logged; the view gets no call, and the page keeps what it showed before.
            LogUtil.e(TAG, "loadProductDetail", throwable);
          }
        });
  }

  @Override public void addToCart(int attributeId, int buyNumber, int productId) {

    if (null == mCarApi) {
      mCarApi = RetrofitManager.create(CartApi.class);
    }
    // Login is checked again here, so a call made while logged out shows a toast and sends no
    // request.
    if (!LoginUtil.getInstance().isLogin()) {
      ToastUtil.showToast("请先登录");
      return;
    }
    mCarApi.addShopCart(LoginUtil.getInstance().getUserId(), productId, buyNumber, attributeId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseInfo>() {
          @Override public void accept(@NonNull BaseInfo baseInfo) throws Exception {

            // A null reply and an unsuccessful one both count as failure.
            if (baseInfo != null && baseInfo.isSuccess()) {
              ToastUtil.showToast("加入成功");
            } else {
              ToastUtil.showToast("加入失败");
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {

            // Network and parsing errors land here, separately from a reply that reports failure.
            ToastUtil.showToast("出现异常");
          }
        });
  }

  @Override public void onDetach() {

    mView = null;
  }
}
