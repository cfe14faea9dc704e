/*
 * Paged recommendation list with the same shape as GoodsInfo: page count, current page, total
 * count and GoodsItem entries.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 猜您喜欢数据
 */
public class GuessLikeGoodsInfo extends BaseInfo {
    public Data data;

    public static class Data{
        public int totalPages;//总页面数
        public int pageIndex;//当前第几页
        public int productTotal;//商品总数
        public List<GoodsItem> TDProductListModel;

    }
}
