package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.NoticeDetailInfo;
import org.lorlavik.app.bean.NoticeList;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 公告api
 */
public interface NoticeApi {

    /**
     * 获取公告
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页码
     */
    @GET("MessageNoticeList")
    Observable<NoticeList> getNoticeList(@Query("pageSize") int pageSize,
                                         @Query("pageIndex") int pageIndex);


    /**
     * 获取公告详情
     * @param noticeId 公告id
     */
    @GET("MessageNoticeDetail")
    Observable<NoticeDetailInfo> getMessageNoticeDetail(@Query("noticeId") int noticeId);

}
