/*
 * Response body of CartApi.getShopCartInfo; data is an unpaged list where each entry is one cart
 * line with its product, chosen attribute, quantity, score cost and price.
 */
package org.lorlavik.app.bean.goods;

import java.util.List;

import org.lorlavik.app.bean.BaseInfo;

/**
 * 购物车信息
 */
public class CartInfo extends BaseInfo {

    public List<Data> data;

    public static class Data {

        public int Id;

        public int ProductId;

        public int ProductAttributeId;

        public int NeedScore;

        public int Number;

        public String ThumbPictureUrl;

        public String Name;

        public String ProductAttribute;

        public double ActivePrice;
    }
}
