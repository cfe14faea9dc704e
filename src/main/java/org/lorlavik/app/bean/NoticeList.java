/*
 * Paged announcement list whose items repeat the fields of the top-level NoticeDetailInfo.Data.
 * The nested class is also named NoticeDetailInfo, so inside this file that name means
 * NoticeList.NoticeDetailInfo, not the response class in the same package.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 公告通知列表
 */
public class NoticeList extends BaseInfo {
    public Data data;

    public static class Data{
        public int totalPages;//总页面数
        public int pageIndex;//当前第几页
        public List<NoticeDetailInfo> TDNoticeListModel;
    }

    public static class NoticeDetailInfo {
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
