/*
 * Runs four independent network requests, each through its own RxJava chain, and reports them to a
 * MsgContract.View. loadData fires all four at once with no ordering between them; each request
 * works on the io scheduler and delivers on the Android main thread, so view calls happen on the
 * UI thread. On success the view gets onFinished followed by the list, and on error it gets onFail
 * followed by hideLoading. The view reference is the only shared state and is cleared by onDetach,
 * after which any callbacks that arrive do nothing.
 */
package org.lorlavik.app.ui.msg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.MsgActivityInfo;
import org.lorlavik.app.bean.MsgHomeInfo;
import org.lorlavik.app.bean.MsgNoticeInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.net.MsgApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class MsgPresenter implements MsgContract.Presenter {
    public final static String TAG = MsgPresenter.class.getSimpleName();
    private MsgContract.View mView;
    /**
     * Built once from RetrofitManager and shared by all four requests.
     */
    private final MsgApi mMsgApi;
    public MsgPresenter(MsgContract.View view){
        mView = view;
        mMsgApi = RetrofitManager.create(MsgApi.class);
    }

    /**
     * Late responses check mView against null, so calling this before the view goes away stops
     * them from touching it.
     */
    public void onDetach(){
        mView = null;
    }

    /**
     * The four subscriptions run concurrently, so responses can reach the view in any order; the
     * view counts them rather than relying on their sequence.
     */
    public void loadData(){
        loadMsgHomeData();
        loadNotice();
        loadActivity();
        loadNews();
    }


    @Override
    public void loadMsgHomeData() {
        mMsgApi.getMsgHomeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgHomeInfo>() {
            @Override
            public void accept(MsgHomeInfo msgHomeInfo) throws Exception {
                if(mView != null) {
                    // onFinished comes before the list is passed on, so the view's counter
                    // advances first.
                    mView.onFinished();
                    mView.showBannerList(msgHomeInfo.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(mView != null) {
                    mView.onFail(throwable.getMessage());
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void loadNotice() {
        mMsgApi.getMsgNoticeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgNoticeInfo>() {
            @Override
            public void accept(MsgNoticeInfo info) throws Exception {
                if(mView != null && info != null) {
                    mView.onFinished();
                    mView.showNoticeInfo(info.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(mView != null) {
                    mView.onFail(throwable.getMessage());
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void loadActivity() {
        mMsgApi.getMsgActivityInfo(10,0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgActivityInfo>() {
            @Override
            public void accept(MsgActivityInfo msgActivityInfo) throws Exception {
                if(mView != null && msgActivityInfo != null) {
                    mView.onFinished();
                    // The list is read from data.TDActivityListModel; loadNews reads
                    // data.TDNewListModel the same way.
                    mView.setActivityInfo(msgActivityInfo.data.TDActivityListModel);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only the activity and news errors are logged with the throwable; all four
                // handlers still forward the message to the view.
                LogUtil.e(TAG,"getMsgActivityInfo",throwable);
                if(mView != null) {
                    mView.onFail(throwable.getMessage());
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void loadNews() {
        mMsgApi.getMsgNews(10,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NewsInfo>() {
            @Override
            public void accept(NewsInfo newsInfo) throws Exception {
                if(mView != null && newsInfo != null) {
                    mView.onFinished();
                    mView.setNewsList(newsInfo.data.TDNewListModel);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e(TAG,"getMsgNews",throwable);
                if(mView != null) {
                    mView.onFail(throwable.getMessage());
                    mView.hideLoading();
                }
            }
        });
    }
}
