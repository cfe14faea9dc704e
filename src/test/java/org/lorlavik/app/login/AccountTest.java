/*
 * Tests the account and security screen and the phone, nickname and password screens it opens, all
 * against the stub server. Each test starts Home logged out through Flow, logs in by SMS or by
 * password, opens the account screen, and checks its rows before and after a change. Flow.setUp
 * and Flow.tearDown wrap every test. The helper account combines the SMS login with opening the
 * account screen, and saveAndExpect presses save and waits for the toast that each validation step
 * should give.
 */
package org.lorlavik.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.login.Flow.click;
import static org.lorlavik.app.login.Flow.row;
import static org.lorlavik.app.login.Flow.type;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.mine.setting.AccountSecurityActivity;
import org.lorlavik.app.ui.mine.setting.BindPhoneActivity;
import org.lorlavik.app.ui.mine.setting.ChangePhoneActivity;
import org.lorlavik.app.ui.mine.setting.NickNameActivity;
import org.lorlavik.app.ui.mine.setting.SetPasswordActivity;
import org.lorlavik.app.util.LoginUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Account and security with its phone, nickname and password screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Delegates to Flow, so every test here starts from the same preparation.
        Flow.setUp();
    }

    @After
    public void tearDown() {
        Flow.tearDown();
    }

    private static AccountSecurityActivity account(String phone, ActivityController<HomeActivity> home) {
        // SMS login with the given phone; the tests below expect an unknown phone to come back as
        // a fresh customer.
        Flow.smsLogin(home, phone);
        return Flow.openAccount(home.get());
    }

    private static void saveAndExpect(android.app.Activity activity, String toast) {
        click(activity, R.id.save_btn);
        // Waits for this exact toast, so a different message never satisfies the wait.
        TestSupport.waitFor(() -> toast.equals(TestSupport.lastToast()));
    }

    @Test
    public void accountSecurityShowsUserAndOpensScreens() {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        LoginActivity login = Flow.tapMine(home);
        // Switches the login screen to password login before the password is typed.
        click(login, R.id.tv_switch);
        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_password, "123456");
        click(login, R.id.btn_login);
        // The login screen finishing marks a successful login.
        TestSupport.waitFor(login::isFinishing);
        Flow.backToMine(home, "爱心用户");

        AccountSecurityActivity account = Flow.openAccount(home.get());
        // The phone row masks the middle four digits, so 13800000001 shows as 138****0001.
        assertEquals("138****0001", row(account, R.id.phone));
        assertEquals("爱心用户", row(account, R.id.nickname));
        assertEquals("已设置", row(account, R.id.password));
        // Each row opens its own screen, and the nickname screen starts filled with the current
        // nickname.
        click(account, R.id.phone);
        TestSupport.startNext(account, ChangePhoneActivity.class);
        click(account, R.id.nickname);
        NickNameActivity nick = TestSupport.startNext(account, NickNameActivity.class);
        assertEquals("爱心用户", Flow.text(nick, R.id.edit));
        click(account, R.id.password);
        TestSupport.startNext(account, SetPasswordActivity.class);
    }

    @Test
    public void bindPhoneWithoutOne() {
        // Seed customer 1201 has no phone; the server takes the last logged-in user as the caller.
        synchronized (Flow.store()) {
            // Set while holding the store's lock, before Home starts and sends any request.
            Flow.store().lastUser = 1201;
        }
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        TestSupport.login(1201);
        // Opens Mine directly, since the user is already logged in and no login screen is needed.
        home.get().findViewById(R.id.mine).performClick();
        Flow.showsMine(home, "待绑定用户");
        AccountSecurityActivity account = Flow.openAccount(home.get());
        assertEquals("未绑定", row(account, R.id.phone));
        click(account, R.id.phone);
        BindPhoneActivity bind = TestSupport.startNext(account, BindPhoneActivity.class);

        // A blank phone, a seven-digit phone and a valid phone with no code each give their own
        // toast, in that order of checks.
        type(bind, R.id.edt_phone, " ");
        saveAndExpect(bind, "手机号码不能为空");
        type(bind, R.id.edt_phone, "1391200");
        saveAndExpect(bind, "手机号码有误");
        String phone = "13912000011";
        type(bind, R.id.edt_phone, phone);
        saveAndExpect(bind, "验证不能为空");
        // Flow.code fills in the code for this phone. Binding then succeeds, closes the screen and
        // updates the phone row on the account screen behind it.
        Flow.code(bind, phone);
        saveAndExpect(bind, "绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("139****0011", row(account, R.id.phone));
        // The server now finds the same customer, 1201, by the new phone.
        assertEquals(1201, Flow.customer(phone).id);
        // The locally stored phone may change after the toast, hence the wait.
        TestSupport.waitFor(() -> phone.equals(LoginUtil.getInstance().getUserPhone()));
    }

    @Test
    public void changePhoneVerifiesOldThenBindsNew() {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        String old = "13912000012";
        AccountSecurityActivity account = account(old, home);
        click(account, R.id.phone);
        ChangePhoneActivity change = TestSupport.startNext(account, ChangePhoneActivity.class);
        // The change screen shows the current phone masked and needs a code for it before going
        // on.
        assertEquals("139****0012", Flow.text(change, R.id.edt_phone));
        Flow.code(change, old);
        click(change, R.id.save_btn);
        // It finishes once the old phone is verified, and the bind screen is the next activity it
        // started.
        TestSupport.waitFor(change::isFinishing);

        BindPhoneActivity bind = TestSupport.startNext(change, BindPhoneActivity.class);
        String phone = "13912000013";
        type(bind, R.id.edt_phone, phone);
        Flow.code(bind, phone);
        saveAndExpect(bind, "绑定成功");
        assertEquals("139****0013", row(account, R.id.phone));
        // The old phone no longer finds any customer while the new one does, so the number was
        // moved, not added.
        assertEquals(null, Flow.customer(old));
        assertTrue(Flow.customer(phone) != null);
    }

    @Test
    public void changeNickName() {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        AccountSecurityActivity account = account("13912000014", home);
        // A new SMS user gets a default nickname from the last four digits of the phone:
        // 13912000014 gives 用户0014.
        assertEquals("用户0014", row(account, R.id.nickname));
        // A page closed before the change takes no more updates.
        ActivityController<AccountSecurityActivity> closed =
                Robolectric.buildActivity(AccountSecurityActivity.class, account.getIntent()).setup().destroy();
        click(account, R.id.nickname);
        NickNameActivity nick = TestSupport.startNext(account, NickNameActivity.class);

        type(nick, R.id.edit, "  ");
        saveAndExpect(nick, "昵称不能为空");
        type(nick, R.id.edit, "新的昵称");
        saveAndExpect(nick, "修改成功");
        assertEquals("新的昵称", row(account, R.id.nickname));
        // The destroyed page keeps the old name, so the update reached only live pages.
        assertEquals("用户0014", row(closed.get(), R.id.nickname));
        Fragment mine = home.get().getSupportFragmentManager().findFragmentByTag("mine");
        // The Mine tab's nickname also changes, but not at once, so the test waits for it.
        TestSupport.waitFor(() -> "新的昵称".equals(
                ((TextView) mine.getView().findViewById(R.id.tvNickname)).getText().toString()));
    }

    @Test
    public void setPasswordThenLogInWithIt() {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        String phone = "13912000015";
        AccountSecurityActivity account = account(phone, home);
        assertEquals("未设置", row(account, R.id.password));
        click(account, R.id.password);
        SetPasswordActivity set = TestSupport.startNext(account, SetPasswordActivity.class);

        type(set, R.id.edt_phone, phone);
        Flow.code(set, phone);
        // Five characters is below the allowed six to sixteen, so that toast comes first; next
        // come two different passwords, then matching ones.
        type(set, R.id.edt_pwd, "12345");
        type(set, R.id.edt_pwd2, "12345");
        saveAndExpect(set, "密码位(6-16位)");
        type(set, R.id.edt_pwd, "secret88");
        type(set, R.id.edt_pwd2, "secret89");
        saveAndExpect(set, "两次密码不一致");
        type(set, R.id.edt_pwd2, "secret88");
        saveAndExpect(set, "密码设置成功");
        assertTrue(set.isFinishing());
        assertEquals("已设置", row(account, R.id.password));
        assertEquals("已设置", row(Flow.openAccount(home.get()), R.id.password)); // reopened, it says so too

        // Logs out, then logs in again with the new password, which proves the server stored it.
        LoginUtil.getInstance().logout();
        LoginActivity login = TestSupport.start(LoginActivity.class);
        click(login, R.id.tv_switch);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, "secret88");
        click(login, R.id.btn_login);
        TestSupport.waitFor(login::isFinishing);
        // The stored user id must equal the id the server holds for this phone.
        assertEquals(String.valueOf(Flow.customer(phone).id), LoginUtil.getInstance().getUserId());
    }
}
