/*
 * Loads pages of the user's orders and cancels orders through OrderApi, reporting to an
 * OrderListContract.View. Each call is independent: no paging state or loading indicator is kept
 * here, so the caller tracks state, page size and page number. Requests run on an IO thread and
 * replies arrive on the main thread. A reply whose isSuccess is false and a thrown error both end
 * in onFail, with the server's Message or the throwable's message.
 */
package org.lorlavik.app.ui.mine.order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.OrderInfo;
import org.lorlavik.app.net.OrderApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class OrderListPresenter implements OrderListContract.Presenter {
    private OrderListContract.View view;
    private OrderApi orderApi;

    public OrderListPresenter(OrderListContract.View view) {
        this.view = view;
        // One API proxy serves both the list and cancel calls.
        orderApi = RetrofitManager.create(OrderApi.class);
    }

    @Override
    public void getUserOrderList(int state, int pageSize, int page) {
        // Arguments go to the server in the same order they arrive; no defaults are applied.
        orderApi.getUserOrderList(state, pageSize, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderInfo>() {
                    @Override
                    public void accept(OrderInfo orderInfo) throws Exception {
                        if (view != null) {
                            if (orderInfo.isSuccess()) {
                                // The whole OrderInfo is handed over, so the view decides whether
                                // a page replaces or extends its list.
                                view.setOrderListData(orderInfo);
                            } else {
                                view.onFail(orderInfo.Message);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onFail(throwable.getMessage());
                        }
                        // The list error is logged even when the view is null.
                        LogUtil.d("------getUserOrderList-----", throwable.getMessage());
                    }
                });
    }

    @Override
    public void cancelUserOrder(int userId, int orderId) {
        orderApi.cancelUserOrder(userId, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo stateInfo) throws Exception {
                        if (view != null) {
                            if (stateInfo.isSuccess()) {
                                // The reply itself is passed on so the view can read any details
                                // it carries.
                                view.cancelResult(stateInfo);
                            }else {
                                view.onFail(stateInfo.Message);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            // Unlike the list call, a cancel error is shown but not logged.
                            view.onFail(throwable.getMessage());
                        }
                    }
                });
    }
}
