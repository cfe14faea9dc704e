/*
 * Sends address create and update requests through an AddressApi obtained from RetrofitManager.
 * Each call runs on the RxJava io scheduler and delivers on the Android main thread. A response
 * goes to the view's finished(), and a failure goes to error() with the throwable's message. The
 * view reference is checked for null before every callback.
 */
package org.lorlavik.app.ui.mine.address;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.AddressApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class AddAddressPresenter implements AddAddressContract.Presenter {
    private AddAddressContract.View mView;
    private AddressApi addressApi;

    public AddAddressPresenter(AddAddressContract.View view){
        mView = view;
        addressApi = RetrofitManager.create(AddressApi.class);
    }

    @Override
    public void addUserAddress(String name, String phone, String address, String province, String city, String Area, boolean isDefault) {
        // Only the create path shows and hides the loading indicator.
        if(mView != null){
            mView.showLoading();
        }

        addressApi.addUserAddress(name, phone, address, province, city, Area, isDefault).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        // The loading indicator is hidden before finished() runs, so the view can
                        // close right after a success.
                        if(mView != null){
                            mView.hideLoading();
                            mView.finished(baseInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView != null){
                            mView.hideLoading();
                            // Passes the throwable's message straight through, so the text shown
                            // depends on the exception. It is also written to the debug log.
                            mView.error(throwable.getMessage());
                        }
                        LogUtil.d("----AddAddressPresenter----",throwable.getMessage());
                    }
                });
    }

    @Override
    public void updateUserAddress(int id, String name, String phone, String address, String province,
                                  String city, String Area, boolean isDefault) {
        // No loading indicator is shown for updates. The view only hears back through finished()
        // or error().
        addressApi.updateUserAddress(id, name, phone, address, province, city, Area, isDefault)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if(mView != null){
                            mView.finished(baseInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView != null){
                            mView.error(throwable.getMessage());
                        }
                        LogUtil.d("----updateUserAddress----",throwable.getMessage());
                    }
                });
    }
}
