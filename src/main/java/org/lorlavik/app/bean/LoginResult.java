/*
 * Login response carrying the user id and whether a password has been set.
 */
package org.lorlavik.app.bean;

/**
 * 登录数据模型
 */
public class LoginResult extends BaseInfo {
    public Data data;
    /**
     * Data has no toString override, so the data part prints as class name and hash, not Id or
     * IsSetPassword.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "state='" + state + '\'' +
                ", Message='" + Message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public int Id;
        public boolean IsSetPassword; //是否设置密码
    }
}
