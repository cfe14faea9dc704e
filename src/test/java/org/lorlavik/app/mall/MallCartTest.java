/*
 * Tests the mall cart and checkout against the stub server's store, logged in as customer 1 on a
 * tall screen so that lists lay out their rows. Tests put cart lines straight into store.cart
 * through MallFlow, then reach BuyActivity from CartActivity or from the goods page's spec dialog.
 * submit follows on to PayActivity and finds the new unpaid order in store.orders. setUp copies
 * the order list; tearDown drops any order not in that copy and gives each of its lines' numbers
 * back to the attribute's inventory. Cart lines and addresses that a test adds are removed in
 * finally blocks.
 */
package org.lorlavik.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.mall.MallGoodsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.mall.cart.CartActivity;
import org.lorlavik.app.ui.mall.detail.BuyActivity;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.mine.address.AddressListActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Managing the cart and checking out, from the cart and from the spec dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MallCartTest {
    /**
     * The stub server's store, which these tests read and change directly.
     */
    private Store store;
    /**
     * The orders that existed before the test; tearDown treats any order not contained here as one
     * placed by the test.
     */
    private List<Store.Order> ordersBefore;

    @Before
    public void setUp() {
        // The server comes first, since MallFlow.store() and the login that follow belong to it.
        TestSupport.server();
        store = MallFlow.store();
        TestSupport.login(1);
        // A copy, so orders placed during the test don't appear in the snapshot.
        ordersBefore = new ArrayList<>(store.orders);
    }

    /** Takes back the orders placed here (their stock too), so customer 1's order list stays as seeded for others. */
    @After
    public void tearDown() {
        // Loops over a copy because the loop body removes from store.orders.
        for (Store.Order o : new ArrayList<>(store.orders)) {
            if (!ordersBefore.contains(o)) {
                store.orders.remove(o);
                // Restores stock: an order of 2 of attribute 2007, for example, adds 2 back to
                // that attribute's inventory.
                o.lines.forEach(l -> MallFlow.attribute(l.attributeId).inventory += l.number);
            }
        }
    }

    private static CheckBox tick(View cartList, String spec) {
        // The tick box inside the cart row that MallFlow.row picks for the given spec.
        return MallFlow.row(cartList, spec).findViewById(R.id.checkbox_cart);
    }

    private boolean inCart(Store.CartLine line) {
        // Checks by the line object that was added, so it fails only once that line has left the
        // store's cart.
        return store.cart.contains(line);
    }

    /** The address line BuyActivity shows for customer 1's default address. */
    private String defaultAddress() {
        for (Store.Address a : store.addresses) {
            if (a.customerId == 1 && a.isDefault) {
                // Name, phone, then province, city, county and detail run together, for example
                // 王五,13800000009,贵州省安顺市塔山路9号.
                return a.name + "," + a.phone + "," + a.province + a.city + a.county + a.detail;
            }
        }
        // Seeded data is expected to give customer 1 a default address; without one every address
        // check fails here.
        throw new AssertionError("customer 1 has no default address");
    }

    /** 我要帮扶 on the goods page, through the spec dialog, to the order page. */
    private static BuyActivity buyFromDialog(String goods, int extra) {
        GoodsDetailActivity detail = MallFlow.openGoods(goods);
        android.app.Dialog dialog = MallGoodsTest.specDialog(detail, R.id.btn_buy);
        // The dialog starts at one piece and each add press adds one, so extra 1 buys two and
        // extra 2 buys three.
        for (int i = 0; i < extra; i++) {
            dialog.findViewById(R.id.add).performClick();
        }
        dialog.findViewById(R.id.btn_buy).performClick();
        return TestSupport.startNext(detail, BuyActivity.class);
    }

    /** Submits the order and follows to the pay page; the new order is unpaid on the server. */
    private Store.Order submit(BuyActivity buy) {
        buy.findViewById(R.id.submit).performClick();
        // Submitting goes to the server before the pay page is started, so this waits until a
        // started activity is recorded.
        TestSupport.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        PayActivity pay = TestSupport.startNext(buy, PayActivity.class);
        // The order page closes itself as it hands over to payment.
        assertTrue(buy.isFinishing());
        assertEquals("购买善品", text(pay, R.id.title));
        assertEquals(text(buy, R.id.money), text(pay, R.id.money));
        // The pay page receives the order number as an extra. It is matched against customer 1's
        // orders in state 1, which this method takes to be unpaid.
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        for (Store.Order o : store.orders) {
            if (o.orderNo.equals(orderNo) && o.customerId == 1 && o.state == 1) {
                return o;
            }
        }
        throw new AssertionError("order " + orderNo + " is not among customer 1's unpaid orders");
    }

    @Test
    public void cartTicksTotalsAndDeletes() {
        // Two lines for product 1104: two of spec 2007 (小号) and one of 2008 (大号).
        Store.CartLine small = MallFlow.addCartLine(1104, 2007, 2);
        Store.CartLine big = MallFlow.addCartLine(1104, 2008, 1);
        CartActivity cart = MallFlow.openCart("小号");
        View list = cart.findViewById(R.id.recyclerview_cart);
        tick(list, "小号").performClick();
        // Two of 小号 at 45 each make 90; ticking 大号 then adds 68, for 158.
        assertEquals("￥90.00", text(cart, R.id.tv_total));
        tick(list, "大号").performClick();
        assertEquals("￥158.00", text(cart, R.id.tv_total));

        // Select-all ticks every line of the cart; unticking it clears the selection.
        double all = 0;
        for (Store.CartLine l : store.cart) {
            // The expected total covers all of customer 1's cart lines, seeded ones included, not
            // just the two added here.
            all += l.customerId == 1 ? MallFlow.attribute(l.attributeId).price * l.number : 0;
        }
        CheckBox selectAll = cart.findViewById(R.id.checkbox_all);
        selectAll.performClick();
        TestSupport.waitFor(() -> true);
        assertEquals("￥" + new DecimalFormat("0.00").format(all), text(cart, R.id.tv_total));
        selectAll.performClick();
        TestSupport.waitFor(() -> true);
        assertEquals("￥0.00", text(cart, R.id.tv_total));
        // Unticking select-all also clears every row's own tick.
        assertFalse(tick(list, "大号").isChecked());

        cart.findViewById(R.id.tv_edit).performClick();
        // Edit mode hides the order button and turns the bottom action into delete.
        assertEquals(View.GONE, cart.findViewById(R.id.btn_order).getVisibility());
        cart.findViewById(R.id.btn_delete).performClick();
        // Delete with nothing ticked only shows a toast.
        assertEquals("请选中要管理的商品", TestSupport.lastToast());
        tick(list, "小号").performClick();
        tick(list, "大号").performClick();
        cart.findViewById(R.id.btn_delete).performClick();
        TestSupport.waitFor(() -> "删除成功".equals(TestSupport.lastToast()));
        assertNull(MallFlow.findOrNull(list, "小号"));
        assertNull(MallFlow.findOrNull(list, "大号"));
        // The deleted lines are gone from the server's cart as well as from the list.
        assertFalse(inCart(small) || inCart(big));
    }

    /** On a cart longer than the screen, ticks hold for the lines scrolled to and from. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ticksHoldOnACartLongerThanTheScreen() {
        List<Store.CartLine> added = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight separate lines of spec 2001 at 29.9 each make the cart longer than a 640dp
            // screen.
            added.add(MallFlow.addCartLine(1101, 2001, 1));
        }
        try {
            CartActivity cart = MallFlow.openCart("5kg");
            RecyclerView list = cart.findViewById(R.id.recyclerview_cart);
            CheckBox selectAll = cart.findViewById(R.id.checkbox_all);
            // Select-all takes in the lines below the screen: 8 × 29.9 + 2 × 29.9 + 128.
            selectAll.performClick();
            TestSupport.waitFor(() -> true);
            // 239.2 for the eight added lines, plus 59.8 and 128 for the seeded ones, comes to
            // 427.00.
            assertEquals("￥427.00", text(cart, R.id.tv_total));
            selectAll.performClick();
            TestSupport.waitFor(() -> true);

            // A line ticked alone keeps its tick after it was scrolled away and back.
            ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_cart)).performClick();
            // Position 9 lies below the screen, so row 0's view may be recycled on the way down
            // and bound again on the way back.
            list.scrollToPosition(9);
            TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(9) != null);
            list.scrollToPosition(0);
            TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_cart)).isChecked());
            // Only the first line is ticked now, so the total is that line's 29.90.
            assertEquals("￥29.90", text(cart, R.id.tv_total));

            // The order page's total adds up the decimals exactly.
            selectAll.performClick();
            TestSupport.waitFor(() -> true);
            cart.findViewById(R.id.btn_order).performClick();
            // The order page shows the same 427 as ¥427.0, with one decimal place and no stray
            // trailing digits.
            assertEquals("¥427.0", text(TestSupport.startNext(cart, BuyActivity.class), R.id.money));
        } finally {
            // Takes the eight lines out even if an assertion failed, so other tests see the seeded
            // cart.
            store.cart.removeAll(added);
        }
    }

    @Test
    public void checkoutFromTheCartWithAPickedAddress() {
        Store.CartLine line = MallFlow.addCartLine(1106, 2011, 2);
        Store.Address other = new Store.Address();
        for (Store.Address a : store.addresses) {
            // One more than the largest existing address id, so the new address's id can't clash.
            other.id = Math.max(other.id, a.id + 1);
        }
        other.customerId = 1;
        other.name = "王五";
        other.phone = "13800000009";
        other.province = "贵州省";
        other.city = "安顺市";
        other.detail = "塔山路9号";
        store.addresses.add(other);
        try {
            CartActivity cart = MallFlow.openCart("250g");
            tick(cart.findViewById(R.id.recyclerview_cart), "250g").performClick();
            cart.findViewById(R.id.btn_order).performClick();
            BuyActivity buy = TestSupport.startNext(cart, BuyActivity.class);
            // Each line shows goods name, spec, unit price with points, and quantity.
            assertEquals("[茶叶礼盒, 规格:250g, ¥98.0+100积分, x2]", TestSupport.texts(buy.findViewById(R.id.mRecyclerView)).toString());
            assertEquals("¥196.0+200积分", text(buy, R.id.money)); // price and points both count the number
            // The default address appears only after it has loaded, so the test waits for it.
            TestSupport.waitFor(() -> defaultAddress().equals(text(buy, R.id.address)));

            // The address is picked from the Mine address list in select mode.
            buy.findViewById(R.id.address).performClick();
            // Keeps the request intent so that the picker's result can be delivered back against
            // it.
            Intent pick = shadowOf(buy).peekNextStartedActivity();
            AddressListActivity picker = TestSupport.startNext(buy, AddressListActivity.class);
            View addresses = picker.findViewById(R.id.mRecyclerView);
            TestSupport.waitFor(() -> MallFlow.findOrNull(addresses, "王五") != null);
            MallFlow.click(MallFlow.find(addresses, "王五"));
            // Robolectric doesn't pass results between activities, so the picker's result code and
            // intent are handed to BuyActivity here.
            shadowOf(buy).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("王五,13800000009,贵州省安顺市塔山路9号", text(buy, R.id.address));

            Store.Order order = submit(buy);
            assertEquals("王五", order.name);
            // The order keeps the product and spec of the cart line it came from.
            assertEquals(1106, order.lines.get(0).productId);
            assertEquals(2011, order.lines.get(0).attributeId);
            TestSupport.waitFor(() -> !inCart(line)); // the ordered line leaves the cart
        } finally {
            // Removes the extra address so that customer 1's address list stays as seeded.
            store.addresses.remove(other);
        }
    }

    @Test
    public void checkoutFromTheSpecDialog() {
        // A price with decimals is multiplied without a double's stray digits (3 × 29.9).
        assertEquals("¥89.7", text(buyFromDialog("高山土豆 5kg", 2), R.id.money));
        // One add press in the spec dialog, so two pieces of 小号 at 45.0 each.
        BuyActivity buy = buyFromDialog("竹编果篮", 1);
        assertEquals("[竹编果篮, 规格:小号, ¥45.0, x2]", TestSupport.texts(buy.findViewById(R.id.mRecyclerView)).toString());
        assertEquals("¥90.0", text(buy, R.id.money));
        TestSupport.waitFor(() -> defaultAddress().equals(text(buy, R.id.address)));

        Store.Order order = submit(buy);
        assertEquals(1104, order.lines.get(0).productId);
        assertEquals(2007, order.lines.get(0).attributeId);
        // The quantity chosen in the dialog reaches the server's order line.
        assertEquals(2, order.lines.get(0).number);
    }

    @Test
    public void submitWithoutAnAddressAsksForOne() {
        // Switches to customer 4, who has no saved address.
        TestSupport.login(4); // customer 4 has no address
        try {
            BuyActivity buy = buyFromDialog("竹编果篮", 0);
            buy.findViewById(R.id.submit).performClick();
            assertEquals("请选择收货地址", TestSupport.lastToast());
            // No activity starts, so submitting stops at the toast.
            assertNull(shadowOf(buy).peekNextStartedActivity());
        } finally {
            // Puts the server's current user back to customer 1 even when the test fails, as
            // Flow.tearDown does elsewhere.
            store.lastUser = 1;
        }
    }
}
