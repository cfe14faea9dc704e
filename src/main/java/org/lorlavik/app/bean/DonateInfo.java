/*
 * Donation records response: each item has an id, donor name, amount as a double, a paid flag and
 * a time string.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 项目捐款数据模型
 */
public class DonateInfo extends BaseInfo {
    public List<DonateItem> data;

    public static class DonateItem {
        public int Id;
        public String CustomerName;
        public double Money;
        public boolean IsPay;//是否支付
        public String DonateTimeForAbort;
    }
}
