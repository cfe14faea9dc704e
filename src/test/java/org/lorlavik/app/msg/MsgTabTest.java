/*
 * Robolectric tests drive the message tab and its news, notice and share screens against the test
 * server. Each expectation comes straight from that server's Store: released items only, newest
 * first, by the same rules the helpers below apply. Each test then compares the expectation with
 * what the views show and with the intents the screens start. The store is read and never changed
 * here. The test that replaces the RxJava IO scheduler puts the default back in a finally block,
 * and the share tests clear the static captured media before clicking, so neither leaks into other
 * tests.
 */
package org.lorlavik.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.msg.MsgScreens.click;
import static org.lorlavik.app.msg.MsgScreens.openMsg;
import static org.lorlavik.app.msg.MsgScreens.row;
import static org.lorlavik.app.msg.MsgScreens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.fund.FundActivity;
import org.lorlavik.app.ui.msg.news.NewsActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.ui.msg.notice.NoticeListActivity;
import org.lorlavik.app.ui.msg.volunteer.VolunteerActivity;
import org.lorlavik.app.ui.widget.LoadingView;
import org.lorlavik.app.ui.widget.TitleView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The Msg tab's home, news by category, notices and sharing a news item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4500dp", shadows = MsgScreens.ShadowShareAction.class)
public class MsgTabTest {
    /**
     * Backing data of the test server the screens load from; the tests only read it to build their
     * expected lists.
     */
    private Store store;

    @Before
    public void setUp() {
        // Taken from the same server the activities query, so the expected lists come from the
        // data they actually receive.
        store = TestSupport.server().store();
    }

    /**
     * Keeps released news, with category 0 standing for every category, then sorts by at in
     * descending order. For example, items with at 3, 1 and 2 in category 2 come back as 3, 2, 1.
     */
    private List<Store.News> newsNewestFirst(int category) {
        return store.news.stream().filter(n -> n.released && (category == 0 || n.categoryId == category))
                .sorted(Comparator.comparingDouble((Store.News n) -> n.at).reversed()).collect(Collectors.toList());
    }

    /**
     * Same ordering as newsNewestFirst, but notices have no category, so only the released flag
     * filters.
     */
    private List<Store.Notice> noticesNewestFirst() {
        return store.notices.stream().filter(n -> n.released)
                .sorted(Comparator.comparingDouble((Store.Notice n) -> n.at).reversed()).collect(Collectors.toList());
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call reads only
     * the start that followed the previous call; if nothing was started, the null intent makes the
     * test fail.
     */
    private static String opened(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void msgHomeShowsEverySectionAndOpensItsScreens() {
        // One pass over the whole Msg home: sections, data, refresh, then every entry point and
        // the screen it opens.
        HomeActivity home = TestSupport.start(HomeActivity.class);
        RecyclerView list = openMsg(home);
        List<String> texts = TestSupport.texts(list);
        long banners = store.banners.stream().filter(b -> "msg".equals(b.position)).count();
        // The banner indicator reads "1/N", where N counts banners positioned "msg"; three such
        // banners give "1/3".
        assertTrue(texts.contains("1/" + banners));
        // Adapter position 1 is the row of five tiles; its child order matches the screens array
        // further down.
        ViewGroup tiles = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(5, tiles.getChildCount());
        TextView date = list.findViewById(R.id.tv_date);
        // Expects one or two digits, a line break, then four digits.
        assertTrue(date.getText().toString().matches("\\d{1,2}\n\\d{4}"));
        ViewGroup marquee = list.findViewById(R.id.marquee_view);
        // The marquee's first child must carry the newest released notice.
        Store.Notice newest = noticesNewestFirst().get(0);
        assertEquals(newest.title, ((TextView) marquee.getChildAt(0)).getText().toString());
        assertTrue(texts.contains("山区助学徒步行") && texts.contains("社区垃圾分类宣传"));
        List<String> titles = new ArrayList<>();
        List<View> titleViews = new ArrayList<>();
        // Only attached children are visited; the tall screen from the class's qualifier lets
        // every section be attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TitleView) {
                titleViews.add(list.getChildAt(i));
                titles.add(TestSupport.texts(list.getChildAt(i)).get(0));
            }
        }
        assertEquals(List.of("公益活动", "新闻资讯"), titles);
        // The ten newest items across all categories; subList throws if the store has fewer than
        // ten.
        List<Store.News> news = newsNewestFirst(0).subList(0, 10);
        for (Store.News n : news) {
            assertTrue(n.title, texts.contains(n.title));
        }

        // Waiting until refreshing stops ensures the reloaded rows are bound before anything is
        // clicked.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        MsgScreens.pull(refresh);
        settle(() -> !refresh.isRefreshing());

        Class<?>[] screens = {ActActivity.class, VolunteerActivity.class, NoticeListActivity.class,
                NewsActivity.class, FundActivity.class};
        // Tile i must open screens[i]; opened consumes each start, so one iteration cannot see
        // another's intent.
        for (int i = 0; i < screens.length; i++) {
            click(tiles.getChildAt(i));
            assertEquals(screens[i].getName(), opened(home));
        }
        click(row(list, "山区助学徒步行"));
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(702, card.getIntExtra("id", 0));
        // The tenth newest item, the last news row of the home list.
        click(row(list, news.get(9).title));
        Intent newsRow = shadowOf(home).getNextStartedActivity();
        assertEquals(news.get(9).id, newsRow.getIntExtra(NewsDetailActivity.KEY_NEWS_ID, 0));
        click(marquee.getChildAt(0));
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(newest.id, notice.getIntExtra("id", -1));
        // Starting the notice list with that intent shows the one notice, proven by its author
        // appearing.
        NoticeListActivity detail = TestSupport.start(NoticeListActivity.class, notice);
        settle(() -> TestSupport.shows(detail, newest.author));
        click(list.findViewById(R.id.tv_more));
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link opens the full list, so unlike the marquee click it carries no id.
        assertFalse(more.hasExtra("id"));
        // Section headers, in the order asserted above, open the activity list and the news list.
        click(titleViews.get(0));
        assertEquals(ActActivity.class.getName(), opened(home));
        click(titleViews.get(1));
        assertEquals(NewsActivity.class.getName(), opened(home));
    }

