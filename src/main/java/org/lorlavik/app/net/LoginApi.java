package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.bean.LoginResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户登录相关api
 */
public interface LoginApi {

    /**
     * 用户通过账号密码登录
     * @param phone 账号
     * @param password 密码
     * @param platForm 8-巡河巡江、5-微信公众号、2-网站、1-APP
     */
    @FormUrlEncoded
    @POST("AppLogin")
    Observable<LoginResult> login(@Field("phone")String phone,
                                  @Field("password")String password,
                                  @Field("platForm")int platForm,
                                  @Field("ident")String ident);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("AppLgByPhoneStepOne")
    Observable<BaseInfo> getValidCode(@Field("userPhone")String userPhone);

    /**
     * 通过验证码登录
     * @param userPhone 手机号码
     * @param validCode 验证码
     * @param platForm 8-巡河巡江、5-微信公众号、2-网站、1-APP
     * @param inviteCode 邀请码
     */
    @FormUrlEncoded
    @POST("AppLgByPhoneStepTwo")
    Observable<LoginResult> loginByValidCode(@Field("userPhone")String userPhone,
                                             @Field("validCode")String validCode,
                                             @Field("platForm")int platForm,
                                             @Field("inviteCode")String inviteCode,
                                             @Field("ident")String ident);

    /**
     * 通过微信登录
     * @param unionid 微信id
     * @param nickName 昵称
     * @param platForm 8-巡河巡江、5-微信公众号、2-网站、1-APP
     * @param headUrl 头像url地址
     */
    @FormUrlEncoded
    @POST("OtherLogin")
    Observable<LoginResult> wxLogin(@Field("unionid")String unionid,
                                    @Field("nickName")String nickName,
                                    @Field("platForm")int platForm,
                                    @Field("ident")String ident,
                                    @Field("headUrl") String headUrl);

}
