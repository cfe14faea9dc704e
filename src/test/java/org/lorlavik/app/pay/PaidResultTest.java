/*
 * Robolectric tests run with the PaidAlipay shadow, so every Alipay payment answers as paid. Each
 * test logs in customer 2, pays on the pay page and follows the result activity the app starts
 * from that answer. The tests also cover the goods thank-you card with its save and share menu,
 * the storage-permission grant and refusal paths, and the activity-fee result page. Orders, fee
 * records and the pay page come from PayPageTest's static helpers, which add to the same server
 * store that this class's setUp prepares.
 */
package org.lorlavik.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActPayResultActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.lorlavik.app.ui.result.DonateResultActivity;
import org.lorlavik.app.ui.widget.ContextMenuDialog;
import org.lorlavik.app.ui.widget.DonateCardDialogView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Paid answers (PaidAlipay) lead through PayResultReceiver to the result pages; the thank-you card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class)
public class PaidResultTest {
    /**
     * The only permission the result page and its card request in these tests.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        // The server is set up first, then the test acts as customer 2, whose orders the helpers
        // create.
        TestSupport.server();
        TestSupport.login(2);
    }

    /** Pays customer 2's new order on the pay page and opens the thank-you page that the receiver started. */
    private static DonateResultActivity paidOrderResult() {
        // A fresh unpaid order is added to the store on every call, so each test pays its own
        // order.
        Store.Order order = PayPageTest.unpaidOrder();
        PayActivity page = PayPageTest.openPayPage("59.80", order.orderNo, PayActivity.PayType.GOODS_PAY);
        page.findViewById(R.id.btn_pay).performClick();
        // The result page is started only after the paid answer, so the success toast is awaited
        // before reading the next started activity.
        TestSupport.waitFor(() -> "支付宝支付成功".equals(TestSupport.lastToast()));
        DonateResultActivity result = TestSupport.startNext(page, DonateResultActivity.class);
        // The order number travels to the result page as the "orderNo" extra.
        assertEquals(order.orderNo, result.getIntent().getStringExtra("orderNo"));
        // The order's recipient name appearing shows the page has loaded the order's details.
        TestSupport.waitFor(() -> TestSupport.shows(result, "李华"));
        return result;
    }

    @Test
    public void paidOrderShowsThankYouPage() {
        DonateResultActivity result = paidOrderResult();
        List<String> texts = TestSupport.texts(result.findViewById(R.id.mCardView));
        assertTrue(texts.contains("59.80"));
        assertTrue(texts.contains("0"));
        assertTrue(texts.contains("感谢您购买扶贫善品，您的每一份购买都在帮助贫困农户增收！"));
        ImageView avatar = result.findViewById(R.id.headImgView);
        Drawable.ConstantState placeholder = result.getDrawable(R.drawable.placeholder).getConstantState();
        // getDrawable creates a new object on each call, so the constant state is compared to tell
        // the loaded avatar from the placeholder.
        TestSupport.waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != placeholder);
    }

    @Test
    public void paidActivityFeeShowsResultPage() {
        Store.Application fee = new Store.Application();
        // The next free application id is the highest id plus one, or 1 if there are none; ids 3
        // and 5 give 6.
        fee.id = PayPageTest.store().applications.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        fee.activityId = 702;
        fee.customerId = 2;
        fee.role = "player";
        // The order number is built from that id, so it cannot match an existing record.
        fee.orderNo = "A2024PAY" + fee.id;
        PayPageTest.store().applications.add(fee);

        PayActivity page = PayPageTest.openPayPage("50.0", fee.orderNo, PayActivity.PayType.ACT_PAY);
        assertTrue(TestSupport.shows(page, "活动报名"));
        page.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "支付宝支付成功".equals(TestSupport.lastToast()));
        ActPayResultActivity result = TestSupport.startNext(page, ActPayResultActivity.class);

        result.findViewById(R.id.btn_back).performClick();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK, so going home empties the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    /**
     * Checks that the last request asked for storage with the expected code, grants it in the
     * shadow application, then reports the grant through the callback with that same code.
     */
    private static void grantStorage(DonateResultActivity result, int requestCode) {
        assertEquals(STORAGE, shadowOf(result).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(requestCode, shadowOf(result).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        result.onRequestPermissionsResult(requestCode, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Long-presses the card's picture and picks an entry of the menu it offers. */
    private static void cardMenu(DonateCardDialogView card, String entry) {
        // A long press on the card picture opens a context menu whose list is filled
        // asynchronously, so the code waits for its two entries.
        card.findViewById(R.id.qrcode).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ContextMenuDialog);
        RecyclerView list = menu.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.title);
            if (entry.equals(item.getText().toString())) {
                item.performClick();
                return;
            }
        }
        // Reached only when neither entry's text matches.
        throw new AssertionError("no menu entry " + entry);
    }

    @Test
    public void thankYouCardSavesAndShares() {
        DonateResultActivity result = paidOrderResult();
        View shareIcon = result.findViewById(R.id.mToolbar).findViewById(R.id.nav_right);

        shareIcon.performClick();
        // Sharing from the toolbar asks with code 1100; after the grant it ends on the share-error
        // toast.
        grantStorage(result, 1100);
        assertEquals("分享出错了!", TestSupport.lastToast());

        result.findViewById(R.id.open).performClick();
        DonateCardDialogView card = (DonateCardDialogView) ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        List<String> texts = TestSupport.texts(card.getCardView());
        assertTrue(texts.contains("感谢 李华 奉献爱心"));
        assertTrue(texts.contains("感谢您购买扶贫善品，您的每一份购买都在帮助贫困农户增收！"));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the pictures directory does not exist yet, the count starts at 0; a successful save
        // must add exactly one file.
        int before = pictures.exists() ? pictures.list().length : 0;
        cardMenu(card, "保存");
        assertEquals("保存成功", TestSupport.lastToast());
        assertEquals(before + 1, pictures.list().length);

        cardMenu(card, "分享");
        // Choosing share from the menu closes the card before the share attempt.
        assertTrue(!card.isShowing());
        assertEquals("分享出错了!", TestSupport.lastToast());
    }

    @Test
    public void refusedStorageShowsTheCodesMessage() {
        DonateResultActivity result = paidOrderResult();
        result.findViewById(R.id.open).performClick();
        DonateCardDialogView card = (DonateCardDialogView) ShadowDialog.getLatestDialog();
        cardMenu(card, "保存");
        assertEquals(STORAGE, shadowOf(result).getLastRequestedPermission().requestedPermissions[0]);
        // Code 1000 is answered with a denial; the page must show its permission alert and no save
        // toast.
        result.onRequestPermissionsResult(1000, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("需要开启相关权限才行进行此操作",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotEquals("保存成功", TestSupport.lastToast());
    }
}
