package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.DonateInfo;
import org.lorlavik.app.bean.DonateRankInfo;
import org.lorlavik.app.bean.GoodsInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.bean.PublicAtyInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取首页数据相关
 */
public interface HomeApi {

    /**
     * 获取首页轮播图
     */
    @GET("HomeLb")
    Observable<BannerInfo> getBannerInfo();


    /**
     * 获取首页商品信息
     */
    @GET("HomeShops")
    Observable<GoodsInfo> getHomeGoodsInfo(@Query("pageSize")int pageSize,
                                           @Query("pageIndex")int pageIndex);//当前页码
    /**
     * 获取首页公示
     */
    @GET("HomeNotice")
    Observable<NoticeInfo> getNotice();

    /**
     * 公益资讯
     */
    @GET("HomeNews")
    Observable<NewsInfo> getNewsInfo();

    /**
     * 爱心捐赠首页
     */
    @GET("HomeLoveList")
    Observable<DonateInfo> getDonateInfo( );

    /**
     * 捐赠排行榜
     * @param customerId 操作员账号
     * @param pageSize 页面条目数
     * @param pageIndex 当前页面
     */
    @GET("LoveRankList")
    Observable<DonateRankInfo> getDonateRankInfo( @Query("customerId") String customerId,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("pageIndex") int pageIndex);
    /**
     * 公益活动
     */
    @GET("HomeActivity")
    Observable<PublicAtyInfo> getPublicAtyInfo();

}
