/*
 * Fetches one page of products over the network and reports the result to the view on the main
 * thread. A response whose state is success goes to setProductData; any other state, or a failed
 * request, goes to error with a message. After onDetach the view is null, so results are dropped.
 */
package org.lorlavik.app.ui.mall.integral;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.IntegralMallListInfo;
import org.lorlavik.app.net.IntegralMallApi;
import org.lorlavik.app.net.RetrofitManager;

public class IntegralMallHomePresenter implements IntegralMallHomeContract.Presenter {
    private IntegralMallHomeContract.View view;
    private IntegralMallApi integralMallApi;

    public IntegralMallHomePresenter(IntegralMallHomeContract.View view) {
        this.view = view;
        integralMallApi = RetrofitManager.create(IntegralMallApi.class);
    }

    @Override
    public void getProductList(int pageIndex, int pageSize) {
        // The request runs on an io thread and the callbacks run on the main thread, where the
        // view touches widgets. The subscription is not kept, so a running request continues after
        // onDetach and only its result is discarded.
        integralMallApi.getProductList(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralMallListInfo>() {
                    @Override
                    public void accept(IntegralMallListInfo info) throws Exception {
                        if(info.state.equals("success")){
                            if(view != null){
                                view.setProductData(info);
                            }
                        }else {
                            if(view != null){
                                view.error(info.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(view != null){
                            view.error(throwable.getMessage());
                        }
                    }
                });

    }

    @Override
    public void onDetach() {
        view = null;
    }
}
