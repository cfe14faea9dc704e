package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.DonateDetailInfo;
import org.lorlavik.app.bean.DonateDetailRank;
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.bean.LoveProjectInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 捐赠相关api
 */
public interface DonationApi {

    /**
     * 获取公益项目列表
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页数
     * @param categoryId 项目种类id
     */
    @GET("LoveProject")
    Observable<LoveProjectInfo> getLoveProject(@Query("pageSize") int pageSize,
                                                   @Query("pageIndex") int pageIndex,
                                                   @Query("categoryId") int categoryId);

    /**
     * 获取公益基金列表
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页面
     */
    @GET("LoveFund")
    Observable<LoveFundInfo> getLoveFund(@Query("pageSize") int pageSize,
                                             @Query("pageIndex") int pageIndex);

    /**
     * 获取项目详情
     * @param projectId 项目Id
     */
    @GET("LoveProjectDetail")
    Observable<DonateDetailInfo> getDonateDetail(@Query("projectId") int projectId);

    /**
     * 获取项目捐赠记录
     * @param projectId 项目id
     */
    @GET("ProjectLoveList")
    Observable<DonateDetailRank> getDonateRankInfo(@Query("projectId") int projectId);

    /**
     * 捐赠物品
     * @param name 联系人
     * @param phone 联系电话
     * @param detail 捐赠信息
     */
    @FormUrlEncoded
    @POST("GoodDonation")
    Observable<BaseInfo> donateGoods(@Field("name")String name,
                                     @Field("phone")String phone,
                                     @Field("detail")String detail);

    /**
     * 捐赠场地
     * @param name 联系人
     * @param phone 联系电话
     * @param detail 捐赠信息
     */
    @FormUrlEncoded
    @POST("PlaceDonation")
    Observable<BaseInfo> donatePlace(@Field("name") String name,
                                     @Field("phone") String phone,
                                     @Field("detail") String detail);
}
