package org.lorlavik.app.ui.activities;

import org.lorlavik.app.bean.ActSignUpInfo;

/**
 * Contract between the sign-up screen and its presenter.
 */
public interface ActApplyContract {
    interface View{
        void onSuccess(ActSignUpInfo signUpInfo);

        void onFail(String msg);
    }

    interface Presenter{
        /**
         * ActApplyActivity passes name, gander, idCard, phone, emergencyContact, emergencyPhone in
         * that order.
         */
        void submit( int actId, int type, String zlm, int zdm, String zjh, String lxdh, String jjlxr, String jjlxdh, boolean zzqr);
    }
}
