/*
 * Drives the Home tab's donation sheet and the donation ranking through the real screens, then
 * checks what the stub server's Store recorded, not only what the screen shows. Each donation
 * check counts the store's donations before pressing done, and then waits in newDonation for one
 * more to arrive, so the count must be taken before the click. paymentFor ties a recorded donation
 * to the payment entry with the same order number, pay method and amount. The login is cleared
 * before and after each test, so a logged-in state never carries into the next one.
 */
package org.lorlavik.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.home.donateRank.DonateRankActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.widget.BottomDialogView;
import org.lorlavik.app.util.LoginUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The quick donation of the Home tab and the donation ranking. */
@RunWith(RobolectricTestRunner.class)
public class HomeDonateTest {
    /**
     * Replaced in setUp by the stub server's store; the ranking test adds to its lists and takes
     * the additions out again.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store();
        // Every test starts logged out; a test that needs a user calls TestSupport.login itself.
        LoginUtil.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Logs out again, so a login made by a test does not leak into later tests.
        LoginUtil.getInstance().logout();
    }

    /** Opens the donation sheet from the grid cell 我要捐. */
    private static Dialog openSheet(HomeActivity home) {
        // Row 3 of the feed is the function grid, which holds the 我要捐 cell; tap walks up to the
        // view that takes the click.
        HomeScreen.tap(HomeScreen.row(HomeScreen.feed(home), 3), "我要捐");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is the bottom sheet and is showing, so a tap that opened
        // nothing or some other dialog is caught here.
        assertTrue(sheet instanceof BottomDialogView && sheet.isShowing());
        return sheet;
    }

    /** The donation the server recorded last, once there is one more than before. */
    private Store.Donation newDonation(int before) {
        // Blocks until the list grows past the count taken before the click. With before at 4, it
        // returns once there are 5, and the last entry is taken as the new one.
        TestSupport.waitFor(() -> store.donations.size() > before);
        return store.donations.get(store.donations.size() - 1);
    }

    /** Whether the server handed the donation's order on to payment. */
    private boolean paymentFor(Store.Donation d) {
        // A match needs the order number, the pay method and the amount to agree, so a payment for
        // the right order with a different amount does not count.
        return store.payments.stream().anyMatch(p -> p.orderNo.equals(d.orderNo) && p.payMethod == d.payMethod
                && p.amount == d.money);
    }

    @Test
    public void donateFromHomeNamedAndAnonymous() {
        // Logs in as customer 5, so the named donation below is expected to carry that id.
        TestSupport.login(5);
        HomeActivity home = HomeScreen.start();

        Dialog sheet = openSheet(home);
        // Picks the 50 preset, then ticks the agreement box, without which the done button stays
        // disabled.
        sheet.findViewById(R.id.bottom_dialog_amount_50).performClick();
        sheet.findViewById(R.id.agree).performClick();
        // Counted right before done, since newDonation waits for the list to pass this size.
        int before = store.donations.size();
        sheet.findViewById(R.id.btn_done).performClick();
        Store.Donation named = newDonation(before);
        // The expected values in order are customer 5, amount 50.0, pay method 1, not anonymous,
        // project and fund 0, and not yet paid.
        assertEquals(Arrays.asList(5, 50.0, 1, false, 0, 0, false), Arrays.asList(named.customerId, named.money,
                named.payMethod, named.anonymous, named.projectId, named.fundId, named.paid));
        // Waiting for the toast that ends the payment step for pay method 1 gives the payment
        // request time to reach the store before paymentFor looks for it.
        TestSupport.waitFor(() -> "支付宝支付失败".equals(TestSupport.lastToast()));
        assertTrue(paymentFor(named));
        // The sheet has closed after done, so the next openSheet call must open a fresh one.
        assertFalse(sheet.isShowing());

        // Anonymous while logged in: the donation goes in as customer 0, with a random amount.
        sheet = openSheet(home);
        sheet.findViewById(R.id.btn_random).performClick();
        // Read back from the amount field because the random button fills it in, and the recorded
        // money must equal that same value.
        String random = ((EditText) sheet.findViewById(R.id.mEditText)).getText().toString();
        sheet.findViewById(R.id.anonymous).performClick();
        sheet.findViewById(R.id.agree).performClick();
        before = store.donations.size();
        sheet.findViewById(R.id.btn_done).performClick();
        Store.Donation anonymous = newDonation(before);
        // The random text is parsed as a double so it compares with the recorded money.
        assertEquals(Arrays.asList(0, Double.parseDouble(random), 1, true), Arrays.asList(anonymous.customerId,
                anonymous.money, anonymous.payMethod, anonymous.anonymous));
    }

