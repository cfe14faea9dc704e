/*
 * Product list entry shared by GoodsInfo, GuessLikeGoodsInfo and FarmerGoodsInfo; prices are
 * doubles and points an int.
 */
package org.lorlavik.app.bean;

/**
 * 商品数据模型
 */
public class GoodsItem {
    public int Id;
    public String Name;
    public String ThumbPictureUrl;
    public String Label;
    public double OldPrice;
    public double NowPrice;
    public int    NeedScore;
}
