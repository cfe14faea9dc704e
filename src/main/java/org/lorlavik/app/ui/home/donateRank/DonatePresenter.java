/*
 * Fetches one page of the donation ranking for the logged-in user and hands the response, or the
 * error message, to the screen that created it. The request runs on an IO thread and both
 * callbacks run on the main thread. detach drops the screen reference, so callbacks that arrive
 * later do nothing.
 */
package org.lorlavik.app.ui.home.donateRank;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.DonateRankInfo;
import org.lorlavik.app.net.HomeApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LoginUtil;

public class DonatePresenter {
    private DonateRankActivity mActivity;
    private final HomeApi mHomeApi;

    public DonatePresenter(DonateRankActivity activity) {
        mActivity = activity;
        mHomeApi = RetrofitManager.create(HomeApi.class);
    }

    public void fetchRankData(int pageIndex, int pageSize) {
        String userId = LoginUtil.getInstance().getUserId();
        // The API takes the page size before the page index, the reverse of this method's
        // parameter order.
        mHomeApi.getDonateRankInfo(userId, pageSize, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DonateRankInfo>() {
                    @Override
                    public void accept(DonateRankInfo donateRankInfo) throws Exception {
                        // mActivity is null once detach has run, for example after the screen is
                        // destroyed while the request is still pending.
                        if (mActivity!=null) {
                            mActivity.setData(donateRankInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mActivity != null) {
                            mActivity.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    public void detach() {
        mActivity = null;
    }
}
