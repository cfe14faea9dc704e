/*
 * Links an activity list screen to a presenter that loads one page of results for a given state.
 */
package org.lorlavik.app.ui.activities;

import org.lorlavik.app.bean.ActListInfo;

public interface ActContract {

    interface View{
        void setData(ActListInfo.ActData data);
        void onFail( String info);
    }

    interface Presenter{
        void getData(int state, int pageSize, int pageIndex);
    }
}
