/*
 * Launches a WeChat Pay request. execute shows a toast, creates the SDK API object for the
 * configured app id, copies the server-issued payment fields into a PayReq and sends it to WeChat.
 */
package org.lorlavik.app.pay.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.util.PayMessageUtil;
import org.lorlavik.app.util.ToastUtil;

/**
 * 微信支付任务
 * 获取 wxpayData后，调用该任务
 *
 */
public class WxPayTask {

    private static final String TAG = "WxPayTask";
    private Context mContext;
    private PayForAppInfo.WeiXinPayModel wxpayData;

    public WxPayTask(Context context, PayForAppInfo.WeiXinPayModel wxpayData, PayMessage payMessage) {
        mContext = context;
        this.wxpayData = wxpayData;
        PayMessageUtil.setPayMessage(payMessage);
    }


    public void execute(){
        ToastUtil.showToast("正在启动微信");
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WxpayConstants.APP_ID);
        PayReq request = new PayReq();
        request.appId = wxpayData.appId;
        request.partnerId = wxpayData.partnerId;
        request.prepayId= wxpayData.prepayId;
        request.packageValue = wxpayData.packageValue;
        request.nonceStr= wxpayData.nonceStr;
        request.timeStamp= wxpayData.timeStamp;
        request.sign=wxpayData.sign;
        // sendReq hands the request to WeChat and returns without the payment outcome, so this
        // class never sees the result, and the boolean that sendReq returns is not checked here.
        api.sendReq(request);
    }

}
