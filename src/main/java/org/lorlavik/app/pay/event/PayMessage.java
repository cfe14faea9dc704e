/*
 * Carries an order number and the PayScene that names which screen should reload after payment.
 * Being Serializable, together with its enum, it can be placed in a Bundle or an Intent extra.
 */
package org.lorlavik.app.pay.event;

import java.io.Serializable;

/**
 * 支付广播通知需要发送到的通道
 */
public class PayMessage implements Serializable{

    private String orderNo;
    private PayScene payScene;

    public PayMessage(String orderNo, PayScene payScene) {
        this.orderNo = orderNo;
        this.payScene = payScene;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayScene(PayScene payScene) {
        this.payScene = payScene;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PayScene getPayScene() {
        return payScene;
    }

    /**
     * 发出广播的最终场景（需要返回界面重新加载）
     */
    public enum PayScene{
        CAPITAL_DONATE_PAY,         //资金捐赠支付
        ACT_PAY                     //活动支付
    }
}
