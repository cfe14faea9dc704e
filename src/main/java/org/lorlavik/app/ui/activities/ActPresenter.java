/*
 * Loads one page of activities for a given state through ActApi and reports to an
 * ActContract.View. The request runs on the IO scheduler and the callbacks run on the main thread.
 * A response whose isSuccess is false and a thrown error both go to onFail. onDetach drops the
 * view so that late results are discarded.
 */
package org.lorlavik.app.ui.activities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.ActListInfo;
import org.lorlavik.app.net.ActApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class ActPresenter implements ActContract.Presenter {

    private ActApi actApi;
    private ActContract.View view;
    
    public ActPresenter(ActContract.View view){
        this.view = view;
        actApi = RetrofitManager.create(ActApi.class);
    }
    
    @Override
    public void getData(int state,int pageSize,int pageIndex) {
        actApi.getActListData(state,pageSize,pageIndex)
          .subscribeOn(Schedulers.io())  // 指定 Subscribe() 发生在IO线程
          .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程 
          .subscribe(new Consumer<ActListInfo>()
        {
            @Override
            public void accept(@NonNull ActListInfo actListInfo) throws Exception {
                    if (view != null) {
                            // A response can arrive without error and still report failure; in
                            // that case its Message is passed to onFail.
                            if (actListInfo.isSuccess()) {
                                    view.setData(actListInfo.data);
                            }else {
                                    view.onFail(actListInfo.Message);
                            }
                    }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtil.e("--------","getData",throwable);
                    if (view != null) {
                            // getMessage() can return null, so onFail may receive null.
                            view.onFail(throwable.getMessage());
                    }
            }
        });
    }

    /**
     * After this call each callback finds view null and does nothing.
     */
    public void onDetach(){
        this.view = null;
    }
}
