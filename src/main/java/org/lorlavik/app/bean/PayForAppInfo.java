package org.lorlavik.app.bean;

/**
 * 下单支付数据: the order number and the data handed to the Alipay or WeChat SDK. The server fills
 * the object of the pay method that was asked for.
 */
public class PayForAppInfo extends BaseInfo {
    public Data data;

    public static class Data {
        public String OrderNo;
        public AliPayData AppAliPayData;
        public WeiXinPayModel AppWeiXinPayModel;
    }

    /**
     * 支付宝: Body is the signed order string for PayTask.payV2.
     */
    public static class AliPayData {
        public String Body;
    }

    /**
     * 微信支付: the fields of the SDK's PayReq, all strings.
     */
    public static class WeiXinPayModel {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
