/*
 * Fetches one order's detail from OrderApi and routes the result to an OrderDetailContract.View.
 * Loading is shown before the call; the request runs on an IO thread and results come back on the
 * main thread. A reply whose state is "success" is handed over as data, any other reply becomes an
 * error with its Message, and a thrown error also becomes an error and is logged.
 */
package org.lorlavik.app.ui.mine.order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.OrderDetailInfo;
import org.lorlavik.app.net.OrderApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {
    private OrderDetailContract.View view;
    private OrderApi orderApi;

    public OrderDetailPresenter(OrderDetailContract.View view) {
        this.view = view;
        // The API proxy is created once and reused for each fetch.
        orderApi = RetrofitManager.create(OrderApi.class);
    }

    @Override
    public void getUserOrderDetail(int orderId) {
        if (view != null) {
            view.showLoading();
        }
        orderApi.getUserOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailInfo>() {
                    @Override
                    public void accept(OrderDetailInfo orderDetailInfo) throws Exception {
                        if (view != null) {
                            // Success is decided by an exact match of state with "success";
                            // "Success" or any other text goes to error.
                            if (orderDetailInfo.state.equals("success")) {
                                view.setOrderDetailData(orderDetailInfo);
                            } else {
                                view.error(orderDetailInfo.Message);
                            }
                            // Loading ends after the data or error callback, so the view updates
                            // its fields before the progress state goes away.
                            view.hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            // Here loading ends before the error is shown, the reverse of the
                            // reply path.
                            view.hideLoading();
                            view.error(throwable.getMessage());
                        }

                        // Logging runs even when the view is null.
                        LogUtil.d("-----getUserOrderDetail----", throwable.getMessage());
                    }
                });
    }
}
