package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.DonateResultInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 捐赠结果api
 */
public interface DonateResultApi {

    /**
     * 获取捐赠结果信息
     */
    @GET("GetDonationContent")
    Observable<DonateResultInfo> getDonateResult(@Query("orderNo") String orderNo);
}
