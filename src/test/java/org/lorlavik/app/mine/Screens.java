package org.lorlavik.app.mine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Helpers of the Mine-tab tests: the signed-in 我的 tab, waiting with the clock running, views by text. */
final class Screens {

    private Screens() {
    }

    /** The stub server's store, the customer signed in and its current user. Resets the RxBus. */
    static Store store(int customer) {
        Store store = TestSupport.server().store();
        store.lastUser = customer;
        TestSupport.login(customer);
        return store;
    }

    /** Starts the app signed in as the customer and opens the 我的 tab, once it shows the profile. */
    static HomeActivity openMine(int customer) {
        store(customer);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(R.id.mine);
        until(() -> mine(home) != null && text(mine(home), R.id.tvNickname).length() > 0);
        return home;
    }

    /** The 我的 tab's view, or null before it is made. */
    static View mine(HomeActivity home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("mine");
        return tab == null ? null : tab.getView();
    }

    /** Taps the 我的 tab's entry and starts the page it opened. */
    static <T extends Activity> T openFromMine(HomeActivity home, int entry, Class<T> page) {
        mine(home).findViewById(entry).performClick();
        return TestSupport.startNext(home, page);
    }

    /** Like TestSupport.waitFor, but the main looper's clock runs too (animations, delayed posts). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The shown TextView under root that reads exactly the text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        until(() -> find(root, text) != null);
        find(root, text).performClick();
    }

    /** The content of the latest dialog, once it is of the type and shown. */
    static View dialog(Class<? extends Dialog> type) {
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The list's row that shows the text (a TextView containing it), or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String s : TestSupport.texts(list.getChildAt(i))) {
                if (s.contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    static View waitRow(RecyclerView list, String text) {
        until(() -> row(list, text) != null);
        return row(list, text);
    }

    static void assertShows(View root, String... texts) {
        assertTrue(TestSupport.texts(root) + " lacks " + Arrays.toString(texts),
                TestSupport.texts(root).containsAll(Arrays.asList(texts)));
    }

    /** The view of the pager's page (its fragment), once made. */
    static View page(ViewPager pager, int index) {
        PagerAdapter adapter = pager.getAdapter();
        until(() -> pageView(adapter, index) != null);
        return pageView(adapter, index);
    }

    private static View pageView(PagerAdapter adapter, int index) {
        return adapter instanceof FragmentPagerAdapter
                ? ((FragmentPagerAdapter) adapter).getItem(index).getView()
                : ((FragmentStatePagerAdapter) adapter).getItem(index).getView();
    }

    /** Grants what the activity asked for last (which must include the permission) and answers it. */
    static void grant(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(permission));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }
}
