/*
 * Links the sign-up screen to its presenter. The presenter takes the form fields and reports
 * either the reply or a failure message.
 */
package org.lorlavik.app.ui.activities;

import org.lorlavik.app.bean.ActSignUpInfo;

public interface ActApplyContract {
    interface View{
        void onSuccess(ActSignUpInfo signUpInfo);

        void onFail(String msg);
    }

    interface Presenter{
        void submit( int actId, int customerId, String name, int sex, String idNumber, String phone, String emergencyName, String emergencyPhone, boolean isAgree);
    }
}
