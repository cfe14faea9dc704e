/*
 * Tests giving money from a project page or a fund page. The donate button opens a
 * BottomDialogView amount sheet; ticking agreement and pressing done posts a donation, which the
 * test finds as the newest record in the server store and checks for its target, donor, amount,
 * anonymity and pay method, then waits for the toast of the pay step. Records made while logged
 * out or marked anonymous carry customer 0.
 */
package org.lorlavik.app.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.donation.DonationScreens.projects;
import static org.lorlavik.app.donation.DonationScreens.row;
import static org.lorlavik.app.donation.DonationScreens.store;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.loveDonation.detail.DonateDetailActivity;
import org.lorlavik.app.ui.loveDonation.fund.FundDetailActivity;
import org.lorlavik.app.ui.widget.BottomDialogView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Giving money to a project or a fund through 我要捐赠 and the pay path (the stand-ins answer unpaid). */
@RunWith(RobolectricTestRunner.class)
public class GiveMoneyTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.login(2);
    }

    /**
     * Starts the app, opens the named project from the 捐赠 tab and returns its page once the name
     * is shown.
     */
    private static DonateDetailActivity project(String name) {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        row(projects(DonationScreens.donationTab(home)), name).performClick();
        DonateDetailActivity detail = TestSupport.startNext(home, DonateDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(detail, name));
        return detail;
    }

    /** Opens the amount sheet of the page (which hides 其他). */
    private static BottomDialogView sheet(android.app.Activity page) {
        page.findViewById(R.id.btn_donate).performClick();
        // The sheet must be the latest dialog; the cast fails if any other dialog opened after it.
        BottomDialogView sheet = (BottomDialogView) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_other).getVisibility());
        return sheet;
    }

    private static void confirm(BottomDialogView sheet) {
        ((CheckBox) sheet.findViewById(R.id.agree)).setChecked(true);
        sheet.findViewById(R.id.btn_done).performClick();
    }

    /**
     * Waits until the store holds more donations than before and returns the last, so it relies on
     * new records being appended: with before = 5 it waits for six and returns the one at index 5.
     */
    private static Store.Donation newDonation(int before) {
        TestSupport.waitFor(() -> store().donations.size() > before);
        return store().donations.get(store().donations.size() - 1);
    }

    @Test
    public void giveMoneyToProjectAndFund() {
        DonateDetailActivity detail = project("乡村图书角");
        BottomDialogView sheet = sheet(detail);
        ((RadioButton) sheet.findViewById(R.id.bottom_dialog_amount_20)).setChecked(true);
        int before = store().donations.size();
        confirm(sheet);
        Store.Donation d = newDonation(before);
        // 乡村图书角 is project 304 in the store, and the logged-in user 2 is recorded as donor.
        assertEquals(304, d.projectId);
        assertEquals(2, d.customerId);
        assertEquals(20.0, d.money, 0.001);
        TestSupport.waitFor(() -> "支付宝支付失败".equals(TestSupport.lastToast()));
        // The record stays unpaid after the 支付宝 payment fails.
        assertTrue(!d.paid);

        FundDetailActivity.startFundDetailActivity(detail, 402);
        FundDetailActivity fund = TestSupport.startNext(detail, FundDetailActivity.class);
        sheet = sheet(fund);
        ((EditText) sheet.findViewById(R.id.mEditText)).setText("6.66");
        ((RadioButton) sheet.findViewById(R.id.wxpay)).setChecked(true);
        ((CheckBox) sheet.findViewById(R.id.anonymous)).setChecked(true);
        before = store().donations.size();
        confirm(sheet);
        d = newDonation(before);
        assertEquals(402, d.fundId);
        assertEquals(0, d.customerId);
        assertTrue(d.anonymous);
        assertEquals(2, d.payMethod);
        TestSupport.waitFor(() -> "正在启动微信".equals(TestSupport.lastToast()));
    }

    @Test
    public void giveMoneyRefusalsAndLoggedOutDonors() {
        DonateDetailActivity detail = project("乡村图书角");
        BottomDialogView sheet = sheet(detail);
        // Logging out after the sheet is open means the donation is sent while logged out.
        TestSupport.login(0);
        ((EditText) sheet.findViewById(R.id.mEditText)).setText("8");
        int before = store().donations.size();
        // Done is pressed without ticking agreement: a 温馨提示 alert comes up and no donation is
        // stored until its positive button is pressed.
        sheet.findViewById(R.id.btn_done).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(tip).getTitle().toString());
        assertEquals(before, store().donations.size());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.Donation d = newDonation(before);
        assertEquals(0, d.customerId);
        assertEquals(304, d.projectId);

        // A second anonymous donation while logged out is also recorded with customer 0.
        sheet = sheet(detail);
        ((EditText) sheet.findViewById(R.id.mEditText)).setText("9");
        ((CheckBox) sheet.findViewById(R.id.anonymous)).setChecked(true);
        before = store().donations.size();
        confirm(sheet);
        d = newDonation(before);
        assertEquals(0, d.customerId);
        assertTrue(d.anonymous);
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        // Gives the AlertDialog's shadow, whose getTitle is read above.
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
