package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.IntegralMallListInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 积分商城信息api
 */
public interface IntegralMallApi {

    /**
     * 获取商品列表
     * @param pageIndex 当前页码
     * @param pageSize 每页显示数量
     */
    @GET("JFPouductList")
    Observable<IntegralMallListInfo> getProductList(@Query("pageIndex") int pageIndex,
                                                    @Query("pageSize") int pageSize);

}