    @Test
    public void newsTabsPageTheirCategoryAndOpenTheArticle() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ViewGroup tiles = (ViewGroup) openMsg(home).findViewHolderForAdapterPosition(1).itemView;
        // Tile 3 opens NewsActivity, as in the screens array of the first test.
        click(tiles.getChildAt(3));
        NewsActivity activity = TestSupport.startNext(home, NewsActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        String[] names = activity.getResources().getStringArray(R.array.newsarray);
        // One tab per entry of the news string array.
        assertEquals(names.length, tabs.getTabCount());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // The first page holds ten items; waiting also for the None state means load-more starts
        // from an idle layout.
        settle(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // A single load-more must bring the list to every released news item.
        settle(() -> list.getAdapter().getItemCount() == newsNewestFirst(0).size()
                && refresh.getState() == RefreshState.None);

        // Tab 2 is checked against category 2, and the category-1 check that follows shows the old
        // rows were replaced, not appended.
        tabs.getTabAt(2).select();
        List<Store.News> category = newsNewestFirst(2);
        settle(() -> list.getAdapter().getItemCount() == category.size()
                && TestSupport.texts(list).contains(category.get(0).title));
        assertFalse(TestSupport.texts(list).contains(newsNewestFirst(1).get(0).title));

        Store.News first = category.get(0);
        click(row(list, first.title));
        NewsDetailActivity detail = TestSupport.startNext(activity, NewsDetailActivity.class);
        settle(() -> TestSupport.shows(detail, first.title));
        assertTrue(TestSupport.shows(detail, first.author));
        TextView time = detail.findViewById(R.id.tv_createtime);
        // The date must have the four-two-two digit, dash-separated shape.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(TestSupport.shows(detail, "阅读量:" + first.views));
        WebView article = detail.findViewById(R.id.tv_content);
        // The body goes into the WebView through loadDataWithBaseURL, whose data must contain the
        // item's note.
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains(first.note));
    }

    @Test
    public void noticeListPullsEarlierPagesOnTopThenSaysNoMoreAndOpensANotice() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ViewGroup tiles = (ViewGroup) openMsg(home).findViewHolderForAdapterPosition(1).itemView;
        click(tiles.getChildAt(2));
        NoticeListActivity activity = TestSupport.startNext(home, NoticeListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<Store.Notice> notices = noticesNewestFirst();
        // The first page holds nine notices.
        settle(() -> list.getAdapter().getItemCount() == 9);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        MsgScreens.pull(refresh);
        Store.Notice next = notices.get(9);
        // After one pull, earlier notices arrive on top: the list holds up to 18, the tenth newest
        // sits on the first attached row, and the newest is kept.
        settle(() -> list.getAdapter().getItemCount() == Math.min(notices.size(), 18)
                && TestSupport.texts(list.getChildAt(0)).contains(next.title));
        assertTrue(TestSupport.texts(list).contains(notices.get(0).title));
        // The second pull finds nothing further, so a toast is shown and the spinner stops.
        MsgScreens.pull(refresh);
        assertEquals("没有更多公告了", TestSupport.lastToast());
        assertFalse(refresh.isRefreshing());

        // A row bound before the pull opens its own notice, not the one now at its old position.
        Store.Notice first = notices.get(0);
        click(row(list, first.title));
        settle(() -> TestSupport.shows(activity, first.author));
        assertTrue(TestSupport.shows(activity, first.title));
        WebView content = activity.findViewById(R.id.tv_content);
        // The detail is shown inside the list activity itself, with the notice's HTML containing
        // its title.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(first.title));
    }

