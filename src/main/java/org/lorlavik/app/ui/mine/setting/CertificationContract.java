/*
 * Pairs the certification screen's callbacks with the presenter's single call that submits the
 * multipart form.
 */
package org.lorlavik.app.ui.mine.setting;

import okhttp3.MultipartBody;

public interface CertificationContract {
    interface View{
        void showLoading();
        void hideLoading();
        void onSuccess();
        void onFail(String errorMessage);
    }

    interface Presenter{
        void submitCertification(MultipartBody multipartBody);
    }
}
