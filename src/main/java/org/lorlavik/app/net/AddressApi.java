package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.AddressInfo;
import org.lorlavik.app.bean.BaseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 用户地址相关api
 */
public interface AddressApi {

    /**
     * 获取全部地址
     */
    @GET("ShopAddressList")
    Observable<AddressInfo> getUserAddressList();

    /**
     * 新增地址
     * @param name 姓名
     * @param phone 电话
     * @param detail 详细地址
     * @param province 省份
     * @param city 城市
     * @param county 区县
     * @param isDefault 是否为默认地址
     */
    @FormUrlEncoded
    @POST("ShopAddAddress")
    Observable<BaseInfo> addUserAddress(
                                        @Field("name")String name,
                                        @Field("phone")String phone,
                                        @Field("detail")String detail,
                                        @Field("province")String province,
                                        @Field("city")String city,
                                        @Field("county")String county,
                                        @Field("isDefault")boolean isDefault);

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("ShopDeleteAddressByBatch")
    Observable<BaseInfo> batchDeleteUserAddress(@Field("addressList") String addressList);

    /**
     * 修改地址
     * @param addressId 地址id
     * @param name 姓名
     * @param phone 电话
     * @param detail 详细地址
     * @param province 省份
     * @param city 城市
     * @param county 区县
     * @param isDefault 是否为默认地址
     */
    @FormUrlEncoded
    @POST("ShopEditAddress")
    Observable<BaseInfo> updateUserAddress(@Field("addressId")int addressId,
                                           @Field("name")String name,
                                           @Field("phone")String phone,
                                           @Field("detail")String detail,
                                           @Field("province")String province,
                                           @Field("city")String city,
                                           @Field("county")String county,
                                           @Field("isDefault")boolean isDefault);



}
