/*
 * Activity notices grouped by month: each DateNotice holds a year, a month and that month's items,
 * each with only an id and a title.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 个人中心-活动通知
 */
public class MsgNoticeInfo extends BaseInfo {

    public List<DateNotice> data;

    public static class DateNotice {
        public int Year;
        public int Month;
        public List<NoticeItem> TDNoticeListModel;
    }

    public static class NoticeItem {
        public int Id;
        public String Title;
    }
}
