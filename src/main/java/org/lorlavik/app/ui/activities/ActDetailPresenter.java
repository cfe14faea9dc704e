/*
 * Fetches one activity's details through ActApi and passes them to the view. getActDetailData
 * shows loading, runs the request on the IO scheduler and delivers the result on the main thread.
 * On success the data is passed on and loading is hidden; on error only loading is hidden.
 */
package org.lorlavik.app.ui.activities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.ActDetailInfo;
import org.lorlavik.app.net.ActApi;
import org.lorlavik.app.net.RetrofitManager;

public class ActDetailPresenter implements ActDetailContract.Presenter {

    private ActApi actApi;
    private ActDetailContract.View view;
    
    public ActDetailPresenter(ActDetailContract.View view){
        this.view = view;
        actApi = RetrofitManager.create(ActApi.class);
    }
    
    @Override
    public void getActDetailData(int actId, int customerId, String customerLongitude, String customerLatitude) {
        // The view may be null, so each call to it is guarded.
        if (view != null) {
            view.showLoading();
        }
        actApi.getActDetail(actId,customerId,customerLongitude,customerLatitude)
        .subscribeOn(Schedulers.io())  // 指定 Subscribe() 发生在IO线程
        .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程 
        .subscribe(new Consumer<ActDetailInfo>()
        {
            @Override
            public void accept(@NonNull ActDetailInfo actDetailInfo) throws Exception {
                if (view != null) {
                    // data is passed on without a success check; ActDetailActivity's
                    // setActDetailData ignores null.
                    view.setActDetailData(actDetailInfo.data);
                    view.hideLoading();
                }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The error is not shown to the user here; only the loading indicator is cleared.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
