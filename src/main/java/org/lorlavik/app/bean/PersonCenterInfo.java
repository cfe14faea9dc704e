/*
 * Personal-centre home response: profile name, logo, points, the phone in raw and display forms, a
 * phone-set flag, donation count and amount, and a certification state code.
 */
package org.lorlavik.app.bean;

/**
 * 个人中心-首页信息
 */
public class PersonCenterInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public int Id;
        public String CustomerName;
        public String CustomerLogo;//缩略图
        public int Integral;//积分
        public String CustomerPhone;//电话号码
        public String CustomerPhoneForDis;//电话号码(显示用)
        public boolean IsSetPhone;
        public int DonationCount;//捐款总数
        public double DonationMoney;//捐款金额
        public int CertificationState;//审核情况（-1从来没有提交过，1审核中，2审核失败，3审核成功）
    }

}
