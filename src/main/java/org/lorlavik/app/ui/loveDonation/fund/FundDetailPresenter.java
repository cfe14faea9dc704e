/*
 * Fetches one fund's data for its detail screen and hands each response to the attached view.
 * Every load method follows one pattern: the FundApi call runs on the io scheduler, its result is
 * observed on the Android main thread, and the matching view setter is called only if onDetach has
 * not cleared mView. Failures are only logged, so the view is never told about them. The four
 * loads are independent and may be called in any order or repeatedly; each call fires a new
 * request.
 */
package org.lorlavik.app.ui.loveDonation.fund;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.fund.FundBalance;
import org.lorlavik.app.bean.fund.FundDetailInfo;
import org.lorlavik.app.bean.fund.FundDynamic;
import org.lorlavik.app.bean.fund.FundProject;
import org.lorlavik.app.net.FundApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class FundDetailPresenter implements FundDetailContract.Presenter {

    public static final String TAG = "FundDetailPresenter";
    /**
     * Not final so that onDetach can null it; each callback reads it when the response arrives, so
     * a response that comes after detaching is dropped.
     */
    private FundDetailContract.View mView;
    /**
     * Fixed for the presenter's lifetime; every request is for this one fund.
     */
    private final int mFundId;
    private final FundApi mFundApi;

    public FundDetailPresenter(FundDetailContract.View view, int fundId) {
        mView = view;
        mFundId = fundId;
        // The API proxy is built once here and shared by all four loads.
        mFundApi = RetrofitManager.create(FundApi.class);
    }


    @Override
    public void loadFundData() {

        // The network work runs on the io scheduler and the callbacks on the main thread, so the
        // view setter can touch widgets.
        mFundApi.getFundDetail(mFundId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FundDetailInfo>() {
                               @Override
                               public void accept(FundDetailInfo info) throws Exception {
                                   if (mView != null) {
                                       mView.setFundDetail(info);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors end here: the view gets no callback, so any loading state
                                // it shows is left as it is.
                                LogUtil.e(TAG, "loadFundData", throwable);
                            }
                        });

    }

    @Override
    public void loadFundProjects() {

        mFundApi.getFundProject(mFundId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FundProject>() {
                               @Override
                               public void accept(FundProject info) throws Exception {
                                   if (mView != null) {
                                       mView.setProjects(info);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e(TAG, "loadFundProjects", throwable);
                            }
                        });

    }

    @Override
    public void loadLoveFundDonationList(int pageSize, int pageIndex) {

        // Arguments are passed in pageSize, pageIndex order, matching the contract method.
        mFundApi.getFundBalance(mFundId, pageSize, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FundBalance>() {
                               @Override
                               public void accept(FundBalance info) throws Exception {
                                   // Guarded like the other loads; a page of donations arriving
                                   // after onDetach is discarded.
                                   if (mView != null) {
                                       mView.setDonationData(info);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e(TAG, "loadLoveFundDonationList", throwable);
                            }
                        });

    }

    @Override
    public void loadLoveFundDynamic() {
        mFundApi.getFundDynamic(mFundId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FundDynamic>() {
                               @Override
                               public void accept(FundDynamic info) throws Exception {
                                   if (mView != null) {
                                       mView.setFundDynamicData(info);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e(TAG, "loadLoveFundDonationList", throwable);
                            }
                        });

    }

    @Override
    public void onDetach() {
        // Breaks the link to the view so late responses are dropped; the requests themselves are
        // not cancelled and still complete.
        mView = null;

    }
}
