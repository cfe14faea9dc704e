/*
 * Retrofit declarations for the personal-center screens: loading the profile, paged lists of
 * goods, funds, activities and places, help and fund applications, volunteer certification, and
 * account edits. Each method returns an RxJava Observable of the decoded reply, mostly BaseInfo
 * for submissions. A phone change goes through four numbered requests, which send the old number,
 * then the old number with a code, then the new number, then the new number with a code. A
 * password change takes two requests, and the second adds the code and the new password.
 */
package org.lorlavik.app.net;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.PCActivityInfo;
import org.lorlavik.app.bean.PCGoodsInfo;
import org.lorlavik.app.bean.PCNotSpecFundInfo;
import org.lorlavik.app.bean.PCPlaceInfo;
import org.lorlavik.app.bean.PCSpecFundInfo;
import org.lorlavik.app.bean.PersonCenterInfo;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PersonCenterApi {
    /**
     * 测试
     * @return
     */
    @GET("PersonCenterIndex")
    Observable<String> test();

    /**
     * 获取 个人中心
     * @return
     */
    @GET("PersonCenterIndex")
    Observable<PersonCenterInfo> getPersonCenterInfo();

    /**
     * 提交 志愿者认证
     * @return
     */
    @POST("PCCertification")
    Observable<BaseInfo> doPCCertification(@Body MultipartBody requestBody);

    /**
     * 提交 帮扶申请
     * @param name
     * @param phone
     * @param detail
     * @return
     */
    @FormUrlEncoded
    @POST("WantToHelp")
    Observable<BaseInfo> doHelpInfo(@Field("customerId") int customerId,
                                    @Field("name") String name,
                                    @Field("phone") String phone,
                                    @Field("detail") String detail);
    /**
     * Posts to the same WantToHelp endpoint as doHelpInfo but with no customerId field, so the
     * request carries only name, phone and detail. In both versions Retrofit leaves out any field
     * whose argument is null.
     */
    @FormUrlEncoded
    @POST("WantToHelp")
    Observable<BaseInfo> doWantToHelp(@Field("name") String name,
                                      @Field("phone") String phone,
                                      @Field("detail") String detail);


    /**
     * 获取 个人中心物品列表
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("PCGoodsList")
    Observable<PCGoodsInfo> getPCGoodsInfo(@Query("pageSize") int pageSize,
                                           @Query("pageIndex") int pageIndex);

    /**
     * 获取 可申请的非专项基金
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("PCNotSpecFundList")
    Observable<PCNotSpecFundInfo> getNotSpecFundInfo(@Query("pageSize") int pageSize,
                                                     @Query("pageIndex") int pageIndex);

    /**
     * 获取 举办过的/参加过的 活动
     * @param activityState
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("PCActivityList")
    Observable<PCActivityInfo> getPCActivityInfo(@Query("activityState") int activityState,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("pageIndex") int pageIndex);

    /**
     * 获取 我的场地
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("PCPlaceList")
    Observable<PCPlaceInfo> getPCPlaceInfo(@Query("pageSize") int pageSize,
                                           @Query("pageIndex") int pageIndex);

    /**
     * 获取 我申请的专项基金
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("PCSpecFundList")
    Observable<PCSpecFundInfo> getSpecFundInfo(@Query("pageSize") int pageSize,
                                               @Query("pageIndex") int pageIndex);


    /**
     * 申请基金
     * @param fundIdName
     * @param applyName
     * @param phone
     * @param place
     * @param startCapital
     * @param introduce
     * @param slogan
     * @param applyEmail
     * @return
     */
    @FormUrlEncoded
    @POST("ApplyFund")
    Observable<BaseInfo> doApplyFund(@Field("fundName") String fundIdName,
                                     @Field("applyName") String applyName,
                                     @Field("phone") String phone,
                                     @Field("place") String place,
                                     @Field("startCapital") double startCapital,
                                     @Field("introduce") String introduce,
                                     @Field("slogan") String slogan,
                                     @Field("applyEmail") String applyEmail);

    /**
     * 更改昵称
     * @param customerId
     * @param nickName
     * @return
     */
    @FormUrlEncoded
    @POST("ChangeNickName")
    Observable<BaseInfo> doChangeNickName(@Field("customerId") int customerId,
                                          @Field("nickName") String nickName);

    /**
     * 更改头像
     * @return
     */
    @Multipart
    @POST("ChangeHead")
    Observable<BaseInfo> doChangeHead(@Part("customerId") int customerId,
                                      @Part MultipartBody.Part newImageMultipartBody);

    /**
     * 修改手机号第一步
     * @param userOldPhone
     * @return
     */
    @FormUrlEncoded
    @POST("UploadCustomerPhoneStep1")
    Observable<BaseInfo> doUploadCustomerPhoneStepOne(@Field("userOldPhone") String userOldPhone);

    /**
     * 修改手机号第二步
     * @param userOldPhone
     * @param validCode
     * @return
     */
    @FormUrlEncoded
    @POST("UploadCustomerPhoneStep2")
    Observable<BaseInfo> doUploadCustomerPhoneStepTwo(@Field("userOldPhone") String userOldPhone,
                                                      @Field("validCode") String validCode);

    /**
     * 修改手机号第三步
     * @param userNewPhone
     * @return
     */
    @FormUrlEncoded
    @POST("UploadCustomerPhoneStep3")
    Observable<BaseInfo> doUploadCustomerPhoneStepTree(@Field("userNewPhone") String userNewPhone);

    /**
     * 修改手机号第四步
     * @param userNewPhone
     * @param validCode
     * @return
     */
    @FormUrlEncoded
    @POST("UploadCustomerPhoneStep4")
    Observable<BaseInfo> doUploadCustomerPhoneStepFour(@Field("userNewPhone") String userNewPhone,
                                                       @Field("validCode") String validCode);

    /**
     * 更改密码第一步
     * @param customerId
     * @param userPhone
     * @return
     */
    @FormUrlEncoded
    @POST("ChangePasswordStepOne")
    Observable<BaseInfo> doChangePasswordStepOne(@Field("customerId") String customerId,
                                                 @Field("userPhone") String userPhone);

    /**
     * 更改密码第二步
     * @param customerId
     * @param userPhone
     * @param validCode
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("ChangePasswordStepTwo")
    Observable<BaseInfo> doChangePasswordStepTwo(@Field("customerId") String customerId,
                                                 @Field("userPhone") String userPhone,
                                                 @Field("validCode") String validCode,
                                                 @Field("password") String password);
}
