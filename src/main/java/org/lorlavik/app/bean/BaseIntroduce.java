package org.lorlavik.app.bean;

/**
 * 公司简介数据
 */
public class BaseIntroduce extends BaseInfo {
    public BaseIntroduceinfo data;

    /**
     * Has the same fields as BaseOrganizationInfo.BaseOrganization but is a separate type. Keep
     * the two matched if the payload changes.
     */
    public static class BaseIntroduceinfo {
        public int Id;
        public String Introduce;
        public String Organization;
        public String SecurityAgreement;
        public String DonationAgreement;
        public String UserAgreement;
        public String DonationAccount;
        public String Copyright;
        public String Note;
        public String CreateTime;
    }
}
