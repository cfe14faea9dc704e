/*
 * Declares the two sides of a presenter and view pair: the presenter starts four separate loads,
 * and the view receives each loaded list along with loading, completion and failure signals.
 */
package org.lorlavik.app.ui.msg;

import java.util.List;

import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.MsgActivityInfo;
import org.lorlavik.app.bean.MsgNoticeInfo;
import org.lorlavik.app.bean.NewsInfo;

public interface MsgContract {
    interface Presenter{
        void loadMsgHomeData();
        void loadNotice();
        void loadActivity();
        void loadNews();
    }

    interface View {
        void showBannerList(List<BannerInfo.BannerItem> list);
        void showNoticeInfo(List<MsgNoticeInfo.DateNotice> dateNoticeList);
        void setActivityInfo(List<MsgActivityInfo.ActivityItem> list);
        void setNewsList(List<NewsInfo.NewsItem> list);
        void showLoading();
        void hideLoading();
        /**
         * Called once for each load that succeeds, so the view can tell when all loads are in.
         */
        void onFinished();
        void onFail(String error);
    }
}
