package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.OrderDetailInfo;
import org.lorlavik.app.bean.OrderInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 订单相关api
 */
public interface OrderApi {
    /**
     *  获取订单列表
     * @param orderState 订单状态， 待支付:1; 待配送:2; 待收货:4; 待评论:8; 已完成:128;
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页码
     */
    @GET("ShopOrderList")
    Observable<OrderInfo> getUserOrderList(@Query("orderState")int orderState,
                                           @Query("pageSize")int pageSize,
                                           @Query("pageIndex")int pageIndex);

    /**
     * 取消订单
     * @param customerId 客户Id
     * @param orderId 订单Id
     */
    @FormUrlEncoded
    @POST("ShopQuitOrder")
    Observable<BaseInfo> cancelUserOrder(@Field("customerId")int customerId,
                                         @Field("orderId")int orderId);


    /**
     * 获取订单详情
     * @param orderId 订单Id
     */
    @GET("ShopOrderDetail")
    Observable<OrderDetailInfo> getUserOrderDetail(@Query("orderId")int orderId);
}
