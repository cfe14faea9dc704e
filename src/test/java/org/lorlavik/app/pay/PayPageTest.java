/*
 * Robolectric tests cover the pay page with no payment shadows, so an Alipay payment fails and
 * WeChat only reports that it is launching. The static helpers add unpaid orders to the shared
 * server store, open the page through PayActivity.startPayPage, and check the store's payment
 * records; PaidResultTest reuses them. Each test logs in customer 2 first, since the orders made
 * here belong to that customer.
 */
package org.lorlavik.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The pay page with the Alipay stand-in (unpaid) and the WeChat SDK (no WeChat app here). */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.login(2);
    }

    /**
     * Every call asks TestSupport for the server, so the helpers reach the store without a test
     * instance.
     */
    static Store store() {
        return TestSupport.server().store();
    }

    /** An unpaid goods order of customer 2 (59.80), as checkout leaves it. */
    static Store.Order unpaidOrder() {
        Store.Order o = new Store.Order();
        // The id is the highest existing order id plus one, or 7001 when there are none; the order
        // number embeds it, so it stays unique.
        o.id = store().orders.stream().mapToInt(x -> x.id).max().orElse(7000) + 1;
        o.orderNo = "S2024PAY" + o.id;
        o.customerId = 2;
        // State 1 is the value payOrderStaysUnpaid expects to remain after failed attempts.
        o.state = 1;
        o.name = "李华";
        o.phone = "13800000002";
        o.province = "贵州省";
        o.city = "遵义市";
        o.county = "汇川区";
        o.detail = "上海路3号";
        Store.OrderLine line = new Store.OrderLine();
        line.productId = 1102;
        line.attributeId = 2003;
        line.name = "刺梨原浆";
        line.attribute = "500ml×2";
        line.thumb = "product-1102";
        // Price and number match the "59.80" amount the tests pass to the page.
        line.price = 59.8;
        line.number = 1;
        o.lines.add(line);
        store().orders.add(o);
        return o;
    }

    static PayActivity openPayPage(String money, String orderNo, PayActivity.PayType type) {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        // startPayPage issues the start from the home activity, and startNext then opens the
        // activity it started.
        PayActivity.startPayPage(home, money, orderNo, type);
        return TestSupport.startNext(home, PayActivity.class);
    }

    /**
     * True if the store holds a payment for that order with that method; the tests use 1 after
     * Alipay and 2 after WeChat.
     */
    static boolean attempted(String orderNo, int method) {
        return store().payments.stream().anyMatch(p -> p.orderNo.equals(orderNo) && p.payMethod == method);
    }

    @Test
    public void payOrderStaysUnpaid() {
        Store.Order order = unpaidOrder();
        PayActivity page = openPayPage("59.80", order.orderNo, PayActivity.PayType.GOODS_PAY);
        assertTrue(TestSupport.shows(page, "购买善品"));
        assertTrue(TestSupport.shows(page, "支付金额: 59.80"));

        page.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "支付宝支付失败".equals(TestSupport.lastToast()));
        // A payment record is written even though Alipay answered with a failure, and the order
        // keeps state 1.
        assertTrue(attempted(order.orderNo, 1));
        assertEquals(1, order.state);

        ((RadioButton) page.findViewById(R.id.wxpay)).setChecked(true);
        page.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "正在启动微信".equals(TestSupport.lastToast()));
        assertTrue(attempted(order.orderNo, 2));
        assertEquals(1, order.state);
        // Both attempts leave the page open.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void payPageRefusesBadEntries() {
        // A paid order: the server's message is shown and nothing is handed to Alipay.
        PayActivity page = openPayPage("59.80", "S20240000007002", PayActivity.PayType.GOODS_PAY);
        page.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "订单不存在或已支付".equals(TestSupport.lastToast()));

        // Opened without startPayPage: the page says so and closes.
        PayActivity bare = TestSupport.start(PayActivity.class, new Intent());
        assertEquals("请使用startPayPage函数跳转", TestSupport.lastToast());
        assertTrue(bare.isFinishing());
    }
}
