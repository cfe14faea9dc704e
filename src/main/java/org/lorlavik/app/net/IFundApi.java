package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.BaseIntroduce;
import org.lorlavik.app.bean.BaseOrganizationInfo;
import org.lorlavik.app.bean.BasePartnerInfo;
import org.lorlavik.app.bean.BaseQualificationInfo;

import retrofit2.http.GET;

/**
 * 基金会信息相关api
 */
public interface IFundApi {

    /**
     * 获取基金会简介
     */
    @GET("BaseIntroduce")
    Observable<BaseIntroduce> getBaseIntroduce();

    /**
     * 获取基金会组织架构Info
     */
    @GET("BaseOrganization")
    Observable<BaseOrganizationInfo> getBaseOrganization();


    /**
     * 获取基金会资质
     */
    @GET("BaseQualification")
    Observable<BaseQualificationInfo> getBaseQualification();
    /**
     * 获取基金会合作伙伴Info
     */
    @GET("BasePartner")
    Observable<BasePartnerInfo> getBasePartner();

}
