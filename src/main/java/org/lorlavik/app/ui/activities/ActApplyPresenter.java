package org.lorlavik.app.ui.activities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.ActSignUpInfo;
import org.lorlavik.app.net.ActApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

/**
 * Sends the sign-up request and hands a successful reply to the view, or the failure message.
 */
public class ActApplyPresenter implements ActApplyContract.Presenter {
    private ActApi actApi;
    private ActApplyContract.View view;

    public ActApplyPresenter(ActApplyContract.View view) {
        this.view = view;
        actApi = RetrofitManager.create(ActApi.class);
    }
    @Override
    public void submit( int actId, int customerId, String name, int sex, String idNumber, String phone, String emergencyName, String emergencyPhone, boolean isAgree) {
        // The request runs on the io scheduler, and the result is delivered on the main thread so
        // the view can start activities from onSuccess.
        actApi.actApply(actId, customerId, name, sex, idNumber, phone, emergencyName, emergencyPhone, isAgree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActSignUpInfo>() {
                    @Override
                    public void accept(ActSignUpInfo signUpInfo) throws Exception {
                        // view is only set in the constructor; the check skips the callback if it
                        // was built with null. A reply that reports failure goes to onFail with the
                        // server's Message.
                        if(view!=null){
                            if(signUpInfo.isSuccess()){
                                view.onSuccess(signUpInfo);
                            }else{
                                view.onFail(signUpInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The Throwable message can be null, so onFail may receive null.
                        LogUtil.d("------signup----",throwable.getMessage());
                        if(view!=null){
                            view.onFail(throwable.getMessage());
                        }
                    }
                });

    }
}
