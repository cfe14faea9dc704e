/*
 * Loads the personal-center profile over the network and hands it to the view on the main thread.
 * On success it passes the data to setUserView and then calls loadFinished. On failure it logs the
 * error and calls only loadFinished, so the view keeps its earlier values.
 */
package org.lorlavik.app.ui.mine;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.PersonCenterInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class MinePresenter implements MineContract.Presenter {
    public static final String TAG = "MinePresenter";

    private MineContract.View mView;
    private final PersonCenterApi mPersonCenterApi;

    public MinePresenter(MineContract.View view) {
        this.mView = view;
        mPersonCenterApi = RetrofitManager.create(PersonCenterApi.class);
    }

    /**
     * The Disposable from subscribe is not kept, so the request can't be cancelled from here; the
     * annotation silences the lint check for the unused result.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getUserData() {
        mPersonCenterApi.getPersonCenterInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PersonCenterInfo>() {
                    @Override
                    public void accept(PersonCenterInfo userInfo) throws Exception {
                        // setUserView comes first, so the widgets are filled before the loading
                        // indicators are hidden.
                        if (mView != null) {
                            mView.setUserView(userInfo.data);
                            mView.loadFinished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getUserData", throwable);
                        if (mView != null)
                            mView.loadFinished();
                    }
                });
    }
}