    @Test
    public void donationNeedsAgreementAndAmountAndWarnsLoggedOutDonors() {
        // There is no login here, so the sheet is used by a logged-out donor.
        HomeActivity home = HomeScreen.start();
        Dialog sheet = openSheet(home);
        View done = sheet.findViewById(R.id.btn_done);
        // Done starts disabled, and only the agreement box enables it.
        assertFalse(done.isEnabled());
        sheet.findViewById(R.id.agree).performClick();
        assertTrue(done.isEnabled());

        EditText amount = sheet.findViewById(R.id.mEditText);
        // An amount of 0 is refused with a toast and leaves the sheet open, so the same sheet is
        // reused below.
        amount.setText("0");
        done.performClick();
        assertEquals("捐赠金额必须大于0", TestSupport.lastToast());
        assertTrue(sheet.isShowing());

        // Logged out and not anonymous: a warning first, then an anonymous donation by WeChat Pay.
        amount.setText("12.5");
        // Selects the second pay method, which the server records as payMethod 2.
        sheet.findViewById(R.id.wxpay).performClick();
        int before = store.donations.size();
        done.performClick();
        // The warning is an AlertDialog over the sheet. The store's count is checked unchanged
        // before its positive button is pressed, so nothing is sent until the donor confirms.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(warning).getTitle().toString());
        assertEquals(before, store.donations.size());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.Donation d = newDonation(before);
        // Customer 0 although the anonymous box was never ticked: a logged-out donation is
        // recorded without a customer, while anonymous stays false.
        assertEquals(Arrays.asList(0, 12.5, 2, false), Arrays.asList(d.customerId, d.money, d.payMethod, d.anonymous));
        // This toast belongs to pay method 2, so seeing it confirms that the chosen method reached
        // the payment step.
        TestSupport.waitFor(() -> "正在启动微信".equals(TestSupport.lastToast()));
        assertTrue(paymentFor(d));
    }

    @Test
    public void rankingNeedsLoginShowsOwnRowThenPagesOfDonors() {
        // Eleven donors above everyone else, so the ranking has a second page.
        List<Store.Customer> donors = new ArrayList<>();
        List<Store.Donation> gifts = new ArrayList<>();
        // Gives ids 19601 to 19611 and amounts 99999 down to 99989, so the donors rank in the
        // order of i.
        for (int i = 1; i <= 11; i++) {
            Store.Customer c = new Store.Customer();
            c.id = 19600 + i;
            // The names are zero-padded, giving 榜上01 to 榜上11 as the rows below expect.
            c.nickName = String.format("榜上%02d", i);
            c.place = "贵阳市";
            donors.add(c);
            Store.Donation d = new Store.Donation();
            d.orderNo = "D" + c.id;
            d.customerId = c.id;
            d.money = 100000 - i;
            // Marked paid, since the checks below expect these donations in the ranking.
            d.paid = true;
            d.at = -1000;
            gifts.add(d);
        }
        store.customers.addAll(donors);
        store.donations.addAll(gifts);
        // The outer finally takes the added donors and donations out again even when an assertion
        // fails, so other tests see the seeded store.
        try {
            HomeActivity home = HomeScreen.start();
            // Without a login, the rank icon opens the login screen instead of the ranking.
            home.findViewById(R.id.iv_rank).performClick();
            HomeScreen.next(home, LoginActivity.class);

            TestSupport.login(5);
            // Once customer 5 is logged in, the rank text opens the ranking activity.
            home.findViewById(R.id.tv_rank).performClick();
            DonateRankActivity rank = TestSupport.startNext(home, DonateRankActivity.class);
            RecyclerView list = rank.findViewById(R.id.recyclerview);
            // Twelve rows on the first page: row 0 is the user's own row, rank 1 sits at row 2 and
            // rank 10 at row 11. The first page therefore holds ten donors, and 榜上11 waits for the
            // next page.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
            assertTrue(TestSupport.texts(HomeScreen.row(list, 0)).contains("陈静"));
            // A row's texts are rank, nickname, place and amount, so 100000 - 1 shows as 99999.0.
            assertEquals(Arrays.asList("1", "榜上01", "贵阳市", "99999.0"), TestSupport.texts(HomeScreen.row(list, 2)));
            assertEquals(Arrays.asList("10", "榜上10"), TestSupport.texts(HomeScreen.row(list, 11)).subList(0, 2));

            // A next page the server fails to send (it cannot read a record) is asked for again on the next pull.
            store.donations.add(null);
            try {
                HomeScreen.loadMore(rank.findViewById(R.id.refreshLayout));
                // Any toast marks that the failed load has been handled.
                TestSupport.waitFor(() -> TestSupport.lastToast() != null);
            } finally {
                store.donations.remove(null);
            }
            // This second pull must ask for the same page again; if the failed page had been
            // counted as loaded, 榜上11 would be skipped.
            HomeScreen.loadMore(rank.findViewById(R.id.refreshLayout));
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 12);
            assertEquals(Arrays.asList("11", "榜上11"), TestSupport.texts(HomeScreen.row(list, 12)).subList(0, 2));
            // Row 11 still holds rank 10, so the retry appended the page after it instead of
            // replacing rows.
            assertEquals("10", TestSupport.texts(HomeScreen.row(list, 11)).get(0));
        } finally {
            // Removes the very objects that were added, restoring the store for other tests.
            store.donations.removeAll(gifts);
            store.customers.removeAll(donors);
        }
    }
}
