/*
 * Robolectric tests that log in as seeded customers, open the volunteer screens through real view
 * clicks and assert on the text, toasts and dialogs that follow. Every lookup goes through all(),
 * which walks the window's view tree depth first and keeps only shown TextViews whose whole text
 * matches. find, showing, row and click are built on it, and open() chains login, Home and the
 * 志愿服务 tile. Three tests replace RxJava's global io scheduler, and one also replaces its error
 * handler; each resets what it changed in a finally block so later tests run with the defaults.
 */
package org.lorlavik.app.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Volunteers and their teams, from the app's start against the stub server. Seed customers
 * of these tests: 81 not a volunteer, 82 refused, 83 volunteer without a team, 84 captain of team 81
 * with member 85, 86 captain of team 82 with 87 pending; 1 (team 1) is only read.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** The shown views whose text equals the given one, in layout order. */
    static List<View> all(View view, String text, List<View> out) {
        // A hidden view ends the walk for its whole subtree, so a VISIBLE child of a GONE parent
        // is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // The match is on the full text, not a substring. Buttons, check boxes and EditTexts are
        // TextViews too, so typed input can match as well. A null text becomes "null" through
        // String.valueOf.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first and pre-order: a parent is added before its children, and children are
            // visited in index order, which fixes which match counts as first.
            for (int i = 0; i < group.getChildCount(); i++) {
                all(group.getChildAt(i), text, out);
            }
        }
        // Returns the list it was given, so callers pass a fresh ArrayList each time.
        return out;
    }

    static View find(View root, String text) {
        List<View> found = all(root, text, new ArrayList<>());
        // Null when nothing shown carries the text; row() and showing() depend on this.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the first view showing the text that, or whose parent, takes clicks. */
    static void click(Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView(), text, new ArrayList<>())) {
            // Climbs from the matched view until it reaches a parent that is not a View, such as
            // the window root. For example, a label inside a clickable row makes the row get the
            // click.
            for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
                // Only the first clickable view in the chain is tapped. If a match has no
                // clickable ancestor at all, the next match is tried.
                if (((View) v).isClickable()) {
                    tap((View) v);
                    return;
                }
            }
        }
        // Reached only when no match has a clickable view anywhere above it.
        fail("nothing to click: " + text);
    }

    static void tap(View view) {
        // performClick runs the click listener at once; waitFor is then given a condition that
        // already holds.
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    /** The list row (or card part) holding the shown text. */
    static View row(Activity activity, String text) {
        // Gives the immediate parent only, and throws NullPointerException if the text is not
        // shown.
        return (View) find(activity.getWindow().getDecorView(), text).getParent();
    }

    static String text(View root, int id) {
        // Throws if the id is absent under root; waits elsewhere check for null before calling
        // this.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must equal the given text exactly before the positive button is pressed.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Opens the menu of the team detail screen and picks an entry. */
    static void menu(VolunteerActivity activity, int entry) {
        tap(activity.findViewById(R.id.nav_right));
        // The popup is taken from the application's shadow, so it must be the newest one opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(entry));
    }

    static boolean showing(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Logs in and opens the volunteer screen from the Home grid's 志愿服务. */
    static VolunteerActivity open(int customerId) {
        TestSupport.login(customerId);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        TestSupport.waitFor(() -> showing(home, "志愿服务"));
        click(home, "志愿服务");
        // startNext takes the activity that the click on home started.
        return TestSupport.startNext(home, VolunteerActivity.class);
    }

    @Test
    public void becomeVolunteer() {
        VolunteerActivity activity = open(81);
        TestSupport.waitFor(() -> showing(activity, "现在还不是志愿者，申请成为志愿者"));
        click(activity, "现在还不是志愿者，申请成为志愿者");
        assertTrue(activity.findViewById(R.id.addvoluntee).isShown());
        click(activity, "提交申请");
        // With nothing filled in, the unchecked agreement is reported before the empty name, so
        // the agreement is checked first.
        assertEquals("安全协议必须要勾选", TestSupport.lastToast());
        click(activity, "我已阅读并同意志愿者安全协议");
        click(activity, "提交申请");
        assertEquals("姓名不能为空", TestSupport.lastToast());
        int[] fields = {R.id.edt_name, R.id.edt_phone, R.id.edt_cardid, R.id.edt_address, R.id.edt_addressinfo,
                R.id.edt_emergencycontact, R.id.edt_emergencyphone};
        // Each field gets "周新" followed by its resource id, so every field holds a different
        // non-empty value.
        for (int id : fields) {
            ((EditText) activity.findViewById(id)).setText("周新" + id);
        }
        click(activity, "提交申请");
        TestSupport.waitFor(() -> showing(activity, "工作人员正在审核，请耐心等待"));
        // The application form is hidden once submitting succeeds.
        assertFalse(activity.findViewById(R.id.addvoluntee).isShown());

        VolunteerActivity again = open(81);
        // A second open of the same customer expects a different pending wording (审核中) from the
        // one shown right after submitting.
        TestSupport.waitFor(() -> showing(again, "工作人员正在审核中，请耐心等待"));
    }

    @Test
    public void statesAndLogin() {
        TestSupport.login(0);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(R.id.msg);
        TestSupport.waitFor(() -> showing(home, "志愿者"));
        click(home, "志愿者");
        VolunteerActivity volunteer = TestSupport.startNext(home, VolunteerActivity.class);
        LoginActivity login = TestSupport.startNext(volunteer, LoginActivity.class);
        // Once the login it opened succeeds, the screen shows what the user sees.
        tap(login.findViewById(R.id.tv_switch));
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        tap(login.findViewById(R.id.btn_login));
        // The activity that opened the login is still the one checked, so it must refresh after
        // the login succeeds.
        TestSupport.waitFor(() -> showing(volunteer, "阳光志愿队"));

        VolunteerActivity refused = open(82);
        TestSupport.waitFor(() -> showing(refused, "审核失败，请重新提交"));
        tap(refused.findViewById(R.id.tv_tips));
        // Tapping the refused hint must not bring back the application form.
        assertFalse(refused.findViewById(R.id.addvoluntee).isShown());
    }

    @Test
    public void volunteerHome() {
        TestSupport.login(1);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(R.id.msg);
        TestSupport.waitFor(() -> showing(home, "志愿者"));
        click(home, "志愿者");
        VolunteerActivity activity = TestSupport.startNext(home, VolunteerActivity.class);
        TestSupport.waitFor(() -> showing(activity, "阳光志愿队") && showing(activity, "青春先锋队"));
        View card = activity.findViewById(R.id.firstlayout);
        assertEquals("阳光志愿队", text(card, R.id.myteamname));
        assertEquals("爱心用户", text(card, R.id.myteamcapname));
        assertEquals("用阳光温暖每一个人", text(card, R.id.myteamsign));
        // At least two member rows must be laid out in the team card's member list.
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerviewmemeber)).getChildCount() >= 2);
        assertFalse(activity.findViewById(R.id.relativeLayout_create).isShown());
        assertTrue(activity.findViewById(R.id.tv_search_hint).isShown());
        // The other team's row shows its member count from its own tv_membernum.
        assertEquals("1", text(row(activity, "青春先锋队"), R.id.tv_membernum));
        // Search, my team and the team list: no empty rows under the list.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void createTeam() {
        VolunteerActivity activity = open(83);
        TestSupport.waitFor(() -> showing(activity, "创建队伍"));
        click(activity, "创建队伍");
        // The create form is not in the tree at first, so the wait checks the id before typing.
        TestSupport.waitFor(() -> activity.findViewById(R.id.edt_sogla) != null);
        tap(activity.findViewById(R.id.btn_commit));
        // Submitting with nothing filled reports the unchecked agreement.
        assertEquals("请勾选同意用户协议", TestSupport.lastToast());
        ((EditText) activity.findViewById(R.id.edt_name)).setText("晨光服务队");
        ((EditText) activity.findViewById(R.id.edt_sogla)).setText("点亮晨光");
        ((CheckBox) activity.findViewById(R.id.ch_agree)).setChecked(true);
        tap(activity.findViewById(R.id.btn_commit));
        TestSupport.waitFor(() -> showing(activity, "返回志愿服务"));
        click(activity, "返回志愿服务");
        // Checks for null first, because text() would throw before the card has been inflated.
        TestSupport.waitFor(() -> activity.findViewById(R.id.myteamname) != null
                && "晨光服务队".equals(text(activity.findViewById(R.id.firstlayout), R.id.myteamname)));
        assertEquals("点亮晨光", text(activity.findViewById(R.id.firstlayout), R.id.myteamsign));
    }

    @Test
    public void manageTeam() {
        VolunteerActivity activity = open(84);
        TestSupport.waitFor(() -> showing(activity, "进入详情"));
        click(activity, "进入详情");
        TestSupport.waitFor(() -> showing(activity, "陈员"));
        assertEquals("山风服务队", text(activity.getWindow().getDecorView(), R.id.tv_teamname));
        // The captain's row marks the captain, while member checkboxes stay hidden until edit
        // mode.
        assertTrue(row(activity, "冯队").findViewById(R.id.tv_teamquern).isShown());
        assertFalse(row(activity, "陈员").findViewById(R.id.cb_check).isShown());

        click(activity, "编辑");
        TestSupport.waitFor(() -> row(activity, "陈员").findViewById(R.id.cb_check).isShown());
        // In edit mode the captain's row shows a checkbox too.
        assertTrue(row(activity, "冯队").findViewById(R.id.cb_check).isShown());
        tap(row(activity, "陈员").findViewById(R.id.cb_check));
        click(activity, "删除");
        confirm("确定是否需要删除?");
        TestSupport.waitFor(() -> !showing(activity, "陈员"));
        assertTrue(showing(activity, "冯队"));
        // Removing one of two members leaves the count at 1.
        assertEquals("团队成员(1)", text(activity.getWindow().getDecorView(), R.id.tv_teammember));

        // One member left: no removal, only disbanding.
        click(activity, "删除");
        // The dialog is dismissed with its negative button, so nothing is removed.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        click(activity, "编辑");
        // With one member left, entering edit mode gives a toast instead.
        assertEquals("只有一个成员不能移除，请解散", TestSupport.lastToast());

        menu(activity, R.id.tv_exit);
        confirm("确定是否需要解散本群?");
        // After disbanding, the customer is back to the no-team state with the create entry.
        TestSupport.waitFor(() -> showing(activity, "创建队伍"));
        assertFalse(showing(activity, "山风服务队"));
    }

    @Test
    public void reviewJoinRequests() {
        // A volunteer screen that was opened and closed before acts on no later event.
        TestSupport.login(86);
        // Runs a full create to destroy lifecycle before the real screen is opened, so a destroyed
        // instance must not react to what follows.
        Robolectric.buildActivity(VolunteerActivity.class).setup().pause().stop().destroy();
        VolunteerActivity activity = open(86);
        TestSupport.waitFor(() -> showing(activity, "进入详情"));
        click(activity, "进入详情");
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_edit) != null);
        menu(activity, R.id.tv_review);
        TestSupport.waitFor(() -> showing(activity, "卫申"));
        // In review rows btn_commit is the agree button.
        TextView agree = row(activity, "卫申").findViewById(R.id.btn_commit);
        assertEquals("同意", agree.getText().toString());
        tap(agree);
        TestSupport.waitFor(() -> "已经加入".equals(TestSupport.lastToast()));
        // The same row's button must change its label once the join succeeds.
        TestSupport.waitFor(() -> "已同意".equals(text(row(activity, "卫申"), R.id.btn_commit)));
    }

    @Test
    public void anIndexThatFailsToLoadLeavesNoErrorUnhandled() {
        List<Throwable> unhandled = new ArrayList<>();
        // The TestScheduler holds io work until triggerActions, so the test decides when each
        // request runs.
        TestScheduler io = new TestScheduler();
        // Collects errors that RxJava could not deliver to any subscriber.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            TestSupport.login(1);
            VolunteerActivity activity = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
            // The first trigger runs only the requests made during setup.
            io.triggerActions();
            // The index screen that the answer opens asks a server that fails.
            TestSupport.serverDown();
            TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerview) != null);
            io.triggerActions();
            TestSupport.waitFor(() -> true);
            // Any error collected by the handler fails this equality.
            assertEquals(List.of(), unhandled);
        } finally {
            // These hooks are global, so they are reset even when an assertion fails.
            RxJavaPlugins.setErrorHandler(null);
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void teamDetailRecreatedOfflineTakesNoEditBeforeItsData() {
        TestSupport.login(1);
        ActivityController<VolunteerActivity> controller = Robolectric.buildActivity(VolunteerActivity.class).setup();
        TestSupport.waitFor(() -> showing(controller.get(), "进入详情"));
        click(controller.get(), "进入详情");
        TestSupport.waitFor(() -> showing(controller.get(), "李华"));
        // Only the recreated instance meets the failing server, while the first one already had
        // its member list.
        TestSupport.serverDown();
        VolunteerActivity again = controller.recreate().get();
        tap(again.findViewById(R.id.tv_edit));
        // The edit toggle must keep its 编辑 label when the team data did not load.
        assertEquals("编辑", text(again.getWindow().getDecorView(), R.id.tv_edit));
    }

    @Test
    public void recreatedScreenShowsItsFormOnce() {
        // Requests wait until the test lets them go, so the answer comes after the form was restored.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            TestSupport.login(82);
            ActivityController<VolunteerActivity> controller = Robolectric.buildActivity(VolunteerActivity.class).setup();
            // Lets the first answer through, so the refused form is shown before recreation.
            io.triggerActions();
            TestSupport.waitFor(() -> showing(controller.get(), "审核失败，请重新提交"));
            // Recreation restores the form from saved state before the held request is let
            // through.
            VolunteerActivity recreated = controller.recreate().get();
            io.triggerActions();
            TestSupport.waitFor(() -> true);
            // Exactly one copy may be shown, so both the restored form and the late answer
            // producing one would fail.
            assertEquals(1, all(recreated.getWindow().getDecorView(), "审核失败，请重新提交", new ArrayList<>()).size());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
