/*
 * Sends a nickname change for a user through the PersonCenterApi built by RetrofitManager and
 * reports the outcome to its view. The request runs on the RxJava io scheduler, and its result
 * arrives on the Android main thread. There the view's loading state is ended and either onSuccess
 * or onFail is called. Calling onDetach clears the view, after which late results are dropped.
 */
package org.lorlavik.app.ui.mine.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;

public class NickNamePresenter implements NickNameContract.Presenter {

    private NickNameContract.View mView;
    private PersonCenterApi personCenterApi;

    public NickNamePresenter(NickNameContract.View mView) {
        this.mView = mView;
        personCenterApi = RetrofitManager.create(PersonCenterApi.class);
    }

    @Override
    public void updateUserNickName(int userId, String nickname) {
        if (mView != null) {
            mView.showLoading();
        }
        // A server reply with isSuccess false goes to onFail with its Message. A transport or
        // parsing error goes to onFail with the Throwable's message, which may be null.
        personCenterApi.doChangeNickName(userId,nickname).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            if(baseInfo.isSuccess()){
                                mView.onSuccess();
                            }else{
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFail(throwable.getMessage());
                        }
                    }
                }
        );
    }

    public void onDetach() {
        this.mView = null;
    }
}
