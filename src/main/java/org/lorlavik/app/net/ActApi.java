package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.ActDetailInfo;
import org.lorlavik.app.bean.ActListInfo;
import org.lorlavik.app.bean.ActSignUpInfo;
import org.lorlavik.app.bean.BaseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 活动相关api
 */
public interface ActApi {

    /**
     * 报名普通活动
     * @param activityId 活动id
     * @param customerId 用户id
     * @param name 姓名
     * @param sex 性别
     * @param iDNumber 身份证
     * @param phone 电话
     * @param emergencyName 紧急联系人
     * @param emergencyPhone 紧急联系人电话
     * @param isAgree 是否同意规则
     */
    @FormUrlEncoded
    @POST("ApplyActivity")
    Observable<ActSignUpInfo> actApply(@Field("activityId")int activityId,
                                       @Field("customerId")int customerId,
                                       @Field("name")String name,
                                       @Field("sex")int sex,
                                       @Field("iDNumber")String iDNumber,
                                       @Field("phone")String phone,
                                       @Field("emergencyName")String emergencyName,
                                       @Field("emergencyPhone")String emergencyPhone,
                                       @Field("isAgree")boolean isAgree);

    /**
     * 报名志愿者活动
     * @param activityId 活动id
     * @param customerId 用户id
     * @param emergencyName 紧急联系人
     * @param emergencyPhone 紧急联系人电话
     * @param isAgree 是否同意规则
     */
    @FormUrlEncoded
    @POST("VolunteerApplyActivity")
    Observable<BaseInfo> actVolunteerApply(@Field("activityId")int activityId,
                                               @Field("customerId")int customerId,
                                               @Field("emergencyName")String emergencyName,
                                               @Field("emergencyPhone")String emergencyPhone,
                                               @Field("isAgree")boolean isAgree);

    /**
     * 获取公益活动资讯
     * @param pageSize 每页显示数量
     * @param pageIndex 当前页数
     * @param activityState 活动状态(0-进行、1-即将进行、2-已结束)
     */
    @GET("MessageActivityList")
    Observable<ActListInfo> getActListData(@Query("activityState") int activityState,
                                               @Query("pageSize") int pageSize,
                                               @Query("pageIndex") int pageIndex);

    /**
     * 获取活动详情
     * @param activityId 活动id
     */
    @GET("ActivityDetail")
    Observable<ActDetailInfo> getActDetail(@Query("activityId") int activityId,
                                           @Query("customerId") int customerId,
                                           @Query("customerLongitude") String customerLongitude,
                                           @Query("customerLatitude") String customerLatitude);
}
