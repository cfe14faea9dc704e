/*
 * Supplies the purchase screen with data and places orders. The goods list and total come
 * synchronously from the shared GoodsDataManager. The default address and the order go through
 * GoodsApi requests that run on an io thread and deliver results on the main thread. Every
 * callback checks mView, which onDetach clears, so replies after the screen is gone are dropped.
 */
package org.lorlavik.app.ui.mall.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BuyOrderInfo;
import org.lorlavik.app.bean.DefaultAddressInfo;
import org.lorlavik.app.net.GoodsApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.mall.GoodsDataManager;
import org.lorlavik.app.util.LogUtil;

public class BuyPresenter implements BuyContract.Presenter {

    private BuyContract.View mView;
    private GoodsApi mGoodsApi;

    public BuyPresenter(BuyContract.View mView) {
        this.mView = mView;
        mGoodsApi = RetrofitManager.create(GoodsApi.class);
    }

    @Override
    public void getGoodsList() {
        if (mView != null) {
            mView.setGoodsList(GoodsDataManager.getDefault().getGoodsList(), GoodsDataManager.getDefault().getTotal());
        }
    }

    @Override
    public void getUserAddressInfo() {
        // A failed request is only logged and an unsuccessful reply is ignored, so the address
        // stays unset until the user picks one.
        mGoodsApi.getUserDefaultAddress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<DefaultAddressInfo>() {
                    @Override
                    public void accept(DefaultAddressInfo defaultAddressInfo) throws Exception {
                        if (mView != null && defaultAddressInfo.isSuccess()) {
                            mView.setDefaultAddress(defaultAddressInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("----getUserAddressInfo----", throwable.getMessage());
                    }
                });
    }

    @Override
    public void getPayInfo(int addressId, String name, String phone, String productJson, String remark) {
        // Loading is shown before the request and hidden on both the success and error paths, so
        // every outcome ends it while the view is attached.
        if (mView != null)
            mView.showLoading();
        mGoodsApi.buyProduct(addressId, name, phone, productJson, remark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BuyOrderInfo>() {
            @Override
            public void accept(BuyOrderInfo buyOrderInfo) throws Exception {
                if (mView != null) {
                    mView.hideLoading();
                    // A reply can arrive without error yet report failure; its Message is then
                    // passed to the view.
                    if (buyOrderInfo.isSuccess()) {
                        mView.setPayInfo(buyOrderInfo);
                    } else {
                        mView.onFail(buyOrderInfo.Message);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.d("----getUserAddressInfo----", throwable.getMessage());
                if (mView != null) {
                    mView.hideLoading();
                    // Request errors show the throwable's message as the failure text.
                    mView.onFail(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void onDetach() {
        mView = null;
    }
}
