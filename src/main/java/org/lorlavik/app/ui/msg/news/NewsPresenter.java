/*
 * Loads one page of news for a category from the network and hands the result to the view. The
 * request runs on an io thread, and its reply or error is delivered on the main thread to
 * setNewsList or onFail. Only the most recent request can reach the view, because each loadNews
 * disposes the previous subscription before it starts a new one.
 */
package org.lorlavik.app.ui.msg.news;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.net.NewsApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class NewsPresenter implements NewsContract.Presenter {
    private NewsContract.View mView;
    private final NewsApi mNewsApi;
    /**
     * The request still running, if any; a new load drops its reply.
     */
    private Disposable mDisposable;

    public NewsPresenter(NewsContract.View view) {
        mView = view;
        // The API client is built once per presenter and reused for every page.
        mNewsApi = RetrofitManager.create(NewsApi.class);
    }

    @Override
    public void loadNews(int pageSize, int pageIndex, int sortId) {

        try {
            // Disposing the old request keeps a late reply for an earlier tab or page from being
            // added after the new one.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            mDisposable = mNewsApi.getNewsInfo(pageSize,pageIndex,sortId).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<NewsInfo>() {
                        @Override
                        public void accept(NewsInfo newsInfo) throws Exception {
                            if(mView!=null){
                                mView.setNewsList(newsInfo);
                            }

                        }
                    },new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.e(TAG,"getHotNews",throwable);
                            if(mView!=null){
                                // The view gets the error's message text, which NewsFragment shows
                                // as a toast.
                                mView.onFail(throwable.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing to the request end up here;
            // request errors go to the error consumer above.
            Log.e(TAG, "loadNews");
            e.printStackTrace();

        }
    }
    public static final String TAG = "NewsPresenter";

}
