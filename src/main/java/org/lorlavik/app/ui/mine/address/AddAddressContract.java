/*
 * Couples the address form screen and its presenter: the view receives loading, result and error
 * callbacks, and the presenter takes the form values to create an address, or to update one by id.
 */
package org.lorlavik.app.ui.mine.address;

import org.lorlavik.app.bean.BaseInfo;

public interface AddAddressContract {
    interface View{

        void showLoading();
        void hideLoading();
        void finished(BaseInfo baseInfo);

        void error(String msg);
    }
    interface Presenter {
        void addUserAddress(String name, String phone, String address, String province,
                            String city, String Area, boolean isDefault);
        void updateUserAddress(int id,String name, String phone, String address, String province,
                               String city, String Area, boolean isDefault);
    }
}
