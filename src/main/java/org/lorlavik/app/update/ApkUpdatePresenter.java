/*
 * Asks the server whether an app update exists and routes the outcome to a view. checkUpdate
 * issues the API request on the IO scheduler and delivers the result on the main thread. A reply
 * whose isSuccess is true goes to view.checkUpdate. An unsuccessful reply's Message, or a failed
 * request's throwable message, goes to view.error.
 */
package org.lorlavik.app.update;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.ApkUpdateInfo;
import org.lorlavik.app.net.ApkUpdateApi;
import org.lorlavik.app.net.RetrofitManager;

public class ApkUpdatePresenter implements ApkUpdateContract.Presenter{
    private ApkUpdateContract.View view;
    private ApkUpdateApi apkUpdateApi;
    public ApkUpdatePresenter(ApkUpdateContract.View view){
        this.view=view;
        // The API proxy is built once per presenter and reused for every check.
        apkUpdateApi= RetrofitManager.create(ApkUpdateApi.class);
    }

    @Override
    public void checkUpdate(String style) {
        apkUpdateApi.checkUpdate(style)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ApkUpdateInfo>(){

                            @Override
                            public void accept(ApkUpdateInfo updateInfo) throws Exception {
                                // A null view drops the result without notifying anyone.
                                if(view != null){
                                    if(updateInfo.isSuccess()) {
                                        view.checkUpdate(updateInfo);
                                    }
                                    else{
                                        // A reply the server marks as unsuccessful is reported
                                        // through its Message field instead of as update info.
                                        view.error(updateInfo.Message);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>(){

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if(view != null){
                                    // Network and parsing failures land here; Throwable.getMessage
                                    // can be null, so the view may receive a null message.
                                    view.error(throwable.getMessage());
                                }
                            }
                        }
                );
    }
}
