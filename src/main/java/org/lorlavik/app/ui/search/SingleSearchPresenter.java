/*
 * Fetches one page of a one-kind search through SearchApi on an RxJava IO thread and delivers it
 * on the Android main thread. Each callback first hides the loading dialog, then passes on the
 * page or the error message. onDetach drops the view, so responses that arrive afterwards are
 * ignored.
 */
package org.lorlavik.app.ui.search;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.SingleSearchInfo;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.net.SearchApi;

public class SingleSearchPresenter implements SingleSearchContract.Presenter {
    private SearchApi searchApi;
    private SingleSearchContract.View mView;

    public SingleSearchPresenter(SingleSearchContract.View view) {
        mView = view;
        searchApi = RetrofitManager.create(SearchApi.class);
    }

    @Override
    public void onSearch(int type, String key, int pageIndex, int pageSize) {
        if (mView != null) {
            // The view decides whether a dialog actually appears; SingleSearchActivity skips it
            // for later pages.
            mView.showLoading();
        }
        searchApi.onSingleSearch(type, key, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SingleSearchInfo>() {
                    @Override
                    public void accept(SingleSearchInfo result) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            // Hiding comes before setResult here, so the dialog is gone by the
                            // time the new page is added.
                            mView.setResult(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideLoading();
                            // The view gets the throwable's message, which can be null, and uses
                            // this call to roll back its paging state.
                            mView.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    public void onDetach() {
        // Every callback checks mView first, so after this a response still in flight changes no
        // view.
        mView = null;
    }
}
