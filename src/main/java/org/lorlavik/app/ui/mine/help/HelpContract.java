/*
 * Contract between the help screen and its presenter: one submit call, and progress and result
 * callbacks back to the view.
 */
package org.lorlavik.app.ui.mine.help;

public interface HelpContract {
    interface View {
        void showLoading();

        void hideLoading();

        void onSuccess();

        void onFail(String msg);
    }

    interface Presenter{
        void submit(int userId, String name, String phone, String content);
    }
}
