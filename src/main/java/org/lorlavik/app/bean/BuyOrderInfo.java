/*
 * Order-placement response whose only payload is the new order number.
 */
package org.lorlavik.app.bean;

/**
 * 下单后数据
 */
public class BuyOrderInfo extends BaseInfo {
    public Data data;

    public static class Data{
        public String OrderNo;//订单号
    }
}
