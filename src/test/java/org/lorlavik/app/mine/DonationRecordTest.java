/*
 * Robolectric tests of the donation records screen: how it is opened, one tab per donation kind,
 * paging, a failed first load, and the thank-you card. Each test seeds or picks a customer's data
 * in the stub store through the Screens helpers. tab selects a tab and returns that pager page as
 * its RecyclerView, so rows are waited for on the page a user would see. The card test grants the
 * storage permission only after the save is asked for, to check that saving waits for it.
 */
package org.lorlavik.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.mine.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.mine.donationRecord.DonationRecordActivity;
import org.lorlavik.app.ui.widget.ContextMenuDialog;
import org.lorlavik.app.ui.widget.DonateCardDialogView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Donation records by kind, paged, and their thank-you cards. */
@RunWith(RobolectricTestRunner.class)
public class DonationRecordTest {

    /** 捐赠次数, 捐赠金额 and 捐赠记录 all take the manifest's record route. */
    private static DonationRecordActivity openRecords(int customer) {
        HomeActivity home = openMine(customer);
        Intent next = null;
        // All three entries on the mine tab must fire an intent with the same record URI.
        for (int entry : new int[]{R.id.donation_count, R.id.donation_money, R.id.donation_record}) {
            mine(home).findViewById(entry).performClick();
            next = shadowOf(home).getNextStartedActivity();
            assertEquals("gzfp://page.gzfp/donation/record", next.getDataString());
            assertEquals(DonationRecordActivity.class.getName(),
                    home.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
        // Robolectric does not start the resolved activity from the click, so the last intent
        // starts it here.
        return TestSupport.start(DonationRecordActivity.class, next);
    }

    private static RecyclerView tab(DonationRecordActivity records, int index) {
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Selecting the tab comes first, so the page returned is the one now shown.
        return (RecyclerView) page((ViewPager) records.findViewById(R.id.view_pager), index);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void eachTabShowsItsKindOfRecords() {
        DonationRecordActivity records = openRecords(1);
        String[] titles = {"全部", "专项基金", "非定向捐", "物品捐赠", "场地捐赠"};
        String[][] shown = {
                {"D202400010001", "D202400010004", "G20240000020001", "P20240000021001"},
                {"D202400010001", "山区女童助学计划", "¥100.0"},
                {"D202400010004", "¥66.66"},
                {"G20240000020001", "冬衣20件", "G20240000020002"},
                {"P20240000021001", "村委会活动室120㎡", "P20240000021002"}};
        // absent[i] is a record from another kind that tab i must not show; tab 0, 全部, shows
        // everything and has none.
        String[] absent = {"", "D202400010004", "D202400010001", "P20240000021001", "G20240000020001"};
        TabLayout tabs = records.findViewById(R.id.tab_layout);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            RecyclerView list = tab(records, i);
            for (String text : shown[i]) {
                waitRow(list, text);
            }
            // For example, 专项基金 (tab 1) must not list D202400010004, which appears under 非定向捐.
            assertTrue(i == 0 || row(list, absent[i]) == null);
        }
    }

    @Test
    public void aListLoadsItsNextPageNearItsEnd() {
        Store store = store(7);
        for (int i = 1; i <= 12; i++) {
            Store.ThingDonation goods = new Store.ThingDonation();
            // Ids 27001 to 27012 with order numbers G7000101 to G7000112; at runs from -1 down to
            // -12.
            goods.id = 27000 + i;
            goods.customerId = 7;
            goods.kind = "goods";
            goods.orderNo = "G7000" + (100 + i);
            goods.detail = "物品" + i;
            goods.at = -i;
            store.thingDonations.add(goods);
        }
        // As the Home grid opens it.
        RecyclerView list = tab(TestSupport.start(DonationRecordActivity.class), 3);
        waitRow(list, "G7000101");
        list.scrollToPosition(9);
        // Scrolling near the end of what is loaded asks for the next page, which brings the count
        // to all twelve.
        until(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        waitRow(list, "G7000112");
        // Page 3 is empty: the list ends there, with no row twice.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** A first page that fails says so. */
    @Test
    public void aFirstPageThatFailsSaysSo() {
        store(1);
        // The server goes down before the screen starts, so its first loads fail.
        TestSupport.serverDown();
        TestSupport.start(DonationRecordActivity.class);
        // Both tabs the pager made, 全部 and 专项基金, say so.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(TestSupport.lastToast().startsWith("数据加载失败:"));
        // Brings the server back for the tests that follow.
        TestSupport.serverUp();
    }

    @Test
    public void aCardIsSavedAndSharedAfterTheStoragePermission() {
        DonationRecordActivity records = openRecords(1);
        // Tab 3 is 物品捐赠; tapping the card area of a goods row opens its thank-you card.
        waitRow(tab(records, 3), "G20240000020001").findViewById(R.id.mCard).performClick();
        assertShows(dialog(DonateCardDialogView.class), "感谢 爱心用户 奉献爱心", "感谢您的爱心善举，您的帮助将送到最需要的人手中！");
        View card = dialog(DonateCardDialogView.class);

        card.findViewById(R.id.qrcode).performLongClick();
        click(dialog(ContextMenuDialog.class), "保存");
        // Before the permission is granted, saving shows no toast.
        assertNull(TestSupport.lastToast());
        grant(records, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting the permission lets the pending save finish.
        until(() -> "保存成功".equals(TestSupport.lastToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // The image must land as a non-empty file in the public pictures directory.
        assertTrue(saved.length > 0 && saved[0].length() > 0);
        // Saving leaves the card open; sharing below closes it.
        assertTrue(card.isShown());

        card.findViewById(R.id.qrcode).performLongClick();
        click(dialog(ContextMenuDialog.class), "分享");
        // The Umeng stand-in answers that no social app is installed.
        until(() -> "分享出错了!".equals(TestSupport.lastToast()));
        assertFalse(card.isShown());
    }
}
