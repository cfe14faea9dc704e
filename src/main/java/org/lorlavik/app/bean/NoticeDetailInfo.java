/*
 * Announcement detail response: one record with title, note, HTML body, author, creation time as
 * full, date, year and month strings, and a release flag.
 */
package org.lorlavik.app.bean;

/**
 * 公告通知详情
 */
public class NoticeDetailInfo extends BaseInfo {
    public Data data;

    public static class Data{
        public int Id;
        public String Title;
        public String Note;//说明
        public String Detail;//内容描述 html富文本
        public String Author;//作者
        public String CreateTime;//生成时间
        public String CreateTimeDate;
        public String CreateTimeYear;
        public String CreateTimeMonth;
        public boolean IsRelease;//是否发布
    }
}
