/*
 * Callbacks for the nickname screen, and the presenter call that updates a nickname by integer
 * user id.
 */
package org.lorlavik.app.ui.mine.setting;

public interface NickNameContract {
    interface View {
        void showLoading();

        void hideLoading();

        void onSuccess();

        void onFail(String errorMessage);
    }

    interface Presenter {
        void updateUserNickName(int userId,String nickName);
    }
}
