package org.lorlavik.app.bean;

import java.util.List;

/**
 * 商品订单详情数据模型
 */
public class OrderDetailInfo extends BaseInfo {
    public Order data;

    /**
     * State uses the same codes as OrderInfo.Model.Order.State. Prices and scores arrive as
     * strings.
     */
    public static class Order{
        public int Id;
        public String OrderNo;
        public String TotalPrice;//消耗
        public String OutTimeDate;//过期时间
        public String TotalScore;//所需积分
        public int State;//0未支付 1已确认付款未消费 2完成（已消费）3已退款 4超时未付款系统取消
        public String CreateTimeDate;//下单时间
        public String PayTimeDate;//付款时间
        public String CompleteTimeDate;//完成时间
        public String Name;//收货人姓名
        public String Phone;//电话
        public String Province;//省
        public String City;//市
        public String County;//区
        public String Message;//留言
        public List<OrderProductInfo> TDOrderProductList;
    }
}
