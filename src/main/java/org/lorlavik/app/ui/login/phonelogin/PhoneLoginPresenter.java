/*
 * Sends the phone login requests through a LoginApi built by RetrofitManager, running each call on
 * the io scheduler and delivering results on the Android main thread. Each result becomes View
 * callbacks: a code send ends in onValidCodeSend or onLoginFail, and a login ends in
 * onLoginSuccess or onLoginFail, with loading shown before the request and hidden when it ends. A
 * successful login also records the login status and user id in LoginUtil. onDetach clears the
 * view so late results reach no screen.
 */
package org.lorlavik.app.ui.login.phonelogin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.MyApplication;
import org.lorlavik.app.R;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.LoginResult;
import org.lorlavik.app.net.LoginApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.Constant;
import org.lorlavik.app.util.LoginUtil;

public class PhoneLoginPresenter implements PhoneLoginContract.Presenter {
    /**
     * Nulled by onDetach; every callback checks it before use, since it may be null whenever a
     * result arrives.
     */
    private PhoneLoginContract.View mView;
    private final LoginApi mPhoneLoginApi;

    public PhoneLoginPresenter(PhoneLoginContract.View view) {
        mView = view;
        mPhoneLoginApi = RetrofitManager.create(LoginApi.class);
    }

    @Override
    public void getValideCode(String phoneNumber) {
        mPhoneLoginApi.getValidCode(phoneNumber).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception{
                        if (mView != null) {
                            mView.onValidCodeSend();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception{
                        if (mView != null) {
                            // Code-send failures reuse onLoginFail, which on the fragment also
                            // resets the countdown.
                            mView.onLoginFail("验证码发送失败，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void PhoneLogin(final String phone, String validCode, String inviteNumber) {
        if (mView != null) {
            mView.showLoading();
        }
        String screenCode = "ABC";
        mPhoneLoginApi.loginByValidCode(phone,validCode,Constant.PLAT_FORM,inviteNumber,screenCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResult>() {
                    @Override
                    public void accept(LoginResult loginResult) throws Exception{
                        // Success needs a non-null result with data and a positive Id; for example
                        // an Id of 0 falls to the failure branch even though the request itself
                        // completed.
                        if (loginResult != null && loginResult.data != null && loginResult.data.Id > 0) {
                            int userId = loginResult.data.Id;
                            // Login state is stored before the view check, so it is kept even when
                            // the screen has already been detached.
                            LoginUtil.getInstance().setLoginStatus(true);
                            LoginUtil.getInstance().setUserId(String.valueOf(userId));
                            if (mView != null) {
                                mView.onLoginSuccess(loginResult);
                                mView.hideLoading();
                            }
                        } else {
                            if (mView != null) {
                                mView.hideLoading();
                                // The server's Message is shown when present; otherwise a generic
                                // failure string from resources.
                                if (loginResult != null && loginResult.Message != null) {
                                    mView.onLoginFail(loginResult.Message);
                                } else {
                                    mView.onLoginFail(MyApplication.getAppContext().getString(R.string.login_fail_tip));
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception{
                        // Transport or parsing errors show the generic failure text, not the
                        // throwable's message.
                        if (mView != null) {
                            mView.onLoginFail(MyApplication.getAppContext().getString(R.string.login_fail_tip));
                            mView.hideLoading();
                        }
                    }
                });
    }

    public void onDetach() {
        mView = null;
    }

}
