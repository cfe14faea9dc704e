/*
 * Sends a volunteer sign-up request through the Retrofit ActApi and routes the result to the
 * attached view. submit shows loading, runs the call on the IO scheduler and delivers the result
 * on the Android main thread. Both the success and error paths hide loading first and then report
 * success or failure. After onDetach drops the view, every callback skips the UI.
 */
package org.lorlavik.app.ui.activities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.ActApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class ActVolunteerApplyPresenter implements ActVolunteerApplyContract.Presenter {
    private ActVolunteerApplyContract.View mView;
    private ActApi actApi;

    public ActVolunteerApplyPresenter(ActVolunteerApplyContract.View mView) {
        this.mView = mView;
        actApi = RetrofitManager.create(ActApi.class);
    }

    @Override
    public void submit(int actId, int customerId, String linkName, String phoneNumber, boolean isCommited) {
        if(mView != null){
            mView.showLoading();
        }
        actApi.actVolunteerApply(actId, customerId, linkName, phoneNumber, isCommited)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if(mView != null){
                            mView.hideLoading();

                            // A reply that arrives without error can still be a refusal; isSuccess
                            // picks onSuccess, or onFail with the server's Message.
                            if(baseInfo.isSuccess()){
                                mView.onSuccess(baseInfo);
                            }else{
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors land here and are shown with the throwable's
                        // own message.
                        LogUtil.d("-----ActVolunteerApplyPresenter----", throwable.getMessage());
                        if(mView != null){
                            mView.hideLoading();
                            mView.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    public void onDetach(){
        this.mView = null;
    }
}
