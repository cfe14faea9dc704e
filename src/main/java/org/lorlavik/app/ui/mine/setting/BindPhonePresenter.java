/*
 * Runs the two bind-phone requests through PersonCenterApi on the io scheduler and delivers their
 * results on the main thread to the view. Every callback checks mView for null, so once onDetach
 * clears it, later responses are ignored. The returned subscriptions are not kept, so requests are
 * not cancelled when the view detaches.
 */
package org.lorlavik.app.ui.mine.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;

public class BindPhonePresenter implements BindPhoneContract.Presenter {
    private BindPhoneContract.View mView;
    private PersonCenterApi centerApi;

    public BindPhonePresenter(BindPhoneContract.View mView) {
        this.mView = mView;
        centerApi = RetrofitManager.create(PersonCenterApi.class);
    }

    @Override
    public void getValidCode(String phone) {
        // The code request shows no loading indicator; only the bind request does.
        centerApi.doUploadCustomerPhoneStepTree(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            if (baseInfo.isSuccess()) {
                                mView.onSendValidSuccess();
                            } else {
                                // A business failure passes the server's Message, while a
                                // transport error below uses a fixed text.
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
    public void onBindPhone(String phone, String code) {
        // Loading is shown before the request and hidden in both result paths before the view
        // hears the outcome.
        if (mView != null) {
            mView.showLoading();
        }

        centerApi.doUploadCustomerPhoneStepFour(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();

                            if (baseInfo.isSuccess()) {
                                mView.onSuccess();
                            } else {
                                mView.onFail(baseInfo.Message);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();

                            mView.onFail("服务器异常,请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Called from BindPhoneActivity.onDestroy; after this, every callback above skips the view.
     */
    public void onDetach() {
        mView = null;
    }
}
