package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.NewDetailInfo;
import org.lorlavik.app.bean.NewsInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 资讯相关api
 */
public interface NewsApi {

    /**
     * 获取资讯列表
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页码
     * @param categoryId 资讯类别id
     */
    @GET("MessageNewList")
    Observable<NewsInfo> getNewsInfo(@Query("pageSize") int pageSize,
                                         @Query("pageIndex") int pageIndex,
                                         @Query("categoryId") int categoryId);


    /**
     * 获取资讯详情
     * @param newId 资讯id
     */
    @GET("MessageNewDetail")
    Observable<NewDetailInfo> getNewsDetaiInfo(@Query("newId") int newId);
}
