/*
 * Loads the five sections of the mall home page and passes each one to MallContract.View. Each
 * method runs its MallHomeApi request on the io scheduler and delivers on the main thread; on
 * success it calls onFinished and then the section's setter, and on error it calls onFail with the
 * throwable's message and then hideLoading. The view counts onFinished calls, so every successful
 * load must report exactly once for the page to finish loading.
 */
package org.lorlavik.app.ui.mall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.FarmerGoodsInfo;
import org.lorlavik.app.bean.GuessLikeGoodsInfo;
import org.lorlavik.app.bean.MallHomeInfo;
import org.lorlavik.app.net.MallHomeApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LoginUtil;

public class MallPresenter implements MallContract.Presenter {
    /**
     * Final and set once; the null checks below only matter if a null view is passed in.
     */
    private final MallContract.View mView;
    private final MallHomeApi mMallApi;

    public MallPresenter(MallContract.View view) {
        mView = view;
        // One API proxy shared by all five loads.
        mMallApi = RetrofitManager.create(MallHomeApi.class);
    }


    @Override
    public void loadMallHeadData() {
        // The head data is per user: the logged-in user id from LoginUtil goes into the request.
        String userid = LoginUtil.getInstance().getUserId();
        mMallApi.getMallHomeInfo(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MallHomeInfo>() {
                               @Override
                               public void accept(MallHomeInfo info) throws Exception {
                                   if (mView != null && info != null) {
                                       // Counts toward the view's five-of-five completion even
                                       // when info.data is null; the setter then receives null and
                                       // the fragment ignores it.
                                       mView.onFinished();
                                       mView.setMallHeadData(info.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    // A failure is reported but not counted, so the view's round
                                    // does not complete; hideLoading runs right after onFail.
                                    mView.onFail(throwable.getMessage());
                                    mView.hideLoading();
                                }
                            }
                        });
    }

    @Override
    public void loadFarmerGoods() {
        // Farmer goods, consumer goods and integral goods all share the FarmerGoodsInfo response
        // type and differ only in the API method and the view setter.
        mMallApi.getPoorFarmerGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FarmerGoodsInfo>() {
                               @Override
                               public void accept(FarmerGoodsInfo info) throws Exception {
                                   if (mView != null && info != null) {
                                       mView.onFinished();
                                       // info.data is the list of goods, passed as it is, possibly
                                       // null.
                                       mView.showFarmerGoods(info.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                    mView.hideLoading();
                                }
                            }
                        });
    }

    @Override
    public void loadConsumerGoods() {
        mMallApi.getConsumerGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FarmerGoodsInfo>() {
                               @Override
                               public void accept(FarmerGoodsInfo info) throws Exception {
                                   // Unlike the other loads, this checks info.data rather than
                                   // info: a response with no data list is neither counted nor
                                   // shown, and no failure is reported.
                                   if (mView != null && info.data != null) {
                                       mView.onFinished();
                                       mView.showConsumerGoods(info.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                    mView.hideLoading();
                                }
                            }
                        });
    }

    @Override
    public void loadIntegralGoods() {
        mMallApi.getIntegralGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FarmerGoodsInfo>() {
                               @Override
                               public void accept(FarmerGoodsInfo info) throws Exception {
                                   if (mView != null && info != null) {
                                       mView.onFinished();
                                       // Integral goods go to showIntegralGoods, with the same
                                       // success and error handling as farmer goods.
                                       mView.showIntegralGoods(info.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                    mView.hideLoading();
                                }
                            }
                        });
    }

    @Override
    public void loadGussLikeGoods(int pageSize, int pageIndex) {
        // pageSize and pageIndex pass through unchanged; the fragment asks for 6 items at index 0.
        mMallApi.getGuessLikeGoodsInfo(pageSize, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GuessLikeGoodsInfo>() {
                               @Override
                               public void accept(GuessLikeGoodsInfo info) throws Exception {
                                   if (mView != null && info != null) {
                                       mView.onFinished();
                                       // Passes the whole data object, not just a list, to
                                       // showGuessLikeGoods.
                                       mView.showGuessLikeGoods(info.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                    // Each failing load calls onFail and hideLoading, so several
                                    // failures in one round give several toasts.
                                    mView.hideLoading();
                                }
                            }
                        });
    }
}
