package org.lorlavik.app.bean;

/**
 * 商品订单的信息(分页订单)
 */
public class OrderProductInfo {
    public int    AttributeId;//商品属性Id
    public String Name;//商品名称
    public int    Number;//商品数量
    public String ProductAttribute;//商品属性
    public String ThumbPictureUrl;
    public String ActivePrice;//商品价格
    public int    ProductId;//商品Id
}
