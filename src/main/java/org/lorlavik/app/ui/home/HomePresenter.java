/*
 * Loads the home screen's six data sets and creates donation orders. Each request is a Retrofit
 * call that runs on Schedulers.io() and delivers on the Android main thread. Each load success
 * calls the view's onFinished first and then the matching setter. Each load failure logs the
 * error, then calls onFail and hideLoading. getPay reports only through setPay or onDonateFail.
 * The returned subscriptions are not stored, so detaching the view stops delivery but does not
 * stop requests already in flight.
 */
package org.lorlavik.app.ui.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.DonateInfo;
import org.lorlavik.app.bean.GoodsInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.bean.PublicAtyInfo;
import org.lorlavik.app.net.HomeApi;
import org.lorlavik.app.net.PayApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class HomePresenter implements HomeContract.Presenter{
    public static final String TAG = "HomePresenter";
    /**
     * Not final, because onDetachView sets it to null. All callbacks read it on the main thread
     * after observeOn.
     */
    private HomeContract.View mView;
    /**
     * Built once in the constructor and shared by the six load methods; getPay creates a PayApi on
     * each call instead.
     */
    private final HomeApi mHomeApi;

    /**
     * The fragment constructs this in onCreate, so the view is set before any load starts.
     */
    public HomePresenter(HomeContract.View view){
        this.mView = view;
        mHomeApi = RetrofitManager.create(HomeApi.class);
    }

    /**
     * Serves as the template for all six loads: request on the IO scheduler, switch to the main
     * thread, then report success or error to the view.
     */
    @Override
    public void getBannerList() {
        mHomeApi.getBannerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerInfo>() {
                    @Override
                    public void accept(BannerInfo bannerInfo) throws Exception {
                        if(mView != null) {
                            // onFinished runs before the setter. If this is the sixth success of
                            // the round, the view's completion step, including the adapter's
                            // show(), runs before this list is set.
                            mView.onFinished();
                            mView.setBanneList(bannerInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getBannerList", throwable);
                        // A failure skips onFinished, so the view's count for this round stays
                        // below six and completion never fires. hideLoading is what ends the
                        // loading state in that case.
                        if(mView != null) {
                            mView.onFail(throwable.getMessage());
                            mView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getNotice() {
        mHomeApi.getNotice().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NoticeInfo>() {
                    @Override
                    public void accept(NoticeInfo noticeInfo) throws Exception {
                        if(mView != null) {
                            mView.onFinished();
                            mView.setNotice(noticeInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getNotice", throwable);
                        if(mView != null) {
                            mView.onFail(throwable.getMessage());
                            mView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getLoveRank() {
        mHomeApi.getDonateInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DonateInfo>() {
                    @Override
                    public void accept(DonateInfo donateInfo) throws Exception {
                        if(mView != null) {
                            mView.onFinished();
                            mView.setDonateList(donateInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getLoveRank", throwable);
                        if(mView != null) {
                            mView.onFail(throwable.getMessage());
                            mView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getPublicAty() {
        mHomeApi.getPublicAtyInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublicAtyInfo>() {
                    @Override
                    public void accept(PublicAtyInfo publicAtyInfo) throws Exception {
                        if(mView != null) {
                            mView.onFinished();
                            mView.setPublicAtyList(publicAtyInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getPublicAty", throwable);
                        if(mView != null) {
                            mView.onFail(throwable.getMessage());
                            mView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getHotNews() {
        mHomeApi.getNewsInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsInfo>() {
                    @Override
                    public void accept(NewsInfo newsInfo) throws Exception {
                        if(mView != null){
                            mView.onFinished();
                            // The news list is one level deeper, under data.TDNewListModel, while
                            // the other loads pass data directly.
                            mView.setNewsList(newsInfo.data.TDNewListModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getHotNews", throwable);
                        if(mView != null) {
                            mView.onFail(throwable.getMessage());
                            mView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getGoods() {
        mHomeApi.getHomeGoodsInfo(6, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsInfo>() {
                    @Override
                    public void accept(GoodsInfo goodsInfo) throws Exception {
                        // Also checks that goodsInfo is non-null, unlike the other loads. When the
                        // check passes, onFinished again runs before the setter.
                        if(mView != null && goodsInfo != null) {
                                mView.onFinished();
                                mView.setGoodsInfo(goodsInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getGoods", throwable);
                        if(mView != null) {
                            mView.onFail(throwable.getMessage());
                            mView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getPay(int userID, float money, final int payWay, boolean isHiden) {
        // Passes userID, money, payWay and isHiden along with the fixed arguments 0, 0 and true.
        // payWay is final so the success callback can hand it to setPay, which chooses Alipay or
        // WeChat from it.
        RetrofitManager.create(PayApi.class).doPayForAppDonation(userID, money, payWay, 0, 0, true, isHiden)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayForAppInfo>() {
                    @Override
                    public void accept(PayForAppInfo payForAppInfo) throws Exception {
                        if(mView != null) {
                            // No onFinished here, so payment results never affect the home loading
                            // count.
                            mView.setPay(payForAppInfo, payWay);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "payTest", throwable);
                        if(mView != null) {
                            mView.onDonateFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * The fragment calls this from onDestroy. Afterwards every callback's null check drops its
     * result instead of calling the view.
     */
    public void onDetachView() {
        this.mView = null;
    }
}
