/*
 * Paged news list: each NewsItem has an id, title, author, a date string, a picture count and the
 * picture URLs.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int totalPages;//总页面数
        public int pageIndex;//当前第几页
        public List<NewsItem> TDNewListModel;
    }

    public static class NewsItem {
        public int Id;
        public String Title;//标题
        public String Author;//作者
        public String CreateTimeDate;
        public int PictureNumber;//图片数量
        public List<PicUrl> TDNewPictureListModel;
    }

    public static class PicUrl{
        public String PictureUrl;
    }
}
