/*
 * Retrofit GET declarations for search: one query across all categories at once, and one paged
 * query limited to a single category chosen by the integer type.
 */
package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.MultiSearchInfo;
import org.lorlavik.app.bean.SingleSearchInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * onSingleSearch puts pageIndex before pageSize, the reverse of the parameter order in the other
 * list interfaces.
 */
public interface SearchApi {
    /**
     * 多种搜索
     * @param searchContent
     * @return
     */
    @GET("HomeAllSearchForApp")
    Observable<MultiSearchInfo> onMultiSearch(@Query("searchContent") String searchContent);

    /**
     * 单独搜索
     * @param type
     * @param searchContent
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @GET("HomeOtherSearch")
    Observable<SingleSearchInfo> onSingleSearch(@Query("type") int type,
                                                @Query("searchContent") String searchContent,
                                                @Query("pageIndex") int pageIndex,
                                                @Query("pageSize") int pageSize);
}
