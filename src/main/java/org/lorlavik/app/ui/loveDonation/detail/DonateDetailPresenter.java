/*
 * Loads the project detail and the donor ranking for one project id through the donation API,
 * running each request on the io scheduler and delivering the reply on the main thread to the
 * activity. Errors are only logged. After onDetach clears the activity reference, later replies
 * are dropped.
 */
package org.lorlavik.app.ui.loveDonation.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.DonateDetailInfo;
import org.lorlavik.app.bean.DonateDetailRank;
import org.lorlavik.app.net.DonationApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class DonateDetailPresenter {

    public static final String TAG = "DonateDetailPresenter";

    /**
     * Null after onDetach; both success handlers check it before calling into the activity.
     */
    private DonateDetailActivity mActivity;

    private final DonationApi mApi;

    public DonateDetailPresenter(DonateDetailActivity activity) {
        this.mActivity = activity;

        mApi = RetrofitManager.create(DonationApi.class);
    }

    /**
     * Sends the detail reply to setDetailInfo; a failure is logged under this method's name.
     */
    public void loadProjectDetail(int id) {
        mApi.getDonateDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DonateDetailInfo>() {
                    @Override
                    public void accept(DonateDetailInfo donateDetailInfo) throws Exception {
                        if (mActivity != null) {
                            mActivity.setDetailInfo(donateDetailInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "loadProjectDetail", throwable);
                    }
                });
    }

    /**
     * Sends the ranking reply to loadRankInfo; a failure is logged and the ranking view is left
     * unchanged.
     */
    public void loadLoveRankData(int id) {
        mApi.getDonateRankInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DonateDetailRank>() {
                    @Override
                    public void accept(DonateDetailRank data) throws Exception {
                        if (mActivity != null) {
                            mActivity.loadRankInfo(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "loadLoveRankData", throwable);
                    }
                });
    }

    /**
     * Stops later replies from reaching the activity; requests already in flight still finish.
     */
    public void onDetach() {
        mActivity = null;
    }
}
