/*
 * Paged activity list response: data carries the page count and the items, each with id, picture,
 * name, date strings, and the activity state as both text and number.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 活动列表数据
 */
public class ActListInfo extends BaseInfo {
    public ActData data;

    public static class ActData{
        public int totalPages;
        public List<ActItem> TDActivityListModel;

        public static class ActItem {
            public int Id;
            public String PictureUrl;
            public String Name;
            public String ActivityStartDate;
            public String ActivityEndDate;
            public String ActivityState;
            public int ActivityStateNumber;
        }
    }
}
