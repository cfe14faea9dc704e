/*
 * Callbacks and requests for the two-step phone check: ask for a verification code, then validate
 * it with the number.
 */
package org.lorlavik.app.ui.mine.setting;

public interface ChangePhoneContract {
    interface View{
        void showLoading();
        void hideLoading();
        void onSendValidSuccess();
        void onSuccess();
        void onFail(String error);
    }

    interface Presenter{
        void getValidCode(String phone);
        void onValid(String phone,String code);
    }
}
