/*
 * Retrofit declarations for the two payment endpoints. Each one posts form-encoded fields and
 * emits the server's PayForAppInfo reply through an RxJava Observable.
 */
package org.lorlavik.app.net;

import io.reactivex.Observable;

import org.lorlavik.app.bean.PayForAppInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A shop payment needs only an existing order number and a payment-method code. A donation carries
 * the amount, the project and fund ids, and the agreement and anonymity flags; the isAnonymous
 * argument is sent under the form key isAnonymou.
 */
public interface PayApi {
  /**
   * 支付
   * @param orderNumber
   * @param payMethod
   * @return
   */
    @FormUrlEncoded
    @POST("PayForAppShop")
    Observable<PayForAppInfo> doPayForApp(@Field("orderNumber") String orderNumber,
                                          @Field("payMethod") int payMethod);

    /**
     * 资金捐赠支付
     * @return
     * @param customerId
     * @param money
     * @param payMethod
     * @param projectId
     * @param fundId
     * @param isAgree
     * @param isAnonymous
     */
    @FormUrlEncoded
    @POST("PayForAppDonation")
    Observable<PayForAppInfo> doPayForAppDonation(@Field("customerId") int customerId,
                                                  @Field("money") float money,
                                                  @Field("payMethod") int payMethod,
                                                  @Field("projectId") int projectId,
                                                  @Field("fundId") int fundId,
                                                  @Field("isAgree") boolean isAgree,
                                                  @Field("isAnonymou") boolean isAnonymous);

}
