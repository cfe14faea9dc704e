package org.lorlavik.app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.mine.setting.AccountSecurityActivity;
import org.lorlavik.app.ui.mine.setting.SettingActivity;
import org.lorlavik.app.util.LoginUtil;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Steps through the real screens that the login, settings and account tests share. */
final class Flow {

    private Flow() {
    }

    static StubServer server;

    /** For each test's @Before: TestSupport.server(), which also gives the test a fresh RxBus. */
    static void setUp() {
        server = TestSupport.server();
    }

    /** For each test's @After: logged out, and the server back on its default current user. */
    static void tearDown() {
        LoginUtil.getInstance().logout();
        synchronized (store()) {
            store().lastUser = 1;
        }
    }

    static Store store() {
        return server.store();
    }

    static Store.Customer customer(String phone) {
        synchronized (store()) {
            for (Store.Customer c : store().customers) {
                if (phone.equals(c.phone)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The app started logged out. Its controller stands for Android: pause and resume around the login. */
    static ActivityController<HomeActivity> startLoggedOut() {
        LoginUtil.getInstance().logout();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The right-hand sub-title of a SettingActionLineView row. */
    static String row(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.rightSubTitle)).getText().toString();
    }

    /** 获取验证码, then the code read from the server's store (as from the text message) into edt_code. */
    static void code(Activity activity, String phone) {
        String before = store().lastSmsCode(phone);
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.tv_code);
        // The screen's answer (its toast) has come too, so it can't land on a later step's toast.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts
                && store().lastSmsCode(phone) != null && !Objects.equals(before, store().lastSmsCode(phone)));
        type(activity, R.id.edt_code, store().lastSmsCode(phone));
    }

    /** 我的 while logged out: the login screen comes over the home screen. */
    static LoginActivity tapMine(ActivityController<HomeActivity> home) {
        home.get().findViewById(R.id.mine).performClick();
        home.pause();
        return TestSupport.startNext(home.get(), LoginActivity.class);
    }

    /** Logs in by SMS from the 我的 tab (a new phone registers a new customer) and returns to the Mine tab. */
    static void smsLogin(ActivityController<HomeActivity> home, String phone) {
        LoginActivity login = tapMine(home);
        type(login, R.id.edt_phone, phone);
        code(login, phone);
        click(login, R.id.btn_login);
        TestSupport.waitFor(login::isFinishing);
        backToMine(home, "用户" + phone.substring(7));
    }

    /** The login screen has closed: the home screen resumes on the Mine tab, which shows the user's name. */
    static void backToMine(ActivityController<HomeActivity> home, String nickName) {
        home.resume();
        showsMine(home, nickName);
    }

    static void showsMine(ActivityController<HomeActivity> home, String nickName) {
        TestSupport.waitFor(() -> {
            Fragment mine = home.get().getSupportFragmentManager().findFragmentByTag("mine");
            return mine != null && mine.isVisible()
                    && nickName.equals(((TextView) mine.getView().findViewById(R.id.tvNickname)).getText().toString());
        });
    }

    /** 设置 goes through Navigation: an implicit intent that the manifest's filter resolves to SettingActivity. */
    static SettingActivity openSettings(HomeActivity home) {
        home.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ResolveInfo target = home.getPackageManager().resolveActivity(next, 0);
        assertEquals(SettingActivity.class.getName(), target.activityInfo.name);
        return TestSupport.start(SettingActivity.class, next);
    }

    static AccountSecurityActivity openAccount(HomeActivity home) {
        SettingActivity settings = openSettings(home);
        settings.findViewById(R.id.account_security).performClick();
        return TestSupport.startNext(settings, AccountSecurityActivity.class);
    }
}
