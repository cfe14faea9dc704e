/*
 * Tests the 我的 tab inside HomeActivity. Profile fields come from the stub Store and reload on a
 * pull-down or an UpdateUserMessage posted on RxBus. After a logout and a recreate, the restored
 * tab shows no loading dialog. The test also checks that each entry starts its page, and that the
 * service entry asks for CALL_PHONE, then confirms and dials. Store objects are changed in place,
 * so the next load returns the new values.
 */
package org.lorlavik.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.lorlavik.app.mine.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.mall.cart.CartActivity;
import org.lorlavik.app.ui.mall.integral.IntegralMallHomeActivity;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.mine.address.AddressListActivity;
import org.lorlavik.app.ui.mine.help.HelpActivity;
import org.lorlavik.app.ui.mine.notice.NoticeActivity;
import org.lorlavik.app.ui.mine.setting.CertificationActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** The 我的 tab shows the profile, reloads it and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void profileShowsAndReloads() throws Exception {
        // This keeps a reference to customer 7 in the Store, so setting its fields below changes
        // what the next load returns.
        Store.Customer me = store(7).customers.stream().filter(c -> c.id == 7).findFirst().get();
        View root = mine(openMine(7));
        assertEquals("新用户", text(root, R.id.tvNickname));
        assertEquals("0", text(root, R.id.tvDonaNum));
        assertEquals("0.0", text(root, R.id.tvDonaAmount));
        assertEquals("70", text(root, R.id.tvWelfarePoint));

        // Pulled down, the layout calls the listener the tab gave it.
        me.nickName = "下拉之后";
        me.integral = 75;
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout offers no public way to fire a pull. The listener the tab set is read
        // from the private mListener field and called after setRefreshing(true), as a real pull
        // would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        until(() -> text(root, R.id.tvNickname).equals("下拉之后"));
        assertEquals("75", text(root, R.id.tvWelfarePoint));
        // The tab must clear the spinner once the reload has finished.
        assertFalse(swipe.isRefreshing());

        me.nickName = "新用户";
        // Only the bus message triggers this reload; putting the nickname back is what shows that
        // it happened.
        RxBus.getInstance().post(new UpdateUserMessage());
        until(() -> text(root, R.id.tvNickname).equals("新用户"));
    }

    /** After a logout, the tab a recreated screen restores shows no loading overlay. */
    @Test
    public void aTabRestoredAfterLogoutShowsNoLoading() throws Exception {
        store(1);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        ((RadioGroup) screen.get().findViewById(R.id.mRadioGroup)).check(R.id.mine);
        // The test waits for a loaded profile so that the tab has finished one load before the
        // logout.
        until(() -> mine(screen.get()) != null && text(mine(screen.get()), R.id.tvNickname).length() > 0);
        LoginUtil.getInstance().logout();
        // recreate destroys and rebuilds the activity, and the fragment tagged "mine" is restored.
        screen.recreate();
        until(() -> mine(screen.get()) != null);
        // The Mine tab's own overlay: the restored Home tab shows its own while it loads.
        Field overlay = BaseFragment.class.getDeclaredField("loadingView");
        overlay.setAccessible(true);
        Dialog loading = (Dialog) overlay.get(screen.get().getSupportFragmentManager().findFragmentByTag("mine"));
        assertFalse(loading != null && loading.isShowing());
    }

    @Test
    public void entriesOpenTheirPagesAndServiceDials() {
        HomeActivity home = openMine(1);
        View root = mine(home);
        int[] entries = {R.id.public_welfare_point, R.id.kindness_bucket, R.id.attend_act, R.id.volunteer,
                R.id.address, R.id.help, R.id.notice, R.id.certification};
        Class<?>[] pages = {IntegralMallHomeActivity.class, CartActivity.class, ActActivity.class,
                VolunteerActivity.class, AddressListActivity.class, HelpActivity.class, NoticeActivity.class,
                CertificationActivity.class};
        // entries[i] must open pages[i]. Each getNextStartedActivity consumes one intent, so every
        // tap is matched with its own intent.
        for (int i = 0; i < entries.length; i++) {
            root.findViewById(entries[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        root.findViewById(R.id.kf).performClick();
        // The call entry first requests a runtime permission, which Robolectric records as a
        // started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        grant(home, Manifest.permission.CALL_PHONE);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定联系客服吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call starts only after the confirm, possibly later, so the test peeks until an
        // intent exists and then consumes it.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled data must equal the kf string resource exactly.
        assertEquals(home.getString(R.string.kf), call.getDataString());
    }
}
