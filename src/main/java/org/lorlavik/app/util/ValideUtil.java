package org.lorlavik.app.util;

import java.util.regex.Pattern;

public class ValideUtil {
    /**
     * 手机号码: 11 digits starting with 1.
     */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 身份证号码: 15 digits, or 17 digits followed by a digit or X.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{15}$|^\\d{17}[\\dXx]$");

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }

    public static boolean isIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    /**
     * Hides the middle four digits, e.g. 138****1234. Anything that is not an 11-digit phone number
     * (null, "未绑定") is returned as it is.
     */
    public static String formatPhone(String phone) {
        if (!isMobilePhone(phone)) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