    @Test
    public void sharingANewsItemAsksForStorageThenHandsTitleAndLink() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        Store.News first = newsNewestFirst(0).get(0);
        click(row(openMsg(home), first.title));
        NewsDetailActivity detail = TestSupport.startNext(home, NewsDetailActivity.class);
        settle(() -> TestSupport.shows(detail, first.title));
        // Clearing the static capture stops a value left by an earlier test from passing the null
        // check.
        MsgScreens.ShadowShareAction.lastMedia = null;
        click(detail.findViewById(R.id.nav_right));
        // Sharing first asks for storage with code 8, the same code handed back in the callback
        // below, and nothing is shared yet.
        assertEquals(8, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertNull(MsgScreens.ShadowShareAction.lastMedia);

        // The permission is granted both in the shadow application and through the callback, so
        // the share proceeds past the check.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The shadowed share action captured the media; MsgScreens.field reads its title and url
        // by reflection.
        UMWeb web = (UMWeb) MsgScreens.ShadowShareAction.lastMedia;
        assertEquals(first.title, MsgScreens.field(web, "title"));
        assertTrue(((String) MsgScreens.field(web, "url")).endsWith("/share/news/" + first.id));
        // The run still ends on the share-error toast, which the test expects as the outcome under
        // Robolectric.
        assertEquals("分享出错了!", TestSupport.lastToast());
    }

    @Test
    public void sharingBeforeTheArticleHasLoadedSaysItCannot() {
        // Granting storage up front means the click reaches the loaded-content check rather than a
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra(NewsDetailActivity.KEY_NEWS_ID, newsNewestFirst(0).get(0).id);
        // The activity is only created, never started, so the article has not been loaded when the
        // share icon is clicked.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).create().get();
        MsgScreens.ShadowShareAction.lastMedia = null;
        detail.findViewById(R.id.nav_right).performClick();
        assertEquals("内容无法分享", TestSupport.lastToast());
        assertNull(MsgScreens.ShadowShareAction.lastMedia);
    }

    @Test
    public void aTabPickedWhileTheFirstPageLoadsShowsOnlyItsOwnNews() {
        // Requests wait until the test lets them go, so the tab is picked while the first page is asked for.
        TestScheduler io = new TestScheduler();
        // Every IO-scheduled request now waits on the TestScheduler until triggerActions releases
        // it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
            SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
            // Waiting for the Refreshing state confirms the first page request is queued before
            // the tab changes.
            settle(() -> refresh.getState() == RefreshState.Refreshing);
            ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(2).select();
            // Both the first-page answer and the category request are released together; the list
            // must still end up with category 2 only.
            io.triggerActions();
            settle(() -> refresh.getState() == RefreshState.None);
            List<String> category = newsNewestFirst(2).stream().map(n -> n.title).collect(Collectors.toList());
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            assertEquals(category.size(), list.getAdapter().getItemCount());
            assertTrue(TestSupport.texts(list).containsAll(category));
        } finally {
            // Passing null restores RxJava's default IO scheduler, so later tests run with real
            // threads.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void recreatedNewsAndNoticeScreensKeepOneList() {
        for (Class<? extends FragmentActivity> type : List.of(NewsActivity.class, NoticeListActivity.class)) {
            // recreate mimics a configuration change; each activity type must then hold exactly
            // one fragment in the R.id.fragment container.
            FragmentActivity activity = Robolectric.buildActivity(type).setup().recreate().get();
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.fragment).collect(Collectors.toList());
            assertEquals(type.getSimpleName(), 1, shown.size());
        }
    }

    @Test
    public void aNewsArticleThatFailsToLoadEndsItsSpinner() {
        // With the server down, the article request fails.
        TestSupport.serverDown();
        Intent intent = new Intent().putExtra(NewsDetailActivity.KEY_NEWS_ID, newsNewestFirst(0).get(0).id);
        Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        // The loading dialog is shown for the request and must close once the failure arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingView);
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
