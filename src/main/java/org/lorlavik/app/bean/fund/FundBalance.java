/*
 * Response body of FundApi.getFundBalance: data gives the current page, the page count and that
 * page's donation records, each with donor name, logo, note, time string and amount.
 */
package org.lorlavik.app.bean.fund;

import java.util.List;

import org.lorlavik.app.bean.BaseInfo;

/**
 * 基金结余Info
 */
public class FundBalance extends BaseInfo {

    public Data data;

    public static class Data {
        public int pageIndex;
        public int totalPages;
        public List<Donate> TDFundDonatedListModel;
    }

    public static class Donate {

        public int Id;

        public String CustomerLogo;

        public String CustomerName;

        public String Instructions;

        public String DonateTimeDate;

        public double Money;
    }

}
