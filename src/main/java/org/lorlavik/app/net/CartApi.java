package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.goods.CartInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 购物车相关api
 */
public interface CartApi {

    /**
     * 获取购物车信息
     * @param customerId 用户唯一标识
     */
    @GET("ShopCart")
    Observable<CartInfo> getShopCartInfo(@Query("customerId") String customerId);

    /**
     * 加入购物车
     * @param customerId 用户id
     * @param productId  产品id
     * @param number  产品数量
     * @param productAttributeId 产品规格id
     */
    @FormUrlEncoded
    @POST("ShopCartAdd")
    Observable<BaseInfo> addShopCart(@Field("customerId")String customerId,
                                     @Field("productId")int productId,
                                     @Field("number")int number,
                                     @Field("productAttributeId")int productAttributeId);


    /**
     * 清除购物车
     * @param productList 待购商品
     */
    @FormUrlEncoded
    @POST("ShopCartDelete")
    Observable<BaseInfo> deleteShopCart(@Field("productList")String productList);
}
