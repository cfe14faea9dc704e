/*
 * Loads the donation result for an order from DonateResultApi off the main thread and delivers it
 * to the view on the main thread. onDetechView clears the view, so a response that arrives after
 * the screen is gone is dropped.
 */
package org.lorlavik.app.ui.result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.DonateResultInfo;
import org.lorlavik.app.net.DonateResultApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class DonateResultPresenter implements DonateResultContract.Presenter {

    private DonateResultContract.View view;

    private DonateResultApi resultApi;

    public DonateResultPresenter(DonateResultContract.View view) {
        this.view = view;
        resultApi = RetrofitManager.create(DonateResultApi.class);
    }

    public void onDetechView(){
        view = null;
    }

    @Override
    public void getDonateInfo(String orderNo) {
        resultApi.getDonateResult(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DonateResultInfo>() {
                    @Override
                    public void accept(DonateResultInfo donateResultInfo) throws Exception {
                        // The view is checked for null because the response can arrive after
                        // onDetechView has run.
                        if (view != null){
                            view.setDonateInfo(donateResultInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged and the view gets no callback, so the screen
                        // keeps the values from its layout.
                        LogUtil.d("error","加载数据异常");
                    }
                });
    }
}
