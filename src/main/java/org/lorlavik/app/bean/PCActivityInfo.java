/*
 * Paged list of the user's activities in the personal centre: each item has an id, picture, name,
 * start and end date strings and a text state.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 个人中心-我的活动列表
 */
public class PCActivityInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;//总页面数
        public int pageIndex;//当前第几页
        public List<PCActivityItem> TDActivityListModel;
    }

    public static class PCActivityItem {
        public int Id;
        public String PictureUrl;//活动图片url
        public String Name;//活动名称
        public String ActivityStartDate;
        public String ActivityEndDate;
        public String ActivityState;
    }
}
