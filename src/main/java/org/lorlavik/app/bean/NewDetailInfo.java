/*
 * News article detail response: one Data record with category, title, note, author, release flag,
 * two time strings, HTML body, share URL, view and picture counts, and the picture URL list.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 新闻详情
 */
public class NewDetailInfo extends BaseInfo {
    public Data data;

    public static class Data{
        public int Id;
        public int NewCategoryId;
        public String Title;//标题
        /**
         * 说明
         */
        public String Note;
        public String Author;//作者
        public boolean IsRelease;//是否发布
        public String CreateTime;
        public String CreateTimeDate;
        /**
         * 正文html
         */
        public String Detail;
        /**
         * 分享url
         */
        public String ShareUrl;
        public int Views;//阅读量
        public int PictureNumber;//图片张数
        public List<PicUrl> TDNewPictureListModel;
    }

    /**
     * A separate class from NewsInfo.PicUrl, though both hold only one URL.
     */
    public static class PicUrl{
        public String PictureUrl;
    }
}
