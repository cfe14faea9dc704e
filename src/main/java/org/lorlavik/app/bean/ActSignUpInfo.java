/*
 * Sign-up response carrying an order number and whether payment is required, both as strings.
 */
package org.lorlavik.app.bean;

/**
 * 爱心大厅-报名是否有收费信息
 */
public class ActSignUpInfo extends BaseInfo {
    public SignUpInfo data;

    public static class SignUpInfo{
        public String OrderNo;
        public String IsPay;//0：报名 1：收费
    }
}
