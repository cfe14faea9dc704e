/*
 * Loads one page of love-donation projects through a DonationApi built by RetrofitManager, with
 * the request on the io scheduler and the result delivered on the Android main thread. The
 * response's data goes to the view's setData; an error is logged and its message passed to onFail.
 */
package org.lorlavik.app.ui.loveDonation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.LoveProjectInfo;
import org.lorlavik.app.net.DonationApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class LoveDonationPresenter implements LoveDonationContract.Presenter {
    public static final String TAG = LoveDonationPresenter.class.getSimpleName();
    private final LoveDonationContract.View mView;
    private final DonationApi mDonationApi;

    public LoveDonationPresenter(LoveDonationContract.View mView) {
        this.mView = mView;
        mDonationApi = RetrofitManager.create(DonationApi.class);
    }

    @Override
    public void loadDonationData(int pageIndex, int pageSize, int categoryId) {
        // The API takes pageSize before pageIndex, the reverse of this method's own parameter
        // order.
        mDonationApi.getLoveProject(pageSize,pageIndex,categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoveProjectInfo>() {
                    @Override
                    public void accept(LoveProjectInfo loveProjectInfo) throws Exception{
                        // A null response makes no call to the view at all.
                        if (loveProjectInfo != null && mView != null) {
                            mView.setData(loveProjectInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception{
                        LogUtil.e(TAG,"loadDonationData",throwable);
                        if (mView != null) {
                            // The throwable's message can be null, and it is passed to onFail as
                            // it is.
                            mView.onFail(throwable.getMessage());
                        }
                    }
                });
    }


}
