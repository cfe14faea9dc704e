/*
 * Robolectric tests of the activity screens for logged-in customer 3, run against the in-JVM stub
 * server whose Store the tests read and briefly change to force failures, empty pages or a full
 * quota. Screens are reached from the message tab or by title through MsgScreens.openActivity;
 * each step clicks a view, waits with settle for a condition, then checks toasts, shown texts,
 * started intents and the store's applications. Location is faked through the location manager's
 * shadow and map apps through installed package entries. Every store change is undone in a finally
 * block, so later steps and tests see the seeded data.
 */
package org.lorlavik.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.msg.MsgScreens.click;
import static org.lorlavik.app.msg.MsgScreens.find;
import static org.lorlavik.app.msg.MsgScreens.openActivity;
import static org.lorlavik.app.msg.MsgScreens.row;
import static org.lorlavik.app.msg.MsgScreens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.msg.MsgScreens;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.activities.ActApplyActivity;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.activities.ActPayResultActivity;
import org.lorlavik.app.ui.activities.ActTabFragment;
import org.lorlavik.app.ui.activities.ActVolunteerApplyActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The activity list, detail, route, sign-in check, sign-up and volunteering (customer 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4500dp", shadows = MsgScreens.ShadowShareAction.class)
public class ActivitiesTest {
    /**
     * The same Store object the stub server answers from, so a change made here shows in the next
     * reply the app receives.
     */
    private Store store;

    @Before
    public void setUp() {
        // Login comes after server(), which replaces the LoginUtil instance, so the customer id is
        // set on the instance the app will read.
        store = TestSupport.server().store();
        TestSupport.login(3);
    }

    /**
     * Grants runtime permissions to the application under test through its shadow, so location and
     * storage code runs as if the user allowed it.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user's position as the location manager reports it. */
    private static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The shadow takes the fix as the provider's location and passes it to listeners
        // registered for updates, which is how an open detail page learns the user's position.
        shadowOf(manager).simulateLocation(location);
        settle(() -> true);
    }

    /**
     * Looks up a seeded activity by id; get() throws if the store has no activity with that id.
     */
    private Store.Activity activity(int id) {
        return store.activities.stream().filter(a -> a.id == id).findFirst().get();
    }

    /**
     * Counts applications of one role for the activity across all customers, giving the totals the
     * detail page should show.
     */
    private long count(int activityId, String role) {
        return store.applications.stream().filter(a -> a.activityId == activityId && role.equals(a.role)).count();
    }

    /**
     * True when customer 3, the logged-in user, holds an application of that role for the
     * activity.
     */
    private boolean applied(int activityId, String role) {
        return store.applications.stream()
                .anyMatch(a -> a.activityId == activityId && a.customerId == 3 && role.equals(a.role));
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void submitSays(View screen, String message) {
        click(screen.findViewById(R.id.submit));
        assertEquals(message, TestSupport.lastToast());
    }

    /**
     * Picks a tab fragment by its "state" argument: 1 is the ongoing tab and 2 the ended one; an
     * AssertionError names the state when no such fragment exists.
     */
    private static ActTabFragment tab(ActActivity activity, int state) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActTabFragment && f.getArguments().getInt("state") == state) {
                return (ActTabFragment) f;
            }
        }
        throw new AssertionError("no tab " + state);
    }

    @Test
    public void activityTabsPageTheirStateAndOpenADetail() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        // Position 1 of the message tab's list is a row of tiles; its first child opens the
        // activity list.
        ViewGroup tiles = (ViewGroup) MsgScreens.openMsg(home).findViewHolderForAdapterPosition(1).itemView;
        click(tiles.getChildAt(0));
        ActActivity activity = TestSupport.startNext(home, ActActivity.class);
        TabLayout tabs = activity.findViewById(R.id.mTabLayout);
        assertEquals("进行中", tabs.getTabAt(0).getText().toString());
        assertEquals("已结束", tabs.getTabAt(1).getText().toString());

        View going = tab(activity, 1).getView();
        RecyclerView list = going.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout goingRefresh = going.findViewById(R.id.refreshLayout);
        // Waits for the first page of five rows and for the refresh layout to go idle, so the
        // load-more below starts from a settled list.
        settle(() -> list.getAdapter().getItemCount() == 5 && goingRefresh.getState() == RefreshState.None);
        SmartRefreshLayout otherTab = tab(activity, 2).getView().findViewById(R.id.refreshLayout);
        // The ended tab loads too; it is left to finish before the store is changed, so its
        // request is not the one that fails.
        settle(() -> otherTab.getState() == RefreshState.None);
        java.util.List<Store.Activity> all = store.activities;
        store.activities = null; // the server fails the next page
        try {
            // With the toasts reset, lastToast stays null until the failure shows one, so the wait
            // below reacts only to this error.
            ShadowToast.reset();
            goingRefresh.autoLoadMore();
            settle(() -> TestSupport.lastToast() != null && goingRefresh.getState() == RefreshState.None);
        } finally {
            store.activities = all;
        }
        // With the list restored, the retried load brings in 社区垃圾分类宣传, while the ended 敬老院温暖陪伴
        // must never reach this tab.
        goingRefresh.autoLoadMore();
        settle(() -> TestSupport.texts(list).contains("社区垃圾分类宣传"));
        assertFalse(TestSupport.texts(list).contains("敬老院温暖陪伴"));

        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1);
        View ended = tab(activity, 2).getView();
        RecyclerView endedList = ended.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout endedRefresh = ended.findViewById(R.id.refreshLayout);
        // Switching the pager to the ended tab; it lists 敬老院温暖陪伴 and not the ongoing 山区助学徒步行.
        settle(() -> TestSupport.texts(endedList).contains("敬老院温暖陪伴")
                && endedRefresh.getState() == RefreshState.None);
        assertFalse(TestSupport.texts(endedList).contains("山区助学徒步行"));
        Store.Activity old = activity(703);
        // With 703 and 704 unreleased the refreshed ended tab shows its empty text, so the server
        // lists only released activities; the finally releases both again.
        old.released = false;
        Store.Activity older = activity(704);
        older.released = false;
        try {
            endedRefresh.autoRefresh();
            settle(() -> TestSupport.texts(endedList).contains("暂无活动!"));
        } finally {
            old.released = true;
            older.released = true;
        }

        // row finds the list row holding the title; the detail intent carries that activity's id,
        // 734 for this title.
        click(row(list, "社区垃圾分类宣传"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(734, detail.getIntExtra("id", 0));
    }

    @Test
    public void detailShowsTheActivity() {
        // openActivity opens the detail page by title; 731 is that activity's id in the store.
        ActDetailActivity detail = openActivity("图书馆读书分享会");
        Store.Activity a = activity(731);
        TextView intro = detail.findViewById(R.id.intro);
        android.widget.ImageView picture = detail.findViewById(R.id.imageView);
        // The intro text and the picture arrive only after the detail reply and the image load, so
        // both are waited for first.
        settle(() -> intro.getText().length() > 0 && picture.getDrawable() != null);
        assertEquals("免费", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        // Both date fields read start date 至 end date, each as four-digit year, month and day
        // joined by dashes.
        String dates = "\\d{4}-\\d{2}-\\d{2}至\\d{4}-\\d{2}-\\d{2}";
        assertTrue(((TextView) detail.findViewById(R.id.startDate)).getText().toString().matches(dates));
        assertTrue(((TextView) detail.findViewById(R.id.aStartDate)).getText().toString().matches(dates));
        assertTrue(TestSupport.shows(detail, a.place));
        assertTrue(TestSupport.shows(detail, "浏览量: " + a.views + "人"));
        // Participant and volunteer totals are counted from the store, so the page must show the
        // server's figures per role.
        assertTrue(TestSupport.shows(detail, count(731, "player") + "人参与"));
        assertTrue(TestSupport.shows(detail, count(731, "volunteer") + "位志愿者"));
        assertTrue(intro.getText().toString().contains("一起分享好书。"));
        // The intro is Spanned text carrying exactly one ImageSpan, so an image in the description
        // is drawn inline.
        assertEquals(1, ((Spanned) intro.getText()).getSpans(0, intro.length(), ImageSpan.class).length);
    }

    @Test
    public void navigationHandsTheRouteToAnInstalledMapAppOnly() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only one map package is installed, so that entry opens a route and another entry reports
        // its app as missing.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        ActDetailActivity detail = openActivity("图书馆读书分享会");
        // The fix is set after the page opens, because the page registers its location listener on
        // setup.
        locate(26.5, 106.7);
        Store.Activity a = activity(731);

        click(detail.findViewById(R.id.navigation));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Waits until the menu's last entry is present before reading all its texts.
        settle(() -> find(menu.getWindow().getDecorView(), "腾讯地图") != null);
        assertTrue(TestSupport.texts(menu.getWindow().getDecorView()).containsAll(
                java.util.List.of("选择应用程序打开", "百度地图", "高德地图", "腾讯地图")));
        click(find(menu.getWindow().getDecorView(), "百度地图"));
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        String uri = route.getData().toString();
        // The route runs from the simulated fix 26.5,106.7 to the store's coordinates for activity
        // 731.
        assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=26.5,106.7&destination=" + a.lat + "," + a.lon));

        click(detail.findViewById(R.id.navigation));
        Dialog again = ShadowDialog.getLatestDialog();
        settle(() -> find(again.getWindow().getDecorView(), "高德地图") != null);
        click(find(again.getWindow().getDecorView(), "高德地图"));
        // Choosing the map app that is not installed only shows a toast; no intent is started.
        assertEquals("未安装高德地图app", TestSupport.lastToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void signInSaysWhetherTheUserIsInRange() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Store.Activity a = activity(733);
        // Latitude offsets of 0.01 and 0.1 degrees, roughly 1.1 km and 11 km, fall inside and
        // outside the sign-in range.
        String[] expected = {"已进入签到范围内", "不在签到范围内"};
        double[] offsets = {0.01, 0.1};
        for (int i = 0; i < 2; i++) {
            // Each round opens its own detail page and waits for the sign-in block before setting
            // that round's fix.
            ActDetailActivity detail = openActivity(a.name);
            settle(() -> detail.findViewById(R.id.signed).getVisibility() == View.VISIBLE);
            // For this activity the sign-in block takes the place of the sign-up button.
            assertEquals(View.GONE, detail.findViewById(R.id.apply).getVisibility());
            locate(a.lat + offsets[i], a.lon);
            click(detail.findViewById(R.id.btn_act_signed));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog.getWindow().getDecorView();
            assertEquals(expected[i], ((TextView) content.findViewById(R.id.tip)).getText().toString());
            // The dialog also shows the current time as hh:mm:ss.
            assertTrue(((TextView) content.findViewById(R.id.time)).getText().toString().matches("\\d{2}:\\d{2}:\\d{2}"));
        }
    }

    @Test
    public void signInAndRoutesWithoutALocationFixSaySo() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Two map apps are installed so that their menu entries get as far as building a route and
        // meet the missing-fix check instead of the not-installed toast.
        for (String app : new String[] {"com.baidu.BaiduMap", "com.tencent.map"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ActDetailActivity detail = openActivity(activity(733).name);
        settle(() -> detail.findViewById(R.id.signed).getVisibility() == View.VISIBLE);
        // No location was simulated, so sign-in has no fix to compare with the activity's
        // position.
        click(detail.findViewById(R.id.btn_act_signed));
        assertEquals("未获取到当前位置", TestSupport.lastToast());
        for (String map : new String[] {"百度地图", "腾讯地图"}) {
            click(detail.findViewById(R.id.navigation));
            Dialog menu = ShadowDialog.getLatestDialog();
            settle(() -> find(menu.getWindow().getDecorView(), map) != null);
            // Reset so the assertion sees the toast from this click, not the one left by the
            // earlier step.
            ShadowToast.reset();
            click(find(menu.getWindow().getDecorView(), map));
            assertEquals("未获取到当前位置", TestSupport.lastToast());
        }
        // Without a fix neither map app received a route.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void leavingTheDetailStopsItsLocationUpdates() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Built directly with id 731 and kept as a controller so the test can drive the later
        // lifecycle steps.
        ActivityController<ActDetailActivity> detail = Robolectric.buildActivity(ActDetailActivity.class,
                new Intent().putExtra("id", 731)).setup();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        // After pause, stop and destroy no location listener may be left registered.
        detail.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void signUpForAFeeCheckEachFieldThenOpensThePayPageAsAnActivityFee() {
        ActDetailActivity detail = openActivity("乡村儿童夏令营");
        // Waits for the price ¥30, so the detail has loaded before the join button is used.
        settle(() -> TestSupport.shows(detail, "¥30"));
        click(detail.findViewById(R.id.btn_act_join));
        ActApplyActivity apply = TestSupport.startNext(detail, ActApplyActivity.class);
        assertEquals("乡村儿童夏令营", apply.getIntent().getStringExtra("title"));
        assertEquals("30", ((TextView) apply.findViewById(R.id.money)).getText().toString());
        View form = apply.getWindow().getDecorView();
        // Submit stays disabled until the agreement box is ticked.
        assertFalse(apply.findViewById(R.id.submit).isEnabled());
        click(apply.findViewById(R.id.agree));
        assertTrue(apply.findViewById(R.id.submit).isEnabled());
        // Each submit reports only the first empty field, in the order name, ID card, phone,
        // emergency phone, emergency contact, so fields are filled one at a time in that order.
        submitSays(form, "姓名不能为空");
        type(form, R.id.edt_name, "王芳");
        submitSays(form, "身份证不能为空");
        type(form, R.id.edt_cardid, "520402199203031234");
        submitSays(form, "手机号码不能为空");
        type(form, R.id.edt_phone, "13800000003");
        submitSays(form, "紧急联系电话不能为空");
        type(form, R.id.edt_emergencyphone, "13900000003");
        submitSays(form, "紧急联系人不能为空");
        type(form, R.id.edt_emergencycontact, "王芳家属");
        click(apply.findViewById(R.id.submit));
        // The pay page is opened only after the sign-up request has gone through.
        PayActivity pay = MsgScreens.awaitNext(apply, PayActivity.class);
        // It is opened as an activity fee with an order number starting with A, and titled and
        // priced from the sign-up.
        assertEquals(PayActivity.PayType.ACT_PAY.type, pay.getIntent().getIntExtra("payType", 0));
        assertTrue(pay.getIntent().getStringExtra("orderNo").startsWith("A"));
        assertEquals("活动报名", ((TextView) pay.findViewById(R.id.title)).getText().toString());
        assertEquals("支付金额: 30", ((TextView) pay.findViewById(R.id.title_money)).getText().toString());
        // The application is already stored although nothing has been paid yet.
        assertTrue(applied(732, "player"));
    }

    @Test
    public void signUpForAFreeActivityShowsTheResult() {
        ActDetailActivity detail = openActivity("图书馆读书分享会");
        click(detail.findViewById(R.id.btn_act_join));
        ActApplyActivity apply = TestSupport.startNext(detail, ActApplyActivity.class);
        fillAndAgree(apply);
        Store.Activity a = activity(731);
        int quota = a.playerQuota;
        // A quota of zero makes the server refuse the sign-up as full; the finally restores the
        // quota for the retry and later tests.
        a.playerQuota = 0;
        try {
            click(apply.findViewById(R.id.submit));
            settle(() -> "报名失败:报名人数已满".equals(TestSupport.lastToast()));
        } finally {
            a.playerQuota = quota;
        }
        // With the quota back the sign-up succeeds and, the activity being free, leads to the
        // result page instead of payment.
        click(apply.findViewById(R.id.submit));
        ActPayResultActivity result = MsgScreens.awaitNext(apply, ActPayResultActivity.class);
        assertTrue(TestSupport.shows(result, "报名成功"));
        assertTrue(applied(731, "player"));
    }

    /** Fills the free activity's sign-up form for 王芳 and ticks the agreement. */
    private static void fillAndAgree(ActApplyActivity apply) {
        View form = apply.getWindow().getDecorView();
        type(form, R.id.edt_name, "王芳");
        type(form, R.id.edt_cardid, "520402199203031234");
        type(form, R.id.edt_phone, "13800000003");
        type(form, R.id.edt_emergencyphone, "13900000003");
        type(form, R.id.edt_emergencycontact, "王芳家属");
        click(apply.findViewById(R.id.agree));
    }

    @Test
    public void signUpWithTheServerDownSaysItFailed() {
        ActDetailActivity detail = openActivity("图书馆读书分享会");
        click(detail.findViewById(R.id.btn_act_join));
        // The server is switched off after the detail has loaded but before the form is sent, so
        // only the sign-up request meets the stub's 404; the next test's setUp points the app
        // back.
        TestSupport.serverDown();
        ActApplyActivity apply = TestSupport.startNext(detail, ActApplyActivity.class);
        fillAndAgree(apply);
        click(apply.findViewById(R.id.submit));
        // String.valueOf turns a still-missing toast into "null", so the condition returns false
        // instead of throwing while the reply is pending.
        settle(() -> String.valueOf(TestSupport.lastToast()).startsWith("报名失败:HTTP 404"));
        assertFalse(applied(731, "player"));
    }

    @Test
    public void volunteeringChecksBothFieldsThenSignsUp() {
        ActDetailActivity detail = openActivity("社区垃圾分类宣传");
        click(detail.findViewById(R.id.btn_vo_join));
        ActVolunteerApplyActivity apply = TestSupport.startNext(detail, ActVolunteerApplyActivity.class);
        View form = apply.getWindow().getDecorView();
        // The volunteer form checks only the two emergency fields, the contact first.
        click(apply.findViewById(R.id.agree));
        submitSays(form, "紧急联系人不能为空");
        type(form, R.id.edt_emergencycontact, "王芳家属");
        submitSays(form, "紧急联系电话不能为空");
        type(form, R.id.edt_emergencyphone, "13900000003");
        click(apply.findViewById(R.id.submit));
        settle(() -> "报名成功".equals(TestSupport.lastToast()));
        // The sign-up is stored for activity 734 under the volunteer role for customer 3.
        assertTrue(applied(734, "volunteer"));
    }

    @Test
    public void sharingAnActivityHandsTitleLinkAndPicture() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActDetailActivity detail = openActivity("图书馆读书分享会");
        // Cleared first, so the check below sees only media handed over by this click.
        MsgScreens.ShadowShareAction.lastMedia = null;
        click(detail.findViewById(R.id.nav_right));
        UMWeb web = (UMWeb) MsgScreens.ShadowShareAction.lastMedia;
        assertNotNull(web);
        // field reads private fields of the share objects: the title, a link ending in the
        // activity's share path, and a thumbnail whose source ends in the activity's image path.
        assertEquals("图书馆读书分享会", MsgScreens.field(web, "title"));
        assertTrue(((String) MsgScreens.field(web, "url")).endsWith("/share/activity/731"));
        Object thumb = MsgScreens.field(web, "thumb");
        assertTrue(((String) MsgScreens.field(thumb, "source")).endsWith("/img/activity-731.png"));
        // The share still ends in its error toast here, after the media was handed over.
        assertEquals("分享出错了!", TestSupport.lastToast());
    }
}
