/*
 * Global search response grouped by section: each Model has a title, a total count and its result
 * items, which share one shape of id, picture, title, introduction and label.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 全局搜索数据模型
 */
public class MultiSearchInfo extends BaseInfo {
    public List<Model> data;


    public static class Model{
        public String Title;
        public int TotalCount;
        public List<Item> SearchContentList;
    }

    public static class Item{
        public int Id;
        public String PictureUrl;
        public String Title;
        public String Introduce;
        public String Lable;
    }

}
