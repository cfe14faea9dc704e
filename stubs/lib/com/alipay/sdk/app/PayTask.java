// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): a plain stand-in for a payment
// service that is not rebuilt. Every payment answers unpaid: resultStatus 6001, as when the user
// leaves the payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once with the unpaid result: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
