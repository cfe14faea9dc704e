/*
 * Sends a combined-search keyword to SearchApi and reports back to the view. The request runs on
 * an RxJava IO thread and its result is observed on the Android main thread, so the view callbacks
 * can touch widgets.
 */
package org.lorlavik.app.ui.search;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.MultiSearchInfo;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.net.SearchApi;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.ToastUtil;

public class MultiSearchPresenter implements MultiSearchContract.Presenter {

    private SearchApi multiSearchApi;
    private MultiSearchContract.View mView;

    public MultiSearchPresenter(MultiSearchContract.View view) {
        mView = view;
        multiSearchApi = RetrofitManager.create(SearchApi.class);
    }

    @Override
    public void onSearch(String key) {
        // The loading dialog is shown before the request is built, so it is already up when a fast
        // response arrives.
        if (mView != null) {
            mView.showLoading();
        }
        multiSearchApi.onMultiSearch(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MultiSearchInfo>() {
                    @Override
                    public void accept(MultiSearchInfo multiSearchInfo) throws Exception {
                        if (mView != null) {
                            // Results are handed over before the dialog is hidden, so the list is
                            // filled while loading is still shown.
                            mView.setResult(multiSearchInfo);
                            mView.hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            // On failure only the dialog is hidden; the view's previous results
                            // are left as they were.
                            mView.hideLoading();
                        }
                        // The toast and log run even without a view; the log uses only the
                        // throwable's message, which can be null.
                        ToastUtil.showToast("搜索异常");
                        LogUtil.d("-----search--throwable--", throwable.getMessage());
                    }
                });
    }
}
