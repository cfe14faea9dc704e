/*
 * Contract between the combined-search screen and its presenter: the presenter drives the loading
 * state and delivers one MultiSearchInfo per search.
 */
package org.lorlavik.app.ui.search;

import org.lorlavik.app.bean.MultiSearchInfo;

public interface MultiSearchContract {
    interface View {
        void showLoading();

        void hideLoading();

        void setResult(MultiSearchInfo result);
    }

    interface Presenter {
        void onSearch(String key);
    }
}
