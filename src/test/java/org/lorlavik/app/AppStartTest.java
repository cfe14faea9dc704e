/*
 * Robolectric tests that start HomeActivity against the stub server and check which tab fragment
 * is visible. One test checks the home tab on launch, one checks that checking radio buttons swaps
 * the visible fragment, and one checks that Back first shows a toast and only a second press
 * finishes the activity.
 */
package org.lorlavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.home.HomeFragment;
import org.lorlavik.app.ui.loveDonation.LoveDonationFragment;
import org.lorlavik.app.ui.mall.MallFragment;
import org.lorlavik.app.ui.msg.MsgFragment;
import org.robolectric.RobolectricTestRunner;

/** The app starts to its Home tab, switches tabs and leaves with Back. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Points the app at the stub server and renews RxBus, LoginUtil and FileProvider's path
        // cache, so nothing from an earlier test carries over.
        TestSupport.server();
    }

    private static Fragment shown(HomeActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment counts as shown only when it is added and not hidden, so tabs that stay in
        // the manager but are hidden give null.
        return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
    }

    @Test
    public void startShowsHomeTab() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);
        assertNotNull(MyApplication.getWxApi());
        assertTrue(shown(activity, "home") instanceof HomeFragment);
    }

    @Test
    public void tabsSwitch() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);
        RadioGroup tabs = activity.findViewById(R.id.mRadioGroup);
        tabs.check(R.id.msg);
        // The message tab's fragment is tagged "news"; waitFor idles the main looper until it
        // shows, failing after 20 seconds.
        TestSupport.waitFor(() -> shown(activity, "news") instanceof MsgFragment);
        tabs.check(R.id.donation);
        TestSupport.waitFor(() -> shown(activity, "donation") instanceof LoveDonationFragment);
        tabs.check(R.id.mall);
        TestSupport.waitFor(() -> shown(activity, "mall") instanceof MallFragment);
        assertEquals(null, shown(activity, "home"));
    }

    @Test
    public void backTwiceLeaves() {
        HomeActivity activity = TestSupport.start(HomeActivity.class);
        activity.onBackPressed();
        assertEquals("再按一次退出!", TestSupport.lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
