/*
 * Drives the login screens end to end under Robolectric against the stub server, through Flow's
 * helpers: start HomeActivity logged out, tap 我的 to bring up LoginActivity, type into its fields
 * and click its buttons. Each test starts on the fresh server from Flow.setUp and ends with
 * Flow.tearDown, which logs out and puts the server's current user back, so the tests don't depend
 * on each other's order. The SMS test goes through the local input checks, a wrong code and then
 * the real code read from the store. The password test switches to the password form, and the
 * logout test goes through the settings page.
 */
package org.lorlavik.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.login.Flow.click;
import static org.lorlavik.app.login.Flow.type;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.login.normallogin.NormalLoginFragment;
import org.lorlavik.app.ui.mine.setting.SettingActivity;
import org.lorlavik.app.util.LoginUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logging in by SMS code and by password from the 我的 tab, and logging out in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Must come first: Flow keeps the server in a static field, and Flow.store() and every
        // helper that reads the store go through it.
        Flow.setUp();
    }

    @After
    public void tearDown() {
        // Leaves the app logged out and store().lastUser at 1, which is the state the next test's
        // startLoggedOut and password login expect.
        Flow.tearDown();
    }

    @Test
    public void smsLoginFromMineTab() {
        // The nickname comes from this phone: Flow gives "用户" + phone.substring(7), so 13912000001
        // gives 用户0001, as asserted at the end.
        String phone = "13912000001";
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        LoginActivity login = Flow.tapMine(home);
        // The tab the user was on stays checked under the login screen.
        assertEquals(R.id.home, ((RadioGroup) home.get().findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());

        // A seven-digit number is refused on the screen itself, so the phone_number_tip toast can
        // be read right after the click.
        type(login, R.id.edt_phone, "1391200");
        click(login, R.id.tv_code);
        assertEquals(login.getString(R.string.phone_number_tip), TestSupport.lastToast());
        type(login, R.id.edt_phone, phone);
        // With a full phone number but an empty code field, login is refused with the
        // wrong-number-or-code toast.
        click(login, R.id.btn_login);
        assertEquals("请输入正确的号码或者验证码", TestSupport.lastToast());

        // Flow.code waits for both the toast and a new code in the store before typing it, so the
        // send button is already counting down here.
        Flow.code(login, phone);
        TextView send = login.findViewById(R.id.tv_code);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后获取"));
        String code = Flow.text(login, R.id.edt_code);
        // Changes only the first digit, 9 to 0 and anything else to 9, so the typed code always
        // differs from the real one: for example 123456 becomes 923456.
        type(login, R.id.edt_code, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        click(login, R.id.btn_login);
        TestSupport.waitFor(() -> "验证码错误或已过期".equals(TestSupport.lastToast()));
        assertTrue(send.isEnabled());

        type(login, R.id.edt_code, code);
        click(login, R.id.btn_login);
        TestSupport.waitFor(login::isFinishing);
        // SMS login with a new phone registers a customer, and that customer's id in the store
        // becomes the logged-in user id, with no password set.
        assertEquals(String.valueOf(Flow.customer(phone).id), LoginUtil.getInstance().getUserId());
        assertFalse(LoginUtil.getInstance().isSetPassword());
        Flow.backToMine(home, "用户0001");
        // After login the Mine tab is checked, where before it the home tab stayed checked.
        assertEquals(R.id.mine, ((RadioGroup) home.get().findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void passwordLogin() {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        LoginActivity login = Flow.tapMine(home);
        // tv_switch swaps the form in R.id.fragment for NormalLoginFragment, which uses the same
        // edt_phone id.
        click(login, R.id.tv_switch);
        Fragment form = login.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(form instanceof NormalLoginFragment);

        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_password, "654321");
        click(login, R.id.btn_login);
        // Password 654321 is refused with a toast, and the user stays logged out.
        TestSupport.waitFor(() -> "账号或密码错误".equals(TestSupport.lastToast()));
        assertFalse(LoginUtil.getInstance().isLogin());

        type(login, R.id.edt_password, "123456");
        click(login, R.id.btn_login);
        TestSupport.waitFor(login::isFinishing);
        // 13800000001 with 123456 logs in as user 1, who has a password set and the nickname 爱心用户.
        assertEquals("1", LoginUtil.getInstance().getUserId());
        assertTrue(LoginUtil.getInstance().isSetPassword());
        Flow.backToMine(home, "爱心用户");
    }

    @Test
    public void logoutReturnsHome() {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        Flow.smsLogin(home, "13912000002");
        SettingActivity settings = Flow.openSettings(home.get());
        click(settings, R.id.logout);
        assertFalse(LoginUtil.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        Fragment tab = home.get().getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(tab.isVisible());
        assertEquals(R.id.home, ((RadioGroup) home.get().findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());
        // Tapping 我的 again expects LoginActivity to start next, which shows the logout took
        // effect.
        Flow.tapMine(home);
    }
}
