/*
 * Sets up process-wide services at startup. attachBaseContext installs MultiDex before onCreate
 * runs, so classes in secondary dex files can be loaded. onCreate then enables Stetho, keeps the
 * instance in a static field, creates and registers the WeChat API object, initialises Umeng with
 * logging off, and sets share credentials for WeChat, Weibo and QQ Zone. The static getters return
 * null until onCreate has assigned them.
 */
package org.lorlavik.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.stetho.Stetho;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.lorlavik.app.pay.wx.WxpayConstants;

public class MyApplication extends Application {

    private static MyApplication mContext;
    private static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        // This assignment must come before registWechat, which passes mContext to createWXAPI; in
        // the other order it would receive null.
        mContext = this;
        registWechat();

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //设置LOG开关
        UMConfigure.setLogEnabled(false);
        configShare();
    }

    private void registWechat(){
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp(WxpayConstants.APP_ID);
    }

    public static IWXAPI getWxApi() {
        return mWxApi;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which is earlier than onCreate, so the SDK classes touched in
        // onCreate can already be found in secondary dex files.
        MultiDex.install(this);
    }

    public void configShare() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    }

    public static Application getAppContext() {
        return mContext;
    }
}
