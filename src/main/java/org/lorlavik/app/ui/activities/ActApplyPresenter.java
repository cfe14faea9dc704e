package org.lorlavik.app.ui.activities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.ActSignUpInfo;
import org.lorlavik.app.net.ActApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

/**
 * Sends the sign-up request and hands a successful reply to the view.
 */
public class ActApplyPresenter implements ActApplyContract.Presenter {
    private ActApi actApi;
    private ActApplyContract.View view;

    public ActApplyPresenter(ActApplyContract.View view) {
        this.view = view;
        actApi = RetrofitManager.create(ActApi.class);
    }
    @Override
    public void submit( int actId, int type, String zlm, int zdm, String zjh, String lxdh, String jjlxr, String jjlxdh, boolean zzqr) {
        // The request runs on the io scheduler, and the result is delivered on the main thread so
        // the view can start activities from onSuccess.
        actApi.actApply(actId, type, zlm, zdm, zjh, lxdh, jjlxr, jjlxdh, zzqr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActSignUpInfo>() {
                    @Override
                    public void accept(ActSignUpInfo signUpInfo) throws Exception {
                        // view is only set in the constructor; the check skips the callback if it
                        // was built with null.
                        if(view!=null){
                            view.onSuccess(signUpInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged. The view gets no callback, so the form stays
                        // as it is with no message shown.
                        LogUtil.d("------signup----",throwable.getMessage());
                    }
                });

    }
}
