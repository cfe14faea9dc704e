/*
 * Declares the two sides of the volunteer sign-up screen: the presenter sends the form, and the
 * view shows loading and the outcome.
 */
package org.lorlavik.app.ui.activities;

import org.lorlavik.app.bean.BaseInfo;

public interface ActVolunteerApplyContract {
    interface View {
        void showLoading();

        void hideLoading();

        void onSuccess(BaseInfo baseInfo);

        void onFail(String msg);
    }

    interface Presenter {
        void submit(int actId, int customerId, String linkName, String phoneNumber, boolean isCommited);
    }
}
