/*
 * Carousel response: a list of banners, each with ids, an image URL and a link; MallHomeInfo and
 * MsgHomeInfo reuse BannerItem.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 轮播数据模型
 */
public class BannerInfo extends BaseInfo {
    public List<BannerItem> data;

    public static class BannerItem {
        public int Id;
        public int PictureId;
        public String PictureUrl;//图片
        public String Link;
    }
}
