/*
 * Robolectric tests of the goods detail screen, its spec dialog and adding to the cart, run
 * against the stub server. Each test reaches the screen the way a user would, through MallFlow
 * from the mall tab. It then reads texts off the activity or a dialog and compares them with the
 * Store's products and attributes. setUp prepares the server and its cached store and logs
 * customer 1 in, so every test starts signed in. The one test that zeroes a stock restores it in a
 * finally block, so the shared store keeps its original data for later tests.
 */
package org.lorlavik.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.mall.cart.CartActivity;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.mall.detail.GoodsProvityDialog;
import org.lorlavik.app.util.LoginUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The goods detail page, its spec dialog and adding to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MallGoodsTest {

    @Before
    public void setUp() {
        // server() runs before MallFlow.store(), because store() reads its Store from this server
        // and must come after the RxBus reset that server() does.
        TestSupport.server();
        MallFlow.store();
        // Customer 1 is signed in by default; the spec dialog test logs out on purpose to see the
        // login redirect.
        TestSupport.login(1);
    }

    static String text(Object in, int id) {
        // Looks the id up in a Dialog or an Activity, depending on what is passed; any other type
        // throws ClassCastException, and a missing id throws NullPointerException at getText.
        TextView view = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return view.getText().toString();
    }

    private static void grant(String permission) {
        // The grant goes through the application's shadow, so every activity's permission check
        // sees it afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** The spec dialog the button opened, once its first chip is chosen. */
    static Dialog specDialog(GoodsDetailActivity detail, int button) {
        // The click must open the dialog synchronously, because getLatestDialog is read straight
        // after it.
        detail.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the button did something else, such as sending a logged-out user to the login
        // screen.
        assertTrue(dialog instanceof GoodsProvityDialog && dialog.isShowing());
        FlexboxLayout chips = dialog.findViewById(R.id.flexbox_layout);
        // A selected first chip shows the specs have been bound, so the price, stock and "已选"
        // texts read after this are the filled ones.
        TestSupport.waitFor(() -> chips.getChildAt(0).isSelected());
        return dialog;
    }

    @Test
    public void detailShowsGoodsAndShares() {
        GoodsDetailActivity detail = MallFlow.openGoods("茶叶礼盒");
        // Product 1106 is the tea box opened above; its store data gives the expected stock and
        // sales.
        Store.Product tea = MallFlow.product(1106);
        assertEquals("￥98.0+100积分", text(detail, R.id.tv_price));
        assertEquals("￥238.0", text(detail, R.id.tv_old_price));
        // The stock shown is the sum of both specs' inventory, so with inventories of 5 and 0 the
        // expected text is "库存：5".
        assertEquals("库存：" + (tea.attributes.get(0).inventory + tea.attributes.get(1).inventory),
                text(detail, R.id.tv_left));
        assertEquals("销量：" + tea.saleCount, text(detail, R.id.tv_sales));
        // "1/2" is the banner's page indicator: the first of two images.
        assertTrue(TestSupport.texts(detail.findViewById(R.id.bannerview_goods)).contains("1/2"));
        WebView content = detail.findViewById(R.id.tv_goods_content);
        // Handed over as base64, so a "%" or "#" in the HTML stays as it is.
        assertEquals("base64", shadowOf(content).getLastLoadData().encoding);
        // The payload is decoded back to UTF-8 and must still hold a phrase from the goods' HTML
        // content.
        assertTrue(new String(Base64.decode(shadowOf(content).getLastLoadData().data, Base64.DEFAULT),
                StandardCharsets.UTF_8).contains("高山云雾绿茶"));

        // Storage permission is granted before the tap, so the toast checked is the one the share
        // call itself produces.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.iv_share).performClick();
        // The share stand-in answers that no social app is installed.
        assertEquals("分享出错了!", TestSupport.lastToast());
    }

    @Test
    public void shareBeforeTheDataHasLoadedSaysSo() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        // The page opens for product 999999 and share is tapped at once, before any goods data has
        // been shown.
        GoodsDetailActivity.startGoodsDetailPage(home, 999999);
        GoodsDetailActivity detail = TestSupport.startNext(home, GoodsDetailActivity.class);
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals("内容不能分享", TestSupport.lastToast());
    }

    @Test
    public void customerServiceAsksForThePhonePermissionThenDials() {
        GoodsDetailActivity detail = MallFlow.openGoods("高山土豆 5kg");
        detail.findViewById(R.id.kf).performClick();
        ShadowActivity shadow = shadowOf(detail);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Consumes the permission screen's intent, so the next getNextStartedActivity returns the
        // call intent.
        shadow.getNextStartedActivity(); // the system's permission screen

        grant(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer the request itself, so the test delivers the grant using the
        // request code and permissions it recorded.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dial happens from the positive button; waiting for the dialog to close lets that
        // click's work finish before the intent is read.
        TestSupport.waitFor(() -> !confirm.isShowing());
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(detail.getString(R.string.kf), call.getDataString());
    }

    @Test
    public void specDialogAsksLoginThenShowsChipsAndStopsAtTheStock() {
        // With nobody signed in, tapping the spec row must open LoginActivity instead of the
        // dialog.
        LoginUtil.getInstance().logout();
        GoodsDetailActivity detail = MallFlow.openGoods("茶叶礼盒");
        detail.findViewById(R.id.layout_select).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(1);
        // After logging back in, the same detail page opens the dialog on the same tap.
        Dialog dialog = specDialog(detail, R.id.layout_select);
        FlexboxLayout chips = dialog.findViewById(R.id.flexbox_layout);
        assertEquals("250g", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("500g", ((TextView) chips.getChildAt(1)).getText().toString());
        assertFalse(chips.getChildAt(1).isEnabled()); // out of stock
        // Attribute 2011 is the first chip, 250g; its inventory is the stock shown as "剩余…件".
        int stock = MallFlow.attribute(2011).inventory;
        assertEquals("已选：\"250g\"", text(dialog, R.id.tv_has_select));
        assertEquals("￥98.0+100积分", text(dialog, R.id.tv_new_price));
        assertEquals("剩余" + stock + "件", text(dialog, R.id.tv_left));
        assertEquals("我要帮扶", text(dialog, R.id.btn_buy));

        TextView number = dialog.findViewById(R.id.edit_number);
        // Starting one below the stock lets one tap reach it exactly and a second be refused: with
        // stock 10, 9 becomes 10, then the toast appears and 10 stays.
        number.setText(String.valueOf(stock - 1));
        dialog.findViewById(R.id.add).performClick();
        assertEquals(String.valueOf(stock), number.getText().toString());
        dialog.findViewById(R.id.add).performClick();
        assertEquals("不能超过库存量", TestSupport.lastToast());
        assertEquals(String.valueOf(stock), number.getText().toString());
    }

    /** Buy tapped before the detail arrives, and a sold-out first spec. */
    @Test
    public void specDialogTakesTheSpecsThatArriveLaterAndPicksNoSoldOutOne() {
        Store.Attribute first = MallFlow.attribute(2011);
        int stock = first.inventory;
        // The first spec is made sold out, so no chip may be selected by default; the finally
        // block puts the stock back.
        first.inventory = 0;
        try {
            HomeActivity home = TestSupport.start(HomeActivity.class);
            GoodsDetailActivity detail;
            // The server answers under the store's lock, so holding it keeps the detail back.
            synchronized (MallFlow.store()) {
                GoodsDetailActivity.startGoodsDetailPage(home, 1106);
                detail = TestSupport.startNext(home, GoodsDetailActivity.class);
                // Buy is tapped while the detail is still held back, so the dialog opens with no
                // chips.
                detail.findViewById(R.id.btn_buy).performClick();
                Dialog early = ShadowDialog.getLatestDialog();
                assertEquals(0, ((FlexboxLayout) early.findViewById(R.id.flexbox_layout)).getChildCount());
                // Dismissed so that getLatestDialog below returns the dialog of the second tap.
                early.dismiss();
            }
            // The lock is released by now, so the detail arrives and the title fills in.
            TestSupport.waitFor(() -> "茶叶礼盒".equals(text(detail, R.id.tv_title)));
            detail.findViewById(R.id.btn_buy).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            FlexboxLayout chips = dialog.findViewById(R.id.flexbox_layout);
            // The specs that arrived later are in the dialog: both chips, 250g and 500g.
            assertEquals(2, chips.getChildCount());
            // Lets pending main-loop work run, so any late default selection would already have
            // happened before the check.
            TestSupport.waitFor(() -> true);
            assertFalse(chips.getChildAt(0).isSelected());
            dialog.findViewById(R.id.btn_buy).performClick();
            // With no spec chosen, buy must start no activity.
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            first.inventory = stock;
        }
    }

    @Test
    public void addToCartPutsTheLineInTheCart() {
        GoodsDetailActivity detail = MallFlow.openGoods("苗绣围巾");
        // The add-to-cart button opens the same dialog, but with its button labelled for the cart.
        Dialog dialog = specDialog(detail, R.id.btn_add_cart);
        assertEquals("加入爱心篮", text(dialog, R.id.btn_buy));
        MallFlow.find(dialog.findViewById(R.id.flexbox_layout), "红色").performClick();
        assertEquals("已选：\"红色\"", text(dialog, R.id.tv_has_select));
        dialog.findViewById(R.id.btn_buy).performClick();
        // The add goes to the server asynchronously; its success toast marks that the line is
        // stored.
        TestSupport.waitFor(() -> "加入成功".equals(TestSupport.lastToast()));

        detail.findViewById(R.id.layout_cart).performClick();
        CartActivity cart = TestSupport.startNext(detail, CartActivity.class);
        TestSupport.waitFor(() -> MallFlow.findOrNull(cart.findViewById(R.id.recyclerview_cart), "红色") != null);
        // The cart row holding the chosen colour must also name the product, so the line belongs
        // to these goods.
        assertTrue(TestSupport.texts(MallFlow.row(cart.findViewById(R.id.recyclerview_cart), "红色")).contains("苗绣围巾"));
    }
}
