/*
 * View receives profile data and an end-of-load signal; Presenter fetches the profile.
 */
package org.lorlavik.app.ui.mine;

import org.lorlavik.app.bean.PersonCenterInfo;

/**
 * Description: Mine Module
 */

public interface MineContract {
    interface View {

        void setUserView(PersonCenterInfo.Data data);

        void loadFinished();
    }

    interface Presenter {
        void getUserData();
    }
}
