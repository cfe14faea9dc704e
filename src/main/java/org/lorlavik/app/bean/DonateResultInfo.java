/*
 * Donation result response: money and integral points arrive as strings, alongside the donor's
 * logo, name and thank-you text.
 */
package org.lorlavik.app.bean;

/**
 * 捐款结果数据
 */
public class DonateResultInfo extends BaseInfo {
    public Result data;

    public static class Result{
        public String Money;
        public String Integral;
        public String CustomerLogo;
        public String CustomerName;
        public String ThankContent;
    }
}
