/*
 * Tests the order list that the 我的 tab entries open: its tabs and rows, the detail page, paging
 * after a failed load-more, cancelling and handing an order to payment. The tall h1600dp screen
 * lets more rows be laid out, because row looks only at the RecyclerView's attached children. Each
 * entry opens OrderListActivity on a preset tab. The tab helper selects a tab and waits for that
 * pager page's view.
 */
package org.lorlavik.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.mine.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.mine.order.OrderDetailActivity;
import org.lorlavik.app.ui.mine.order.OrderListActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** My orders by state, their details, cancelling and paying an unpaid one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderTest {

    private static OrderListActivity openOrders(int customer, int entry) {
        return openFromMine(openMine(customer), entry, OrderListActivity.class);
    }

    /**
     * The same index selects the tab and picks the pager page; the page's view exists only after
     * the pager has made its fragment.
     */
    private static RecyclerView tab(OrderListActivity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.mTabLayout)).getTabAt(index).select();
        return page((ViewPager) orders.findViewById(R.id.mViewPager), index).findViewById(R.id.mRecyclerView);
    }

    @Test
    public void ordersOpenOnTheirTabAndShowTheirDetails() {
        // The kindness_doing entry opens the list already on tab 2, which reads 待回馈.
        OrderListActivity orders = openOrders(1, R.id.kindness_doing);
        TabLayout tabs = orders.findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("待回馈", tabs.getTabAt(2).getText().toString());
        RecyclerView paid = tab(orders, 2);
        // The paid order 7002 shows its line and total but no pay button.
        View row = waitRow(paid, "S20240000007002");
        assertShows(row, "待发货", "¥59.80", "高山土豆 5kg", "规格:5kg", "¥29.90", "x2", "订单详情");
        assertFalse(TestSupport.texts(row).contains("去付款"));
        // row does not wait. It is checked only after 7002 has appeared, so the list has already
        // loaded.
        assertNull(row(paid, "S20240000007003"));
        assertShows(waitRow(tab(orders, 1), "S20240000007001"), "待付款", "取消订单", "去付款", "订单详情");
        RecyclerView all = tab(orders, 0);
        waitRow(all, "S20240000007001");
        waitRow(all, "S20240000007002");
        assertShows(waitRow(all, "S20240000007003"), "已发货", "爱心卡", "评价", "订单详情");

        // The tap goes to the row's order view, not to the row itself.
        row(all, "S20240000007003").findViewById(R.id.order).performClick();
        OrderDetailActivity detail = TestSupport.startNext(orders, OrderDetailActivity.class);
        // main becomes visible once the detail reply has been shown.
        until(() -> detail.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        View screen = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tip).getVisibility());
        assertShows(screen, "农户已发货", "张三", "13800000001", "贵州省贵阳市云岩区", "200", "¥65.00", "送朋友的",
                "S20240000007003", "竹编果篮", "有机大米");
        for (int time : new int[]{R.id.c_time, R.id.p_time, R.id.s_time, R.id.f_time}) {
            // Each of the four time fields must read like 2024-01-02 03:04.
            assertTrue(text(screen, time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
    }

    @Test
    public void aTabWithoutOrdersSaysSo() {
        // Customer 7 has no orders, so the kindness_all entry lands on tab 0 with the empty text.
        OrderListActivity orders = openOrders(7, R.id.kindness_all);
        assertEquals(0, ((TabLayout) orders.findViewById(R.id.mTabLayout)).getSelectedTabPosition());
        waitRow(tab(orders, 0), "暂无订单!");
    }

    /** A failed load-more ends its spinner, and the next one asks for that page again. */
    @Test
    public void aNextPageThatFailedLoadsOnTheNextTry() {
        Store store = store(7);
        List<Store.Order> added = new ArrayList<>();
        // Eleven orders for customer 7 in state 2. For i=1 this gives id 7901, order number
        // S20249900011 and at -1, the newest. For i=11 it gives id 7911, S20249900021 and at -11.
        for (int i = 1; i <= 11; i++) {
            Store.Order o = new Store.Order();
            o.id = 7900 + i;
            o.customerId = 7;
            o.state = 2;
            o.orderNo = "S202499000" + (10 + i);
            o.at = -i; // the eleventh, oldest, is on page 2
            added.add(o);
        }
        store.orders.addAll(added);
        Store.Order last = added.get(10);
        last.lines = null; // the server fails on an order without lines
        // The finally block removes the added orders, so later tests see the Store as before.
        try {
            RecyclerView all = tab(openOrders(7, R.id.kindness_all), 0);
            waitRow(all, "S20249900011");
            SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
            until(() -> refresh.getState() == RefreshState.None); // the first load has settled
            refresh.autoLoadMore();
            // The test waits for both the failure toast and the state going back to None, so the
            // spinner has ended.
            until(() -> String.valueOf(TestSupport.lastToast()).startsWith("HTTP 500")
                    && refresh.getState() == RefreshState.None);
            // Giving the order lines again lets the same page load. Eleven items means the first
            // 10 plus the retried eleventh.
            last.lines = new ArrayList<>();
            refresh.autoLoadMore();
            until(() -> all.getAdapter().getItemCount() == 11);
        } finally {
            store.orders.removeAll(added);
        }
    }

    @Test
    public void cancellingAnUnpaidOrderTakesItOffTheList() {
        Store store = store(1);
        // The kindness_need entry opens the unpaid tab, index 1.
        RecyclerView unpaid = tab(openOrders(1, R.id.kindness_need), 1);
        waitRow(unpaid, "S20240000007004").findViewById(R.id.cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消订单吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the toast and the row's removal must happen; the row is looked up again on each
        // poll.
        until(() -> "订单已取消".equals(TestSupport.lastToast()) && row(unpaid, "S20240000007004") == null);
        assertNotNull(row(unpaid, "S20240000007001"));
        // The Store now holds order 7004 with state 4.
        assertTrue(store.orders.stream().anyMatch(o -> o.id == 7004 && o.state == 4));
    }

    @Test
    public void payingAnUnpaidOrderOpensItsPayPage() {
        OrderListActivity orders = openOrders(1, R.id.kindness_need);
        waitRow(tab(orders, 1), "S20240000007001").findViewById(R.id.pay).performClick();
        PayActivity pay = TestSupport.startNext(orders, PayActivity.class);
        // The pay page gets the order number and GOODS_PAY's type through its intent extras; 0 is
        // the default when the extra is missing.
        assertEquals("S20240000007001", pay.getIntent().getStringExtra("orderNo"));
        assertEquals(PayActivity.PayType.GOODS_PAY.type, pay.getIntent().getIntExtra("payType", 0));
        assertTrue(TestSupport.shows(pay, "支付金额: 59.80"));
        assertTrue(TestSupport.shows(pay, "购买善品"));
    }
}
