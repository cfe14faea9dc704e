/*
 * Special fund project detail response. One Info record holds the texts, share URL, allocated
 * amount, scale, date strings, paid total, donor count and a picture list. It also has an
 * IsHasFund flag and a SpecialFund record describing the matching fund.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 爱心基金-专项基金详情
 */
public class DonateDetailInfo extends BaseInfo {

    public Info data;

    public static class Info {
        public String Name;
        public String BriefIntroduction;//简介
        public String Introduce;//详细介绍
        public String ShareUrl;
        public double AllocateMoney;//分配金额
        public double Scale;//比例
        public String StartTimeDate;
        public String EndTimeDate;
        public double AlreadyAmount;//已支付
        public int DonationNumber;//捐款人数
        public List<PictureInfo> TDProjectPictureList;
        public boolean IsHasFund;//是否有配捐基金
        public FundInfo SpecialFund;
    }

    public static class PictureInfo {
        public int Id;
        public String PictureUrl;
    }

    /**
     * FundInfo has the fields of LoveFundInfo.LoveFund plus Place and Phone.
     */
    public static class FundInfo {
        public int Id;
        public String FundName;
        public String ThumbPictureUrl;
        public String StartTimeDate;
        public String NamedPerson;
        public String Place;
        public String Phone;
    }
}
