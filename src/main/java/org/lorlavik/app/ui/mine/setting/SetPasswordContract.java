/*
 * Pairs the view callbacks with the presenter requests for setting a password: a code request,
 * then a save with phone, code and new password.
 */
package org.lorlavik.app.ui.mine.setting;

public interface SetPasswordContract {

    interface View {
        void showLoading();

        void hideLoading();

        void onValidSuccess();
        void onSuccess();

        void onFail(String message);
    }

    interface Presenter {
        void onSendValidCode(String userId,String phone);
        void onSetPassword(String userId,String phone,String code,String pwd);
    }
}
