/*
 * Defines the two sides of the phone-number login screen: the presenter requests a code or a
 * login, and the view shows progress and outcomes.
 */
package org.lorlavik.app.ui.login.phonelogin;

import org.lorlavik.app.bean.LoginResult;

public interface PhoneLoginContract {

    interface View {
        void showLoading();
        void hideLoading();
        void onValidCodeSend();
        void onLoginSuccess(LoginResult result);
        void onLoginFail(String message);
    }

    interface Presenter{
        void getValideCode(String phoneNumber);
        void PhoneLogin(String phone,String validCode,String inviteNumber);
    }
}
