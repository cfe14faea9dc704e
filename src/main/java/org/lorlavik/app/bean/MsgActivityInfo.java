/*
 * Paged activity list for the message centre: page count, current page, and items with id, name,
 * picture, start and end date strings and a text state; there is no numeric state as in
 * ActListInfo.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 *消息中心--精彩活动
 */
public class MsgActivityInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;
        public int pageIndex;
        public List<ActivityItem> TDActivityListModel;
    }

    public static class ActivityItem {
        public int Id;
        public String Name;
        public String PictureUrl;
        public String ActivityStartDate;
        public String ActivityEndDate;
        public String ActivityState;
    }
}
