/*
 * Holds a search response: data carries the total hit count, the paging position and a list of
 * matching items, each with an Id, title, label, picture URL and introduction.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 搜索Info
 */
public class SingleSearchInfo extends BaseInfo{

    public Model data;

    public static class Model{

        public int TotalCount;

        public int totalPages;

        public int pageIndex;

        public List<Item> SearchContentList;

        public static class Item{

            public int Id;

            public String Title;

            public String Lable;

            public String PictureUrl;

            public String Introduce;

        }
    }
}
