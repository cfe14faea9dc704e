/*
 * Paged goods-order list: each Order has an id, an order number, a numeric State with its display
 * text in StateStr, a price string, and the ordered products as OrderProductInfo entries.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 商品订单数据模型
 */
public class OrderInfo extends BaseInfo {
    public Model data;

    public static class Model{
        public int totalPages;//总页面数
        public List<Order> TDOrderListModel;

        public static class Order{
            public int Id;
            public String OrderNo;//订单号
            public int State;//0未支付 1已确认付款未消费 2完成（已消费）3已退款 4超时未付款系统取消
            public String StateStr;//状态描述
            public String TotalPrice;
            public List<OrderProductInfo> TDOrderProductList;
        }
    }
}
