/*
 * Contracts between the notice screens and their presenter: the list view receives one page of
 * notices, the detail view receives one notice, and the presenter loads either.
 */
package org.lorlavik.app.ui.msg.notice;

import java.util.List;

import org.lorlavik.app.bean.NoticeDetailInfo;
import org.lorlavik.app.bean.NoticeList;

public interface NoticeContract {
    interface View {
        void setNoticeList(List<NoticeList.NoticeDetailInfo> noticeDetailInfoList);
    }
    interface DetailView{
        void setNoticeDetailInfo(NoticeDetailInfo noticeDetailInfo);
    }
    interface Presenter {
        void loadNotice(int pageindex);
        void loadDetailNotice(int id);
    }

}
