/*
 * Holds user profile fields together with an access token; being Serializable lets an instance go
 * through Java serialization as a whole.
 */
package org.lorlavik.app.bean;

import java.io.Serializable;

/**
 * WxUserInfo  用户信息
 */
public class WxUserInfo implements Serializable {
    public String Message;
    public String openid;
    public String nickname;
    public int sex;
    public String unionid;
    public String headimgurl;
    public String accessToken;

}
