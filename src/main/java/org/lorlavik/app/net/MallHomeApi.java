package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.FarmerGoodsInfo;
import org.lorlavik.app.bean.GuessLikeGoodsInfo;
import org.lorlavik.app.bean.MallHomeInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 商城首页相关api
 */
public interface MallHomeApi {
    /**
     *  获取商城首页信息
     * @param customerId 用户唯一标识
     */
    @GET("ShopIndex")
    Observable<MallHomeInfo> getMallHomeInfo(@Query("customerId")String customerId);

    /**
     * 获取为你优选商品
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页码
     */
    @GET("ShopIndexXH")
    Observable<GuessLikeGoodsInfo> getGuessLikeGoodsInfo(@Query("pageSize")int pageSize,
                                                         @Query("pageIndex")int pageIndex);

    /**
     * 获取消费扶贫专区商品
     */
    @GET("ShopIndexXF")
    Observable<FarmerGoodsInfo> getConsumerGoods();

    /**
     * 获取扶贫积分专区商品
     */
    @GET("ShopIndexJF")
    Observable<FarmerGoodsInfo> getIntegralGoods();

    /**
     * 获取最新上架扶贫农家产品
     */
    @GET("ShopIndexNU")
    Observable<FarmerGoodsInfo> getPoorFarmerGoods();
}
