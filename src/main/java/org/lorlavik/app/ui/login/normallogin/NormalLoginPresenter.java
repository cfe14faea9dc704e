/*
 * Sends the phone and password to LoginApi.login on an io thread and handles the answer on the
 * main thread. The answer ends either in a stored login followed by onLoginSuccess, or in
 * onLoginFail with a message. mLoginApi is built once, when the presenter is made, from the
 * Retrofit that RetrofitManager holds at that moment.
 */
package org.lorlavik.app.ui.login.normallogin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.MyApplication;
import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoginResult;
import org.lorlavik.app.net.LoginApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.Constant;
import org.lorlavik.app.util.LoginUtil;

/**
 * Logs in with LoginApi.login. onDetach may null mView at any time, so every callback checks it
 * before use.
 */
public class NormalLoginPresenter implements NormalLoginContract.Presenter {
    private NormalLoginContract.View mView;
    private final LoginApi mLoginApi;

    public NormalLoginPresenter(NormalLoginContract.View view) {
        mView = view;
        mLoginApi = RetrofitManager.create(LoginApi.class);
    }

    @Override
    public void login(String phone, String password) {
        if (mView != null) {
            // The spinner goes up before the request starts; each branch below that reaches a live
            // view takes it down again.
            mView.showLoading();
        }
        mLoginApi.login(phone, password, Constant.PLAT_FORM, Constant.PHONE_IDENT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResult>() {
                    @Override
                    public void accept(LoginResult loginResult) throws Exception {
                        // As in the phone login: success needs a positive user Id, and the user id
                        // is stored before the view is told.
                        if (loginResult != null && loginResult.data != null && loginResult.data.Id > 0) {
                            // Login state and user id are written even when the view is gone, so a
                            // login that completes after the screen closed still counts.
                            LoginUtil.getInstance().setLoginStatus(true);
                            LoginUtil.getInstance().setUserId(String.valueOf(loginResult.data.Id));
                            if (mView != null) {
                                mView.hideLoading();
                                mView.onLoginSuccess(loginResult);
                            }
                        } else if (mView != null) {
                            mView.hideLoading();
                            // The server's Message wins when present: a result with Id 0 and a
                            // Message shows that Message, one with Id 0 and no Message shows
                            // login_fail_tip.
                            if (loginResult != null && loginResult.Message != null) {
                                mView.onLoginFail(loginResult.Message);
                            } else {
                                mView.onLoginFail(MyApplication.getAppContext().getString(R.string.login_fail_tip));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse errors never show their own text; the user sees only
                        // the generic tip.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onLoginFail(MyApplication.getAppContext().getString(R.string.login_fail_tip));
                        }
                    }
                });
    }

    /**
     * The request keeps running after this call, and the mView null checks discard its result.
     */
    public void onDetach() {
        mView = null;
    }
}
