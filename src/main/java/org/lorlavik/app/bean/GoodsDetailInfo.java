/*
 * Product detail response: Data holds prices, required points, sales, stock, a thumbnail, detail
 * text and a gallery of Picture entries.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 商品详情数据模型
 */
public class GoodsDetailInfo extends BaseInfo {
    public Data  data;

    public static class Data{
        public int Id;
        public String Name;
        public int    NeedScore;
        public double NowPrice;
        public double OldPrice;
        public int    SaleCount;
        public int    Inventory;
        public String ThumbPictureUrl;//缩略图
        public String Detail;//详情
        public List<Picture> TDProductPictureList;//图片
    }
    public static class Picture{
        public int PictureId;
        public String PictureUrl;
    }
    /**
     * Describes a variant with its own price, points, image and stock; IsOpen is an expansion flag
     * for display, kept next to the server fields.
     */
    public static class Attribute{
        public int Id;
        public String Name;
        public int NeedScore;
        public String PictureUrl;
        public double Price;
        public int Inventory;
        public boolean IsOpen;//是否展开属性
    }
}
