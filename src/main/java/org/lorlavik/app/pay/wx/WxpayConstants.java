package org.lorlavik.app.pay.wx;

/**
 * 此处存放微信支付信息
 */
public class WxpayConstants {

    /**
     * 微信开放平台 AppID. It must match the WeChat id given to PlatformConfig.setWeixin and the appId
     * the server puts into the pay data.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
