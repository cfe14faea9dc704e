/*
 * Paged points-mall product list. Unlike GoodsItem, Product keeps prices and required points as
 * strings, so any arithmetic on them must parse the text first.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 积分商城列表数据
 */
public class IntegralMallListInfo extends BaseInfo {
    public Model data;

    public static class Model{
        public int totalPages;//总页面数
        public int pageIndex;//当前第几页
        public List<Product> TDProductListModel;

        public static class Product{
            public int Id;//产品id
            public String Name;//名称
            public String ThumbPictureUrl;//缩略图
            public String Label;//标签
            public String OldPrice;//原价
            public String NowPrice;//现价
            public String NeedScore;//需要积分
        }
    }
}
