/*
 * Runs the two network steps of setting a password through PersonCenterApi. Step one asks for a
 * verification code for a phone number, and step two submits phone, code and new password. Each
 * request runs on the RxJava io scheduler and reports on the Android main thread to the stored
 * view. The view is skipped once onDetach has cleared it.
 */
package org.lorlavik.app.ui.mine.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;

public class SetPasswordPresenter implements SetPasswordContract.Presenter {

    private SetPasswordContract.View mView;
    private PersonCenterApi centerApi;

    public SetPasswordPresenter(SetPasswordContract.View mView) {
        this.mView = mView;
        centerApi = RetrofitManager.create(PersonCenterApi.class);
    }

    @Override
    public void onSendValidCode(String userId,String phone) {
        // No loading indicator is shown for the code request. A server failure reports the
        // server's Message, while any thrown error is replaced by a fixed retry message.
        centerApi.doChangePasswordStepOne(userId,phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            if(baseInfo.isSuccess()){
                                mView.onValidSuccess();
                            }else{
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.onFail("验证码发送失败,请稍后再试!");
                        }
                    }
                });
    }

    @Override
    public void onSetPassword(String userId,String phone, String code, String pwd) {
        // The loading indicator shown here is hidden in both the success and error consumers
        // before the result is reported.
        if(mView != null){
            mView.showLoading();
        }
        centerApi.doChangePasswordStepTwo(userId,phone,code,pwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            if(baseInfo.isSuccess()){
                                mView.onSuccess();
                            }else{
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            // Unlike the code request, the raw Throwable message is passed through
                            // here and may be null.
                            mView.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Called from the activity's onDestroy; afterwards every callback in this class finds mView
     * null and does nothing.
     */
    public void onDetach() {
        this.mView = null;
    }
}
