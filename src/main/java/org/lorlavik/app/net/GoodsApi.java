package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BuyOrderInfo;
import org.lorlavik.app.bean.DefaultAddressInfo;
import org.lorlavik.app.bean.goods.ShopProduceDetail;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商品相关Api
 */
public interface GoodsApi {

    /**
     * 获取商品详情
     * @param productId 产品id
     */
    @GET("ShopProduceDetail")
    Observable<ShopProduceDetail> getShopProductDetail(@Query("productId")int productId);

    /**
     * 获取用户默认地址
     */
    @GET("DefaultAddress")
    Observable<DefaultAddressInfo> getUserDefaultAddress();

    /**
     * 下单
     */
    @FormUrlEncoded
    @POST("ShopAddOrder")
    Observable<BuyOrderInfo> buyProduct(@Field("addressId")int addressId,
                                        @Field("name")String name,
                                        @Field("phone")String phone,
                                        @Field("orderProduct")String orderProduct,//订单商品，订单商品的id和数量,格式：[{id:1,number:2},{id:2,number:1}]
                                        @Field("otherMessage")String otherMessage);
}
