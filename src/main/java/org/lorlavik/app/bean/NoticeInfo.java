/*
 * Announcement list response with a year and month at the top level and the items in data. data
 * begins as an empty ArrayList, so before anything fills it, it is an empty list rather than null.
 */
package org.lorlavik.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-公告通知
 */
public class NoticeInfo extends BaseInfo {
    public int Year;
    public int Month;
    public List<NoticeItem> data = new ArrayList<>();

    public static class NoticeItem {
        public int Id;
        public String Title;
        public String CreateTime;
        public String CreateTimeDate;
        public String CreateTimeYear;
        public String CreateTimeMonth;
    }
}
