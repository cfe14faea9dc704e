/*
 * Loads the user's address list and deletes addresses in bulk through an AddressApi from
 * RetrofitManager. Each call runs on the io scheduler, and its result is handed to the view on the
 * main thread.
 */
package org.lorlavik.app.ui.mine.address;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.AddressInfo;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.net.AddressApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class AddressListPresenter implements AddressListContract.Presenter {

    private AddressListContract.View view;
    private AddressApi addressApi;

    public AddressListPresenter(AddressListContract.View v){
        view = v;
        addressApi = RetrofitManager.create(AddressApi.class);
    }

    @Override
    public void getUserAddressList() {

        // A failed load is only logged and the view is not told, so the list keeps its previous
        // contents.
        addressApi.getUserAddressList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressInfo>() {
                    @Override
                    public void accept(AddressInfo addressInfo) throws Exception {
                        if(view != null) {
                            view.setUserAddressList(addressInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("====AddressListPresenter=====",throwable.getMessage());
                    }
                });
    }

    @Override
    public void batchDeleteUserAddress(String idList) {
        // idList is sent exactly as built by the caller, for example "4,9," from the list screen.
        addressApi.batchDeleteUserAddress(idList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if(view != null) {
                            // Only a state equal to "success" counts as a successful delete. Any
                            // other state sends the server's Message to error() instead.
                            if(baseInfo.state.equals("success")){
                                view.batchDeleteResult(baseInfo);
                            } else {
                                view.error(baseInfo.Message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure is logged and its message is shown through the view.
                        LogUtil.d("====AddressListPresenter=====",throwable.getMessage());
                        if(view != null) {
                           view.error(throwable.getMessage());
                        }
                    }
                });
    }

}
