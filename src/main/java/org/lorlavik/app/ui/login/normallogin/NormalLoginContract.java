package org.lorlavik.app.ui.login.normallogin;

import org.lorlavik.app.bean.LoginResult;

/**
 * Contract between the account and password login screen and its presenter. The presenter delivers
 * View callbacks on the main thread.
 */
public interface NormalLoginContract {

    interface View {
        void showLoading();
        void hideLoading();
        void onLoginSuccess(LoginResult result);
        void onLoginFail(String message);
    }

    interface Presenter {
        void login(String phone, String password);
    }
}
