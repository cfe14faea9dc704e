/*
 * Sends the certification form to PersonCenterApi and reports the outcome to a view that can be
 * detached. The request runs on the io scheduler and its result is delivered on the Android main
 * thread. There the success flag picks onSuccess, or onFail with the server's Message. Each
 * callback checks mView first, so after onDetach nulls it, results are dropped without touching
 * the closed screen.
 */
package org.lorlavik.app.ui.mine.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;

public class CertificationPresenter implements CertificationContract.Presenter {
    private CertificationContract.View mView;
    private PersonCenterApi personCenterApi;
    public CertificationPresenter(CertificationContract.View view){
        this.mView=view;
        personCenterApi= RetrofitManager.create(PersonCenterApi.class);
    }
    @Override
    public void submitCertification(MultipartBody multipartBody) {
        if(mView!=null){
            mView.showLoading();
        }
        personCenterApi.doPCCertification(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if(mView!=null){
                            // Loading is hidden before either outcome is reported.
                            mView.hideLoading();
                            if(baseInfo.isSuccess())
                                mView.onSuccess();
                            else
                                mView.onFail(baseInfo.Message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView!=null){
                            mView.hideLoading();
                            // Transport or parsing errors pass the throwable's own message through
                            // unchanged.
                            mView.onFail(throwable.getMessage());
                        }
                    }
                });


    }

    /**
     * Called from the activity's onDestroy. The request already sent is not cancelled; only the
     * delivery of its result is suppressed.
     */
    public void onDetach(){
        mView=null;
    }
}
