package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.MsgActivityInfo;
import org.lorlavik.app.bean.MsgHomeInfo;
import org.lorlavik.app.bean.MsgNoticeInfo;
import org.lorlavik.app.bean.NewsInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息相关api
 */
public interface MsgApi {

    /**
     * 获取学习公益头条资讯
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页面
     */
    @GET("MessageNews")
    Observable<NewsInfo> getMsgNews(@Query("pageSize") int pageSize,
                                      @Query("pageIndex") int pageIndex);

    /**
     * 获取消息中心首页
     */
    @GET("MessageLb")
    Observable<MsgHomeInfo> getMsgHomeInfo();

    /**
     * 获取公益活动资讯
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页数
     * @param activityState 活动状态(0-进行、1-即将进行、2-已结束)
     * @param searchContent 模糊搜索(可选参数)
     */
    @GET("MessageActivityList")
    Observable<MsgActivityInfo> getMsgActivityListInfo(
                                                       @Query("pageSize") int pageSize,
                                                       @Query("pageIndex") int pageIndex,
                                                       @Query("activityState") int activityState,
                                                       @Query("searchContent") String searchContent);


    /**
     * 获取系统公告信息
      */
    @GET("MessageNotice")
    Observable<MsgNoticeInfo> getMsgNoticeInfo();

    /**
     * 获取公益活动信息
     */
    @GET("MessageActivity")
    Observable<MsgActivityInfo> getMsgActivityInfo(@Query("pageSize") int pageSize,
                                                   @Query("pageIndex") int pageIndex);
}
