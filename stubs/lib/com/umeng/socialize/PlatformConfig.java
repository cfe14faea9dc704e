// Stand-in for the Umeng share SDK (com.umeng.socialize): a plain stand-in; the share platforms
// are not rebuilt, so their keys are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
