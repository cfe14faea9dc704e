/*
 * Response body of FundApi.getFundDetail: data describes one fund, its contact details, project
 * and donation counts, slogan, amount raised so far and a share URL.
 */
package org.lorlavik.app.bean.fund;

import org.lorlavik.app.bean.BaseInfo;

/**
 * 基金详情Info
 */
public class FundDetailInfo extends BaseInfo {

    public Info data;

    public static class Info {
        public String FundLogoUrl;
        public String FundName;
        public String StartTimeDate;
        public String Introduce;
        public String NamedPerson;
        public String Phone;
        public String Place;
        public int ProjectNumber;
        public int DonationNumber;
        public String Slogan;
        public double AlreadyAmount;
        public String ShareUrl;
    }
}
