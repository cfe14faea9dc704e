// Stand-in for the app's backend, for local runs and tests: payment orders (net/PayApi). The payment apps are
// billing services that are not rebuilt: each call records an attempt and everything stays unpaid.
package stubserver;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

class PayApiHandler extends Api {

    private final SecureRandom random = new SecureRandom();

    PayApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("POST PayForAppShop", this::payShop);
        routes.put("POST PayForAppDonation", this::payDonation);
    }

    /** An unpaid shop order (State 1) or an unpaid activity fee, by its number. */
    private Object payShop(Req r) {
        String orderNo = r.text("orderNumber");
        int method = r.number("payMethod");
        for (Store.Order o : store.orders) {
            if (o.orderNo.equals(orderNo) && o.state == 1) {
                return payReply(r, orderNo, method, Double.parseDouble(totalPrice(o)), "购买善品");
            }
        }
        for (Store.Application a : store.applications) {
            if (a.orderNo.equals(orderNo) && !orderNo.isEmpty() && !a.paid) {
                return payReply(r, orderNo, method, store.activity(a.activityId).money, "活动报名");
            }
        }
        return fail("订单不存在或已支付");
    }

    /** A money donation: customerId 0 = anonymous or logged out; projectId / fundId 0 = none. */
    private Object payDonation(Req r) {
        BigDecimal money;
        try {
            money = new BigDecimal(r.text("money").trim());
        } catch (NumberFormatException e) {
            return fail("捐赠金额有误");
        }
        int method = r.number("payMethod");
        int projectId = r.number("projectId");
        int fundId = r.number("fundId");
        if (money.signum() <= 0 || money.compareTo(BigDecimal.valueOf(1_000_000)) > 0
                || money.stripTrailingZeros().scale() > 2) {
            return fail("捐赠金额有误");
        }
        if (method != 1 && method != 2) {
            return fail("支付方式有误");
        }
        if ((projectId != 0 && fundId != 0) || (projectId != 0 && store.project(projectId) == null)
                || (fundId != 0 && store.fund(fundId) == null)) {
            return fail("捐赠项目不存在");
        }
        if (!r.flag("isAgree")) {
            return fail("请先同意捐赠协议");
        }
        int customerId = r.number("customerId");
        if (customerId > 0) {
            store.user(customerId);
        }
        Store.Donation d = new Store.Donation();
        d.id = Store.nextId(store.donations, 10001, x -> x.id);
        d.orderNo = store.orderNo("D");
        d.customerId = Math.max(customerId, 0);
        d.money = money.doubleValue();
        d.projectId = projectId;
        d.fundId = fundId;
        d.payMethod = method;
        d.anonymous = r.flag("isAnonymou");
        d.at = store.now();
        store.donations.add(d);
        return payReply(r, d.orderNo, method, d.money, "爱心捐赠");
    }

    /** Records the attempt (UNPAID) and answers PayForAppInfo with both payment objects. */
    private Object payReply(Req r, String orderNo, int method, double amount, String subject) {
        Store.Payment p = new Store.Payment();
        p.orderNo = orderNo;
        p.payMethod = method;
        p.amount = amount;
        p.at = store.now();
        store.payments.add(p);
        String bizContent = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + Store.money(amount)
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The sign is fixed text, unlike a real Alipay app-pay order string, which carries an RSA2
        // signature over its parameters made with the merchant's private key, so the Alipay SDK
        // cannot complete a payment with it.
        String body = "app_id=2021000000000000"
                + "&biz_content=" + enc(bizContent)
                + "&charset=utf-8&format=json&method=alipay.trade.app.pay"
                + "&notify_url=" + enc(r.base + "AlipayNotify")
                + "&sign_type=RSA2&timestamp=" + enc(store.time(p.at))
                + "&version=1.0&sign=STANDIN";
        StringBuilder nonce = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            nonce.append(Integer.toHexString(random.nextInt(16)));
        }
        // Here the prepayId is built from the order number and the sign is fixed text, unlike
        // WeChat Pay, where the prepayId comes from WeChat's prepay call and the sign is computed
        // over these fields.
        Object weiXin = json("appId", "wx0000000000000000", "partnerId", "0000000000", "prepayId", "standin_" + orderNo,
                "packageValue", "Sign=WXPay", "nonceStr", nonce.toString(),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN");
        return ok("下单成功", json("OrderNo", orderNo, "AppAliPayData", json("Body", body), "AppWeiXinPayModel", weiXin));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
