package org.lorlavik.app.pay;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test-only shadow of the Alipay stand-in: a test class with {@code @Config(shadows = PaidAlipay.class)} gets a paid
 * answer (resultStatus 9000) from PayTask.payV2. With {@link #paid} off the stand-in answers (unpaid); a test that turns
 * it off turns it on again when it ends.
 */
@Implements(PayTask.class)
public class PaidAlipay {
    public static boolean paid = true;

    @RealObject
    private PayTask real;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (!paid) {
            return reflector(PayTaskReflector.class, real).payV2(orderInfo, showPayLoading);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        result.put("memo", "");
        return result;
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showPayLoading);
    }
}
