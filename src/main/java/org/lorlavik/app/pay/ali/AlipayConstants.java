package org.lorlavik.app.pay.ali;

/**
 * 此处存放支付宝 partner、seller、private、public等信息
 */
public class AlipayConstants {

    /**
     * 签约合作者身份ID
     */
    public static final String PARTNER = "";

    /**
     * 签约卖家支付宝账号
     */
    public static final String SELLER = "";

    /**
     * 商户私钥，pkcs8格式
     */
    public static final String RSA_PRIVATE = "";

    /**
     * 支付宝公钥
     */
    public static final String RSA_PUBLIC = "";
}
