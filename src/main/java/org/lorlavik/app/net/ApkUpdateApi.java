/*
 * Declares one Retrofit GET to AppUpdate, sending style as a query parameter and emitting
 * ApkUpdateInfo.
 */
package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.ApkUpdateInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 应用更新api
 */
public interface ApkUpdateApi {

    @GET("AppUpdate")
    Observable<ApkUpdateInfo> checkUpdate(@Query("style") String style);
}
