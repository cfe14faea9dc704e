/*
 * Fetches payment data for an order from PayApi and hands it to the checkout view. The request
 * runs on the IO scheduler and its result is delivered on the main thread. A successful response
 * goes to setPay, and an unsuccessful response or an error goes to onFail. onDetach clears the
 * view, so results that arrive after detaching are dropped.
 */
package org.lorlavik.app.ui.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.net.PayApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class PayPresenter implements PayContract.Presenter {

    private PayContract.View view;

    private PayApi payApi;

    public PayPresenter(PayContract.View view) {
        this.view = view;
        payApi = RetrofitManager.create(PayApi.class);
    }

    @Override
    public void getPay(String orderNo,final int payMethod) {
        payApi.doPayForApp(orderNo,payMethod)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayForAppInfo>() {
                    @Override
                    public void accept(PayForAppInfo payForAppInfo) throws Exception {
                        if (view != null){
                            if (payForAppInfo.isSuccess()){
                                view.setPay(payForAppInfo,payMethod);
                            }else {
                                view.onFail(payForAppInfo.Message);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged and, while a view is attached, also shown as a message
                        // through onFail.
                        LogUtil.d("PayPresenter",throwable.getMessage());
                        if (view != null){
                            view.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
