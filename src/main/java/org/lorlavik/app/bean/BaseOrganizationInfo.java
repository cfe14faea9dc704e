/*
 * Organisation-profile response whose nested record matches BaseIntroduce.BaseIntroduceinfo field
 * for field, so both can be read the same way; only Id is numeric and CreateTime stays a string.
 */
package org.lorlavik.app.bean;

/**
 * 基地组织数据模型
 */
public class BaseOrganizationInfo extends BaseInfo {
    public BaseOrganization data;
    public static class BaseOrganization {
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
