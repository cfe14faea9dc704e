package org.lorlavik.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.home.HomeScreen;
import org.lorlavik.app.msg.MsgScreens;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.ui.msg.news.NewsDetailActivity;
import org.lorlavik.app.ui.search.MultiSearchActivity;
import org.lorlavik.app.ui.search.SingleSearchActivity;
import org.lorlavik.app.util.SPUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The search bar of the Home tab: all categories, one category, the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server().store();
    }

    private static MultiSearchActivity openSearch(HomeActivity home) {
        HomeScreen.row(HomeScreen.feed(home), 0).performClick();
        return TestSupport.startNext(home, MultiSearchActivity.class);
    }

    private static void search(android.app.Activity screen, String key) {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(key);
        screen.findViewById(R.id.btn_search).performClick();
    }

    /** The texts of the list once it shows the text. */
    private static List<String> shown(RecyclerView list, String text) {
        TestSupport.waitFor(() -> {
            HomeScreen.layoutTall(list);
            return TestSupport.texts(list).contains(text);
        });
        return TestSupport.texts(list);
    }

    /** Taps the row showing the text right after its rows changed, checks that nothing opened, then lays the list out. */
    private static void tapBeforeLayout(Activity screen, RecyclerView list, String text) {
        View rows = TestSupport.find(list, text);
        while (!(rows instanceof RecyclerView)) {
            rows = (View) rows.getParent();
        }
        ((RecyclerView) rows).getAdapter().notifyDataSetChanged();
        HomeScreen.tap(rows, text);
        assertNull(shadowOf(screen).getNextStartedActivity());
        HomeScreen.layoutTall(list);
    }

    /** Runs the step while the server fails on articles (a record it cannot read), and waits for the screen's toast. */
    private void failing(Runnable step) {
        ShadowToast.reset();
        store.news.add(null);
        try {
            step.run();
            TestSupport.waitFor(() -> TestSupport.lastToast() != null);
        } finally {
            store.news.remove(null);
        }
    }

    @Test
    public void searchAllShowsCategoriesAndTheirTabs() {
        HomeActivity home = HomeScreen.start();
        MultiSearchActivity screen = openSearch(home);
        search(screen, "");
        assertEquals("请输入关键字", TestSupport.lastToast());

        search(screen, "助学");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> all = shown(list, "山区助学徒步行");
        for (String s : new String[]{"项目", "山区女童助学计划", "文章", "爱心助学：百名山区女童重返课堂", "活动"}) {
            assertTrue(s + " in " + all, all.contains(s));
        }
        // A tap on a category's rows after they changed, before their layout, does nothing.
        tapBeforeLayout(screen, list, "山区助学徒步行");
        HomeScreen.tap(list, "山区助学徒步行");
        assertEquals(702, HomeScreen.next(screen, ActDetailActivity.class).getIntExtra("id", 0));

        // A category's tab holds just that category, and its items open their own detail page.
        screen.findViewById(R.id.article).performClick();
        List<String> articles = shown(list, "爱心助学：百名山区女童重返课堂");
        assertEquals("文章", articles.get(0));
        assertFalse(articles.contains("山区女童助学计划"));
        HomeScreen.tap(list, "爱心助学：百名山区女童重返课堂");
        assertEquals(601, HomeScreen.next(screen, NewsDetailActivity.class).getIntExtra("newid", 0));
        screen.findViewById(R.id.activity).performClick();
        shown(list, "山区助学徒步行");
        HomeScreen.tap(list, "查看更多");
        Intent more = HomeScreen.next(screen, SingleSearchActivity.class);
        assertEquals(4, more.getIntExtra("type", 0));
        assertEquals("助学", more.getStringExtra("key"));
        screen.findViewById(R.id.product).performClick();
        assertEquals(Collections.singletonList("啥也没有,换个词试试!"), shown(list, "啥也没有,换个词试试!"));

        screen.findViewById(R.id.all).performClick();
        search(screen, "没有这样的词");
        assertEquals(Collections.singletonList("啥也没有,换个词试试!"), shown(list, "啥也没有,换个词试试!"));
    }

    @Test
    public void searchOneCategoryPagesAndKeepsHistory() {
        // Eleven articles, one more than a page.
        List<Store.News> articles = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            Store.News n = new Store.News();
            n.id = 19700 + i;
            n.title = String.format("分页测试文章%02d", i);
            n.note = "分页测试";
            n.released = true;
            n.at = -1000 - i;
            articles.add(n);
        }
        store.news.addAll(articles);
        try {
            HomeActivity home = HomeScreen.start();
            MultiSearchActivity screen = openSearch(home);
            search(screen, "分页测试");
            RecyclerView all = screen.findViewById(R.id.recyclerView);
            assertTrue(shown(all, "文章").contains("(11)"));
            HomeScreen.tap(all, "查看更多");
            SingleSearchActivity single = TestSupport.startNext(screen, SingleSearchActivity.class);
            RecyclerView list = single.findViewById(R.id.recyclerView);
            List<String> page = shown(list, "分页测试文章10");
            assertFalse(page.contains("分页测试文章11"));
            // A tap on rows that changed, before their layout, does nothing.
            tapBeforeLayout(single, list, "分页测试文章10");
            // A page or a search the server fails to answer is asked for again.
            SmartRefreshLayout refresh = single.findViewById(R.id.refresh);
            failing(() -> HomeScreen.loadMore(refresh));
            // The failed load-more's footer closes before the next one can start.
            MsgScreens.settle(() -> refresh.getState() == RefreshState.None);
            HomeScreen.loadMore(refresh);
            shown(list, "分页测试文章11");
            SingleSearchActivity paged = single;
            failing(() -> search(paged, "分页测试文章1"));
            search(paged, "分页测试文章1");
            shown(list, "分页测试文章10");

            // Another single search of articles offers the keyword from the history and searches it again.
            MultiSearchActivity again = openSearch(home);
            HomeScreen.tap(again.getWindow().getDecorView(), "文章");
            single = TestSupport.startNext(again, SingleSearchActivity.class);
            View history = single.findViewById(R.id.historyView);
            assertEquals(View.VISIBLE, history.getVisibility());
            HomeScreen.tap(history, "分页测试");
            shown(single.findViewById(R.id.recyclerView), "分页测试文章01");
            assertEquals(View.GONE, history.getVisibility());

            // 清除 empties the history.
            HomeScreen.tap(again.getWindow().getDecorView(), "文章");
            single = TestSupport.startNext(again, SingleSearchActivity.class);
            HomeScreen.tap(single.findViewById(R.id.historyView), "清除");
            assertEquals(View.GONE, single.findViewById(R.id.historyView).getVisibility());
            assertTrue(SPUtil.getHistoryList().isEmpty());
        } finally {
            store.news.removeAll(articles);
        }
    }
}
