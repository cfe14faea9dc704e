/*
 * Checks the Home tab's feed, which is built from several server requests: every section appears,
 * a pull reloads them, and its rows open the right screens. It also checks that the love list
 * turns only while Home is alive, and that the function grid switches tabs or opens features. Two
 * tests make the IO scheduler run inline so that replies arrive in request order, and tearDown
 * resets that hook. An adapter observer posts a check at the front of the main queue on each
 * change, recording whether every section was present at the moment the feed was shown. pull
 * reaches the refresh listener by reflection.
 */
package org.lorlavik.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.adapter.ItemViewType;
import org.lorlavik.app.ui.fund.FundActivity;
import org.lorlavik.app.ui.home.HomeFragment;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;
import org.lorlavik.app.ui.mine.donationRecord.DonationRecordActivity;
import org.lorlavik.app.ui.msg.news.NewsActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.ui.msg.notice.NoticeListActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** The Home tab's feed and its function grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Set per test from the stub server; a test that changes its lists puts them back in a finally
     * block.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store();
    }

    @After
    public void tearDown() {
        // Clears the scheduler hook that some tests set, so later tests get the normal IO
        // scheduler again.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Whether the feed has every section: the notices and the titles of love list, activities, news and goods. */
    private static boolean complete(RecyclerView.Adapter<?> feed) {
        // Only positions 2, 4, 6, 8 and 10 are checked. A feed shown before a section's reply has
        // come in would have a different type at one of them.
        int title = ItemViewType.TITLE.getValue();
        return feed.getItemViewType(2) == ItemViewType.NOTICE.getValue() && feed.getItemViewType(4) == title
                && feed.getItemViewType(6) == title && feed.getItemViewType(8) == title
                && feed.getItemViewType(10) == title;
    }

    /**
     * Pulls the feed down. A pull ends in the widget's spinner animation, which does not run here: this sets the
     * spinner and calls the listener itself.
     */
    private static SwipeRefreshLayout pull(HomeActivity home) throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        // mListener is a private field of SwipeRefreshLayout, and reading it by name ties this
        // helper to that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Returned while still refreshing, so callers can check that the reload turns the spinner
        // off.
        return refresh;
    }

    @Test
    public void feedShowsEverySectionRefreshesAndOpensItsItems() throws Exception {
        // Requests run one after the other, so their replies come back in the order asked, the goods last.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Built but not yet set up, so the lifecycle callback below is registered before the
        // fragment creates its view.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = controller.get();
        List<Boolean> shownComplete = new ArrayList<>();
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                                              @Nullable Bundle savedInstanceState) {
                // Only the Home fragment's list is watched; other tab fragments are ignored.
                if (f instanceof HomeFragment) {
                    RecyclerView list = v.findViewById(R.id.recyclerview);
                    list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            // Read as the screen would: right after the reply that showed the feed.
                            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(
                                    () -> shownComplete.add(complete(list.getAdapter())));
                        }
                    });
                }
            }
        }, false);
        // setup creates, starts and resumes the activity, which triggers the first load and so the
        // first entry in shownComplete.
        controller.setup();
        RecyclerView feed = HomeScreen.feed(home);
        // Waits only for the first showing; its value is checked together with the second after
        // the pull.
        TestSupport.waitFor(() -> !shownComplete.isEmpty());

        // Lays the list out tall enough that every row is bound before its texts are collected.
        HomeScreen.layoutTall(feed);
        List<String> texts = TestSupport.texts(feed);
        // One text from each part of the feed: search bar, banner counter, notice, grid, love
        // list, activities, news and goods.
        for (String shown : new String[]{"搜索", "1/3", "关于开展冬季送温暖活动的通知", "我要捐", "爱心榜", "公益活动",
                "山区助学徒步行", "新闻资讯", "爱心助学：百名山区女童重返课堂", "高山土豆 5kg"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        // Pulling down asks for every section again and shows the new love list.
        Store.Donation gift = new Store.Donation();
        // A new paid donation by customer 5, which the love list must show after the pull.
        gift.orderNo = "D19501";
        gift.customerId = 5;
        gift.money = 8.88;
        gift.paid = true;
        gift.at = 1;
        store.donations.add(gift);
        try {
            SwipeRefreshLayout refresh = pull(home);
            // The second entry comes from the reload, so the pull fetched and showed the whole
            // feed again.
            TestSupport.waitFor(() -> shownComplete.size() == 2);
            // The reload must turn the spinner off again.
            assertFalse(refresh.isRefreshing());
            // Row 5 is the love list, and its first two texts are the donor's name and the amount
            // 8.88 of the new donation.
            List<String> rank = TestSupport.texts(HomeScreen.row(feed, 5));
            assertEquals(Arrays.asList("陈静", "8.88"), rank.subList(0, 2));
        } finally {
            // Removed so the added donation does not show in other tests.
            store.donations.remove(gift);
        }
        // Each time the feed was shown, every section had come in.
        assertEquals(Arrays.asList(true, true), shownComplete);

        HomeScreen.tap(HomeScreen.row(feed, 2), "关于开展冬季送温暖活动的通知");
        // Each row opens its screen with the tapped item's id, under extra keys that differ by
        // screen: id, newid and key_product_id.
        assertEquals(501, HomeScreen.next(home, NoticeListActivity.class).getIntExtra("id", 0));
        HomeScreen.tap(HomeScreen.row(feed, 7), "山区助学徒步行");
        assertEquals(702, HomeScreen.next(home, ActDetailActivity.class).getIntExtra("id", 0));
        HomeScreen.tap(HomeScreen.row(feed, 9), "爱心助学：百名山区女童重返课堂");
        assertEquals(601, HomeScreen.next(home, NewsDetailActivity.class).getIntExtra("newid", 0));
        HomeScreen.tap(HomeScreen.row(feed, 11), "高山土豆 5kg");
        assertEquals(1101, HomeScreen.next(home, GoodsDetailActivity.class).getIntExtra("key_product_id", 0));
        // Title rows 6 and 8 carry 更多 links that open the full activity and news lists.
        HomeScreen.tap(HomeScreen.row(feed, 6), "更多");
        HomeScreen.next(home, ActActivity.class);
        HomeScreen.tap(HomeScreen.row(feed, 8), "更多");
        HomeScreen.next(home, NewsActivity.class);
        // The goods' title names the mall, and its 更多 switches to the Mall tab.
        assertTrue(TestSupport.texts(HomeScreen.row(feed, 10)).contains("商城"));
        HomeScreen.tap(HomeScreen.row(feed, 10), "更多");
        RadioGroup tabs = home.findViewById(R.id.mRadioGroup);
        // The tab switch is not immediate, so the test waits for it rather than checking at once.
        TestSupport.waitFor(() -> tabs.getCheckedRadioButtonId() == R.id.mall);
    }

    @Test
    @Config(qualifiers = "h2000dp") // the love list stays on screen
    public void loveListTurnsUntilHomeCloses() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView feed = HomeScreen.feed(controller.get());
        // Waits for a complete feed, because the love list's row at position 5 exists only once
        // every section has come in.
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0 && complete(feed.getAdapter()));
        View rank = HomeScreen.row(feed, 5);
        List<String> shown = TestSupport.texts(rank);
        // Advancing the main looper by 1.5 seconds must change what the love list shows, so it
        // turns at least once in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotEquals(shown, TestSupport.texts(rank));
        // After pause, stop and destroy, three more seconds leave the texts unchanged, so closing
        // Home stops the turning.
        controller.pause().stop().destroy();
        shown = TestSupport.texts(rank);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, TestSupport.texts(rank));
    }

    @Test
    public void feedAfterAFailedLoadWaitsForEverySectionAndLeavesOutAnEmptyOne() throws Exception {
        // Inline IO scheduling, so the failed first load finishes inside start.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Copied before clearing, so the seeded notices can be put back in finally.
        List<Store.Notice> notices = new ArrayList<>(store.notices);
        store.notices.clear();
        try {
            // The first load's love list fails: the server cannot read a record and answers with an error.
            store.donations.add(null);
            HomeActivity home;
            try {
                // Home starts while the null record makes the love list request fail.
                home = TestSupport.start(HomeActivity.class);
            } finally {
                store.donations.remove(null);
            }
            RecyclerView feed = HomeScreen.feed(home);
            // After the failed load the feed shows no rows at all, not even the sections whose
            // replies did arrive.
            assertEquals(0, feed.getAdapter().getItemCount());
            List<Boolean> shownWithLoveList = new ArrayList<>();
            // Registered after the failed load, so it records only what the pull shows.
            feed.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> shownWithLoveList.add(
                            feed.getAdapter().getItemViewType(4) == ItemViewType.TITLE.getValue()));
                }
            });
            // The pull must wait again for every section, the love list included, before it shows
            // anything.
            pull(home);
            TestSupport.waitFor(() -> !shownWithLoveList.isEmpty());
            // Exactly one showing, with the love list's title at position 4.
            assertEquals(Collections.singletonList(true), shownWithLoveList);
            // With no notices their row is the empty one; the goods show in their own row only.
            assertEquals(Collections.singletonList("暂无数据"), TestSupport.texts(HomeScreen.row(feed, 2)));
            // The goods at row 11 show that the positions did not shift, even though the notices
            // are empty.
            assertTrue(TestSupport.texts(HomeScreen.row(feed, 11)).contains("高山土豆 5kg"));
        } finally {
            // Restores the notices so other tests see them.
            store.notices.addAll(notices);
        }
    }

    @Test
    public void gridSwitchesTabsAndOpensFeatures() {
        // A Home destroyed before, as the one a rotation replaces, no longer switches its tabs.
        ActivityController<HomeActivity> gone = Robolectric.buildActivity(HomeActivity.class).setup();
        RadioGroup goneTabs = gone.get().findViewById(R.id.mRadioGroup);
        // Destroyed before the new Home starts; its tab bar is checked later to stay on home.
        gone.pause().stop().destroy();
        HomeActivity home = HomeScreen.start();
        // Row 3 is the function grid.
        View grid = HomeScreen.row(HomeScreen.feed(home), 3);
        RadioGroup tabs = home.findViewById(R.id.mRadioGroup);

        HomeScreen.tap(grid, "商城");
        TestSupport.waitFor(() -> tabs.getCheckedRadioButtonId() == R.id.mall);
        // The destroyed Home's tabs still show home, so the switch reached only the live activity.
        assertEquals(R.id.home, goneTabs.getCheckedRadioButtonId());
        HomeScreen.tap(grid, "捐赠");
        TestSupport.waitFor(() -> tabs.getCheckedRadioButtonId() == R.id.donation);
        HomeScreen.tap(grid, "敬请期待");
        // The toast text differs from the cell's label: the 敬请期待 cell is expected to toast 尽请期待.
        assertEquals("尽请期待", TestSupport.lastToast());

        // These cells open activities instead of switching tabs; next checks the class of each
        // started one in turn.
        HomeScreen.tap(grid, "志愿服务");
        HomeScreen.next(home, VolunteerActivity.class);
        HomeScreen.tap(grid, "资金使用");
        HomeScreen.next(home, FundActivity.class);
        HomeScreen.tap(grid, "捐赠记录");
        HomeScreen.next(home, DonationRecordActivity.class);
        HomeScreen.tap(grid, "活动");
        HomeScreen.next(home, ActActivity.class);
    }
}
