/*
 * Pairs the bind-phone requests (sending a code and binding) with the view callbacks they report
 * to: loading, code sent, bound, or a failure message.
 */
package org.lorlavik.app.ui.mine.setting;

public interface BindPhoneContract {

    interface Presenter {

        void getValidCode(String phone);

        void onBindPhone(String phone, String code);
    }

    interface View {
        void showLoading();

        void hideLoading();

        void onSendValidSuccess();

        void onSuccess();

        void onFail(String message);
    }
}
