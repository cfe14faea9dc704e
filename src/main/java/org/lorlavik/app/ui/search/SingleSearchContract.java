/*
 * Contract for the one-kind search screen: the presenter requests one page by type, keyword, page
 * index and size, and the view gets either a result or a failure message.
 */
package org.lorlavik.app.ui.search;

import org.lorlavik.app.bean.SingleSearchInfo;

public interface SingleSearchContract {
    interface View {
        void showLoading();

        void hideLoading();

        void setResult(SingleSearchInfo result);

        void onFail(String msg);
    }

    interface Presenter {
        void onSearch(int type, String key, int pageIndex, int pageSize);
    }
}
