/*
 * Tests for FundActivity, reached from the home page's 资金使用 entry, and for the four pages its
 * tiles open. Each tile is checked on a new activity built from one start intent, and the activity
 * is destroyed before the next is built. Another test takes the server down and checks that every
 * failed page request is logged by FundPresenter rather than reaching RxJava's global error
 * handler, which tearDown resets afterwards.
 */
package org.lorlavik.app.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.donation.DonationScreens.clickText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.fund.FundActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The foundation's information, FundActivity and its four pages. */
@RunWith(RobolectricTestRunner.class)
public class FoundationInfoTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // RxJavaPlugins holds its error handler in static state, so the handler one test installs
        // would otherwise stay for the tests run after it.
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Opens a tile on a fresh FundActivity and checks the page it shows. The pages are single fragment instances,
     * so each FundActivity is destroyed before the next one takes them.
     */
    private static void tile(Intent start, String tile, Predicate<Fragment> shown) {
        ActivityController<FundActivity> controller = Robolectric.buildActivity(FundActivity.class, start).setup();
        FundActivity fund = controller.get();
        // The 合作伙伴 tile text means the main page with its tiles is in place.
        TestSupport.waitFor(() -> TestSupport.shows(fund, "合作伙伴"));
        clickText(fund.findViewById(R.id.fragment), tile);
        TestSupport.waitFor(() -> {
            Fragment page = fund.getSupportFragmentManager().findFragmentById(R.id.fragment);
            return page != null && page.getView() != null && shown.test(page);
        });
        controller.pause().stop().destroy();
    }

    private static String html(Fragment page) {
        WebView web = page.getView().findViewById(R.id.webview);
        // Gives an empty string while nothing has been loaded, so the page checks read false and
        // keep waiting rather than failing.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static boolean grid(Fragment page, String text) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // Needs at least two items as well as the text.
        return list.getAdapter().getItemCount() >= 2 && TestSupport.texts(list).contains(text);
    }

    @Test
    public void readFoundationInformation() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        TestSupport.waitFor(() -> TestSupport.shows(home, "资金使用"));
        clickText(home.findViewById(android.R.id.content), "资金使用");
        // The intent is taken from the home page rather than started, so every tile below gets a
        // new activity from the same intent.
        Intent start = shadowOf(home).getNextStartedActivity();
        assertTrue(start.getComponent().getClassName().equals(FundActivity.class.getName()));

        tile(start, "基金会简介", page -> html(page).contains("本基金会致力于助学、助医和产业扶贫"));
        tile(start, "组织架构", page -> html(page).contains("理事会、监事会、秘书处"));
        tile(start, "资质", page -> grid(page, "基金会法人登记证书"));
        tile(start, "合作伙伴", page -> grid(page, "山城爱心企业联盟"));

        // A restored screen shows its main page once, not twice on top of each other.
        ActivityController<FundActivity> restored = Robolectric.buildActivity(FundActivity.class, start).setup();
        restored.recreate();
        // Exactly one fragment may be attached after the recreate.
        assertEquals(1, restored.get().getSupportFragmentManager().getFragments().size());
        restored.pause().stop().destroy();
    }

    @Test
    public void pagesStayOpenWhenTheirRequestsFail() {
        // An error that no subscriber handles ends the app on a device.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        TestSupport.serverDown();
        String[] tiles = {"基金会简介", "组织架构", "资质", "合作伙伴"};
        for (int i = 0; i < tiles.length; i++) {
            // Failures add up across the loop because the list and the log are kept for the whole
            // test: the third tile, 资质, waits until three failures in total are counted.
            int failed = i + 1;
            tile(new Intent(), tiles[i],
                    page -> unhandled.size() + ShadowLog.getLogsForTag("FundPresenter").size() == failed);
        }
        // Every failure must have come through the FundPresenter log, none through the global
        // handler.
        assertEquals(List.of(), unhandled);
    }
}
