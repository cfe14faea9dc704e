/*
 * Couples the address list screen and its presenter: loading the list, deleting checked addresses
 * in bulk, and reporting errors.
 */
package org.lorlavik.app.ui.mine.address;

import org.lorlavik.app.bean.AddressInfo;
import org.lorlavik.app.bean.BaseInfo;

public interface AddressListContract {
    interface View {
        void setUserAddressList(AddressInfo addressInfo);
        void batchDeleteResult(BaseInfo baseInfo);
        void error(String errorInfo);
    }

    interface Presenter {
        void getUserAddressList();
        void batchDeleteUserAddress(String idList);
    }
}
