/*
 * Robolectric tests that drive the 捐赠 tab of HomeActivity against the test server, with user 2
 * logged in before each test. Some tests first add records to the server store through
 * DonationScreens, then start the activity, wait on list adapters and check texts, toasts,
 * progress bars and the store. Rows are reached through row, which scrolls one position at a time,
 * and pass moves simulated main-looper time on so the refresh layout can finish one gesture before
 * the next. Activities opened by a click are picked up with TestSupport.startNext before they are
 * checked.
 */
package org.lorlavik.app.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.donation.DonationScreens.clickText;
import static org.lorlavik.app.donation.DonationScreens.pass;
import static org.lorlavik.app.donation.DonationScreens.projects;
import static org.lorlavik.app.donation.DonationScreens.row;
import static org.lorlavik.app.donation.DonationScreens.store;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.loveDonation.LoveDonationFragment;
import org.lorlavik.app.ui.loveDonation.LoveFoudFragment;
import org.lorlavik.app.ui.loveDonation.detail.DonateDetailActivity;
import org.lorlavik.app.ui.loveDonation.donate.DonateActivity;
import org.lorlavik.app.ui.loveDonation.fund.FundDetailActivity;
import org.lorlavik.app.ui.widget.LoadingView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The 捐赠 tab, project and fund pages, offers of goods or a place, sharing. */
@RunWith(RobolectricTestRunner.class)
public class DonationTabTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.login(2);
    }

    /**
     * Reads the adapter's item count, so it needs an adapter already set; the project list has one
     * once donationTab returns.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void browseProjects() {
        // The seven extra projects must be in the store before the app starts so that the list has
        // a second page; the helper returns early if project 9101 is already there, so rows are
        // never added twice.
        DonationScreens.secondProjectPage();
        HomeActivity home = TestSupport.start(HomeActivity.class);
        LoveDonationFragment tab = DonationScreens.donationTab(home);
        TabLayout categories = tab.getView().findViewById(R.id.tablayout);
        List<String> names = new ArrayList<>();
        // Each category tab carries a RadioButton as its custom view, and its text is the category
        // name; the first must be 全部 and starts checked.
        for (int i = 0; i < categories.getTabCount(); i++) {
            names.add(((RadioButton) categories.getTabAt(i).getCustomView()).getText().toString());
        }
        assertEquals("全部", names.get(0));
        assertTrue(names.containsAll(List.of("助学", "助医", "产业扶贫")));
        assertTrue(((RadioButton) categories.getTabAt(0).getCustomView()).isChecked());

        RecyclerView list = projects(tab);
        // A full first page is ten rows, so any later growth can only come from load-more.
        TestSupport.waitFor(() -> count(list) == 10);
        View row = row(list, "村卫生室设备捐赠");
        DonationScreens.pictureShown(row.findViewById(R.id.iv_img));
        List<String> card = TestSupport.texts(row);
        assertTrue(card.contains("200.0元"));
        assertTrue(card.contains("1人"));

        SmartRefreshLayout refresh = tab.getView().findViewById(R.id.refreshLayout);
        // A second page that the server fails to answer is asked for again by the next load-more.
        Store.Project broken = store().projects.stream().filter(p -> p.id == 9107).findFirst().get();
        // Emptying the pictures of project 9107, one of the added projects, makes the second page
        // fail, and the test waits for the HTTP 500 toast; the finally block puts the picture back
        // even if that wait fails, so the retry below can succeed.
        broken.pictures.clear();
        try {
            refresh.autoLoadMore();
            pass(2000);
            TestSupport.waitFor(() -> String.valueOf(TestSupport.lastToast()).startsWith("HTTP 500"));
        } finally {
            broken.pictures.add("project-303-1");
        }
        // Lets the failed load-more end before the retry, since the layout takes no new gesture
        // while one is running.
        pass(2000);
        refresh.autoLoadMore();
        pass(2000);
        // More than ten rows means the second page was appended; 翻页测试7号 starts earliest of the
        // added projects (start -107), so it can only be on that page.
        TestSupport.waitFor(() -> count(list) > 10);
        row(list, "翻页测试7号");
        pass(2000); // the layout ends its load-more before it takes the next gesture

        // A refresh reloads from the first page and replaces the rows, so the count drops back to
        // ten.
        refresh.autoRefresh();
        pass(2000);
        TestSupport.waitFor(() -> count(list) == 10);
        pass(2000);

        // Selecting a category reloads the list with only its projects; 村卫生室设备捐赠 must be among the
        // 助医 rows and that tab must be checked.
        categories.getTabAt(names.indexOf("助医")).select();
        pass(2000);
        // The refresh empties the list before the page comes: wait for the page, not for the empty list.
        TestSupport.waitFor(() -> count(list) > 0 && count(list) < 10);
        row(list, "村卫生室设备捐赠");
        assertTrue(((RadioButton) categories.getTabAt(names.indexOf("助医")).getCustomView()).isChecked());
    }

    /**
     * The server goes down after the activity has started and before the tab is chosen, so the
     * failure hits the tab's first page request.
     */
    @Test
    public void failedFirstPageEndsLoading() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        TestSupport.serverDown();
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(R.id.donation);
        TestSupport.waitFor(() -> String.valueOf(TestSupport.lastToast()).startsWith("HTTP 404"));
        // No LoadingView dialog may still be showing once the failed page has been reported by its
        // toast.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingView && d.isShowing()));
    }

    /**
     * Switching to 爱心基金 hides the category tabs and lists the funds with their namer and founding
     * date.
     */
    @Test
    public void browseFunds() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        LoveDonationFragment tab = DonationScreens.donationTab(home);
        clickText(tab.getView(), "爱心基金");
        TestSupport.waitFor(() -> TestSupport.shows(home, "春蕾助学基金"));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tablayout).getVisibility());
        assertTrue(TestSupport.shows(home, "冠名人：王先生"));
        assertTrue(TestSupport.shows(home, "成立时间："));
        assertTrue(TestSupport.shows(home, "乡村医疗基金"));
        // The fund list lives in the LoveFoudFragment among the tab's child fragments; its first
        // row must end up with a loaded picture rather than the placeholder.
        RecyclerView funds = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoveFoudFragment).findFirst().get().getView().findViewById(R.id.recyclerview);
        DonationScreens.pictureShown(funds.getChildAt(0).findViewById(R.id.iv_content));
    }

    /**
     * Reaches the project list, clicks the row that shows the name, and returns the detail page
     * once that name is shown on it.
     */
    private static DonateDetailActivity openProject(HomeActivity home, String name) {
        LoveDonationFragment tab = DonationScreens.donationTab(home);
        row(projects(tab), name).performClick();
        DonateDetailActivity detail = TestSupport.startNext(home, DonateDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(detail, name));
        return detail;
    }

    @Test
    public void seeProject() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        DonateDetailActivity detail = openProject(home, "山区女童助学计划");
        // The page shows the project brief, its amount 50000.0 and the namer of its fund.
        assertTrue(TestSupport.shows(detail, "为山区女童提供一年的学费与生活补助。"));
        assertTrue(TestSupport.shows(detail, "时间："));
        assertTrue(TestSupport.shows(detail, "50000.0"));
        assertTrue(TestSupport.shows(detail, "冠名人：王先生"));
        WebView intro = detail.findViewById(R.id.tv_intro);
        // The introduction goes into a WebView, so it is checked through the HTML last passed to
        // loadData.
        assertTrue(shadowOf(intro).getLastLoadData().data.contains("为山区女童提供一年的学费与生活补助。"));
        // Waited for rather than asserted at once, unlike the texts above.
        TestSupport.waitFor(() -> TestSupport.shows(detail, "爱心用户"));

        // The fund block on the project page opens that fund's own page.
        detail.findViewById(R.id.layout_fund_detail).performClick();
        FundDetailActivity fund = TestSupport.startNext(detail, FundDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(fund, "春蕾助学基金"));
    }

    @Test
    public void seeFund() {
        // Both helpers change the store before the app starts and return early when their records
        // already exist.
        DonationScreens.secondFundDonationPage();
        DonationScreens.progressProject();
        HomeActivity home = TestSupport.start(HomeActivity.class);
        LoveDonationFragment tab = DonationScreens.donationTab(home);
        clickText(tab.getView(), "爱心基金");
        TestSupport.waitFor(() -> TestSupport.shows(home, "春蕾助学基金"));
        clickText(tab.getView(), "春蕾助学基金");
        FundDetailActivity fund = TestSupport.startNext(home, FundDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(fund, "让每个孩子都能上学"));
        assertTrue(TestSupport.shows(fund, "王先生"));
        assertTrue(TestSupport.shows(fund, "春蕾助学基金资助山区女童完成学业。"));
        TestSupport.waitFor(() -> TestSupport.shows(fund, "基金成立"));
        assertTrue(TestSupport.shows(fund, "项目「山区女童助学计划」上线"));

        RecyclerView records = fund.findViewById(R.id.donationRecyclerView);
        // Before any 查看更多 click the records list holds six rows.
        TestSupport.waitFor(() -> count(records) == 6);
        View more = row(records, "查看更多");
        more.performClick();
        TestSupport.waitFor(() -> count(records) > 6);
        // 10.00 is the first added donation (i = 1, money 10 × 1), so it only shows once the
        // second page of records is in.
        row(records, "爱心人士 捐赠了 10.00 元");
        int shown = count(records);
        row(records, "查看更多").performClick();
        pass(100);
        // With nothing left, another click adds no row and the 查看更多 row is gone.
        assertEquals(shown, count(records));
        assertFalse(TestSupport.shows(fund, "查看更多"));

        RecyclerView projects = fund.findViewById(R.id.recyclerview_fund_project);
        TestSupport.waitFor(() -> count(projects) > 0);
        // A scale of 0.29 reads 29.0%, on the fund's project card and on the project's page.
        View progress = row(projects, "进度测试项目");
        assertTrue(TestSupport.texts(progress).contains("29.0%"));
        // The progress bar holds the scale times 100: 0.29 gives 29.
        assertEquals(29, ((ProgressBar) progress.findViewById(R.id.progress_horizontal)).getProgress());
        // Both cards open a DonateDetailActivity from the fund page; only the page of 进度测试项目 is
        // checked.
        row(projects, "山区女童助学计划").performClick();
        TestSupport.startNext(fund, DonateDetailActivity.class);
        row(projects, "进度测试项目").performClick();
        DonateDetailActivity detail = TestSupport.startNext(fund, DonateDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(detail, "29.0%"));
        assertEquals(29, ((ProgressBar) detail.findViewById(R.id.progressbar)).getProgress());
    }

    /** The user's donation records as the Mine tab's record lists fetch them. */
    private static PersonCenterApi records() {
        // A new client per call; the tests read its answer with blockingFirst.
        return RetrofitManager.create(PersonCenterApi.class);
    }

    @Test
    public void offerGoodsAndPlace() {
        // The server keeps no session for a login made on the device alone: the donor is its last known user.
        store().lastUser = 2;
        HomeActivity home = TestSupport.start(HomeActivity.class);
        LoveDonationFragment tab = DonationScreens.donationTab(home);

        clickText(tab.getView(), "物品捐赠");
        DonateActivity goods = TestSupport.startNext(home, DonateActivity.class);
        assertTrue(TestSupport.shows(goods, "物品捐赠"));
        ((EditText) goods.findViewById(R.id.edt_name)).setText("李华");
        ((EditText) goods.findViewById(R.id.edt_phone)).setText("13800000002");
        // With the detail field still empty the offer is refused with 信息不全.
        goods.findViewById(R.id.btn_donate).performClick();
        assertEquals("信息不全", TestSupport.lastToast());
        ((EditText) goods.findViewById(R.id.edt_detail)).setText("儿童绘本30本");
        goods.findViewById(R.id.btn_donate).performClick();
        // A complete offer closes the page with 提交成功, and the record must then be listed among the
        // user's goods offers, matched by its detail text.
        TestSupport.waitFor(goods::isFinishing);
        assertEquals("提交成功", TestSupport.lastToast());
        assertTrue(records().getPCGoodsInfo(100, 1).blockingFirst().data.TDGoodsDonatedListModel.stream()
                .anyMatch(t -> t.Detail.equals("儿童绘本30本")));

        // Place offers use the same DonateActivity with the 场地捐赠 title and are checked in the
        // place records.
        clickText(tab.getView(), "场地捐赠");
        DonateActivity place = TestSupport.startNext(home, DonateActivity.class);
        assertTrue(TestSupport.shows(place, "场地捐赠"));
        ((EditText) place.findViewById(R.id.edt_name)).setText("李华");
        ((EditText) place.findViewById(R.id.edt_phone)).setText("13800000002");
        ((EditText) place.findViewById(R.id.edt_detail)).setText("社区会议室50㎡");
        place.findViewById(R.id.btn_donate).performClick();
        TestSupport.waitFor(place::isFinishing);
        assertTrue(records().getPCPlaceInfo(100, 1).blockingFirst().data.TDPlaceDonatedListModel.stream()
                .anyMatch(t -> t.Detail.equals("社区会议室50㎡")));
    }

    @Test
    public void shareProjectAndFund() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        DonateDetailActivity detail = openProject(home, "高山土豆产业帮扶");
        // Sharing first asks for the storage permission; the test grants it and hands the result
        // back with the request code the activity used.
        detail.findViewById(R.id.nav).findViewById(R.id.nav_right).performClick();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(storage, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Sharing then ends with 分享出错了! in this test environment.
        assertEquals("分享出错了!", TestSupport.lastToast());

        // Pages whose data never came: a project and a fund the server does not know.
        DonateDetailActivity.startDetailActivity(home, 999);
        // Id 999 is in neither the projects nor the funds of the store, so both pages stay without
        // data.
        DonateDetailActivity none = TestSupport.startNext(home, DonateDetailActivity.class);
        FundDetailActivity.startFundDetailActivity(home, 999);
        FundDetailActivity noFund = TestSupport.startNext(home, FundDetailActivity.class);
        // A page without data refuses to share with 内容不能分享, for a project and for a fund alike.
        none.findViewById(R.id.nav).findViewById(R.id.nav_right).performClick();
        assertEquals("内容不能分享", TestSupport.lastToast());
        noFund.findViewById(R.id.nav).findViewById(R.id.nav_right).performClick();
        assertEquals("内容不能分享", TestSupport.lastToast());

        // Fund 402 does load, shown by its 守护乡村健康 text, so its share gets past the no-data check
        // and ends with the same error as the project.
        FundDetailActivity.startFundDetailActivity(home, 402);
        FundDetailActivity fund = TestSupport.startNext(home, FundDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(fund, "守护乡村健康"));
        fund.findViewById(R.id.nav).findViewById(R.id.nav_right).performClick();
        assertEquals("分享出错了!", TestSupport.lastToast());
    }
}
