/*
 * Loads and deletes the user's cart lines through CartApi, running each request on the io
 * scheduler and delivering results to the view on the Android main thread. The view is held until
 * onDetach sets it to null, and each callback that touches it checks for null first, so a reply
 * that arrives after detaching is dropped. deleteCart's showLoading flag decides whether the view
 * gets a spinner and a success or failure callback at all. getCartInfo only calls setCartInfoView
 * and logs errors.
 */
package org.lorlavik.app.ui.mall.cart;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.goods.CartInfo;
import org.lorlavik.app.net.CartApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;

public class CartPresenter implements CartContract.Presenter {
    public static String TAG = "CartPresenter";
    private final CartApi mCartApi;
    private CartContract.View mView;

    public CartPresenter(CartContract.View view) {
        mView = view;
        mCartApi = RetrofitManager.create(CartApi.class);
    }

    @Override
    public void getCartInfo() {
        // Without a login, no request is sent and the view receives no call.
        if (!LoginUtil.getInstance().isLogin()) {
            ToastUtil.showToast("请先登录");
            return;
        }
        mCartApi.getShopCartInfo(LoginUtil.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CartInfo>() {
                    @Override
                    public void accept(CartInfo cartInfo) throws Exception {
                        // A null body is ignored; a body with null data is passed on, and the view
                        // treats that as an empty cart.
                        if (cartInfo != null && mView != null) {
                            mView.setCartInfoView(cartInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getShopCartInfo", throwable);
                    }
                });
    }

    /***
     * 删除购物车
     *
     * @param ids
     */
    @Override
    public void deleteCart(String ids, final boolean showLoading) {
        if (mView != null && showLoading) {
            mView.showLoading();
        }
        mCartApi.deleteShopCart(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            // hideLoading runs on every reply that arrives while a view is
                            // attached, even when showLoading was false and no spinner was shown.
                            mView.hideLoading();
                            if (baseInfo.isSuccess()) {
                                // A silent delete gets no success or failure callback.
                                if (showLoading) {
                                    mView.onDeleteSuccess();
                                }
                            } else {
                                if (showLoading) {
                                    mView.onFail(baseInfo.Message);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("删除购物车异常:", throwable.getMessage());
                        if (mView != null) {
                            // On an error a silent delete reports nothing; only a delete run with
                            // the spinner hides it and passes the exception message to onFail.
                            if (showLoading) {
                                mView.hideLoading();
                                mView.onFail(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    public void onDetach() {
        mView = null;
    }
}
