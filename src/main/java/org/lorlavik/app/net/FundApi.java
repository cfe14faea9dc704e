package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.fund.FundBalance;
import org.lorlavik.app.bean.fund.FundDetailInfo;
import org.lorlavik.app.bean.fund.FundDynamic;
import org.lorlavik.app.bean.fund.FundProject;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 基金相关Api
 */
public interface FundApi {

    /**
     * 获取基金详情Info
     * @param fundId 基金Id
     */
    @GET("LoveFundDetal")
    Observable<FundDetailInfo> getFundDetail(@Query("fundId") int fundId);

    /**
     * 获取基金项目Info
     * @param fundId 基金Id
     */
    @GET("LoveFundProject")
    Observable<FundProject> getFundProject(@Query("fundId") int fundId);

    /**
     * 获取资金结余Info
     * @param fundId 基金Id
     * @param pageSize 页面条目数
     * @param pageIndex 当前页面
     */
    @GET("LoveFundDonationList")
    Observable<FundBalance> getFundBalance(@Query("fundId") int fundId,
                                           @Query("pageSize") int pageSize,
                                           @Query("pageIndex") int pageIndex);

    /**
     * 基金动态Info
     * @param fundId 基金Id
     */
    @GET("LoveFundDynamic")
    Observable<FundDynamic> getFundDynamic(@Query("fundId") int fundId);

}
