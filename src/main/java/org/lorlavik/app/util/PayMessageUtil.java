/*
 * Passes one PayMessage from setPayMessage to getPayMessage on the same thread; reading clears it,
 * so a second read returns null.
 */
package org.lorlavik.app.util;

import org.lorlavik.app.pay.event.PayMessage;

public class PayMessageUtil {

    private static ThreadLocal<PayMessage> local = new ThreadLocal<PayMessage>();

    public static PayMessage getPayMessage() {
        PayMessage message = local.get();
        local.remove();
        return message;
    }

    public static void setPayMessage(PayMessage message) {
        local.set(message);
    }
}
