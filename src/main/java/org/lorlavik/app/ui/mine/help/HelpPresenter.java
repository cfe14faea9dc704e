/*
 * Sends a help request to the personal-center API and routes the outcome back to a
 * HelpContract.View. submit shows loading first, runs the network call on an IO thread and
 * delivers the reply on the main thread, so the view callbacks can touch widgets. Both the reply
 * path and the error path end the loading state before reporting, and each checks the view for
 * null before using it.
 */
package org.lorlavik.app.ui.mine.help;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;

public class HelpPresenter implements HelpContract.Presenter {
    private HelpContract.View mView;
    private PersonCenterApi personCenterApi;

    public HelpPresenter(HelpContract.View mView) {
        this.mView = mView;
        // The API proxy is created once per presenter and reused for every submit.
        personCenterApi = RetrofitManager.create(PersonCenterApi.class);
    }

    @Override
    public void submit(int userId, String name, String phone, String question) {
        if (mView != null) {
            mView.showLoading();
        }
        // The description arrives as question and is passed to doHelpInfo in that position.
        personCenterApi.doHelpInfo(userId,name,phone,question)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            // A reply that arrives but reports failure goes to onFail with the
                            // server's Message, the same callback used for network errors.
                            if (baseInfo.isSuccess()) {
                                mView.onSuccess();
                            }else {
                                mView.onFail(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            // On a transport or parsing error the throwable's message is shown
                            // instead of a server message.
                            mView.onFail(throwable.getMessage());
                        }
                    }
                });



    }
}
