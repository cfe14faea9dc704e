/*
 * Runs the two phone verification requests against PersonCenterApi, each on the io scheduler with
 * results delivered on the main thread. getValidCode asks for a code without a loading indicator.
 * onValid shows loading, sends the number with the code, and hides loading before reporting.
 * Server refusals pass the server's Message to onFail, while transport errors are replaced by
 * fixed texts. Every callback checks mView, so onDetach silences late results.
 */
package org.lorlavik.app.ui.mine.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;

public class ChangePhonePresenter implements ChangePhoneContract.Presenter {
    private ChangePhoneContract.View mView;
    private PersonCenterApi centerApi;

    public ChangePhonePresenter(ChangePhoneContract.View view){
        this.mView=view;
        centerApi= RetrofitManager.create(PersonCenterApi.class);
    }

    @Override
    public void getValidCode(String phone) {
        centerApi.doUploadCustomerPhoneStepOne(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if(mView!=null){
                            if(baseInfo.isSuccess()){
                                mView.onSendValidSuccess();
                            }
                            else{
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView!=null){
                            // The throwable's details are dropped; the view always gets the same
                            // send-failure text.
                            mView.onFail("验证码发送失败,请稍后再试!");
                        }
                    }
                });
    }

    @Override
    public void onValid(String phone, String code) {
        if(mView!=null){
            mView.showLoading();
        }

        centerApi.doUploadCustomerPhoneStepTwo(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if(mView!=null){
                            mView.hideLoading();
                            if(baseInfo.isSuccess()){
                                // Only this outcome leads the activity to close and open the
                                // binding screen.
                                mView.onSuccess();
                            }
                            else{
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView!=null){
                            mView.hideLoading();
                            // Transport errors here get a fixed server-error text instead of the
                            // throwable's message.
                            mView.onFail("服务器异常,请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Clears the view reference. Requests already sent still complete, but their results are
     * ignored.
     */
    public void onDetach(){
        mView=null;
    }
}
