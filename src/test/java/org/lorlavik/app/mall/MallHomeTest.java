/*
 * Robolectric tests of the mall tab and of the points mall, run against the stub server and
 * reached as a user would through MallFlow. Rows are read as their texts joined by "|". Store
 * fields are changed to check that pull-down reloads, paging and a failed page load behave, and
 * each change is undone in a finally block. Both tests end by opening a goods card from the list
 * and waiting for its detail title.
 */
package org.lorlavik.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.mall.integral.IntegralMallHomeActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** The mall tab and the points mall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MallHomeTest {

    @Before
    public void setUp() {
        // Same order as the other mall tests: the server first, then its store, then customer 1
        // signed in.
        TestSupport.server();
        MallFlow.store();
        TestSupport.login(1);
    }

    private static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // positions on the tall test screen can be read.
        return String.join("|", TestSupport.texts(list.findViewHolderForAdapterPosition(position).itemView));
    }

    @Test
    public void mallShowsSectionsReloadsAndOpensGoods() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        RecyclerView list = (RecyclerView) MallFlow.openMall(home);
        Store.Customer me = MallFlow.store().customers.get(0);
        // Position 0 is the banner, whose indicator reads "1/2"; position 1 ends with the
        // customer's points.
        assertEquals("1/2", row(list, 0));
        assertTrue(row(list, 1).endsWith("|" + me.integral));
        assertTrue(row(list, 3).contains("高山土豆 5kg"));
        assertTrue(row(list, 6).contains("苗绣围巾"));
        assertTrue(row(list, 8).contains("有机大米"));
        assertTrue(row(list, 10).contains("刺梨原浆"));
        assertTrue(row(list, 11).contains("茶叶礼盒"));

        // Pulling down loads the sections again: points changed on the server show up.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        int points = me.integral;
        // Raising the points by one gives a value only a reload can show: 500 in the store becomes
        // 501 on screen.
        me.integral = points + 1;
        try {
            // pullDown drags and then ends the spinner's animation by hand, which starts the
            // refresh.
            MallFlow.pullDown(refresh);
            assertTrue(refresh.isRefreshing());
            // The refresh counts as finished only when the spinner has stopped and row 1 shows the
            // new points.
            TestSupport.waitFor(() -> !refresh.isRefreshing() && row(list, 1).endsWith("|" + (points + 1)));
        } finally {
            me.integral = points;
        }

        // Position 6 is the row checked above to hold this goods' card.
        MallFlow.click(MallFlow.find(list.findViewHolderForAdapterPosition(6).itemView, "苗绣围巾"));
        MallFlow.detail(home[0], "苗绣围巾");
    }

    @Test
    public void pointsMallPagesRefreshesAndOpensGoods() {
        // Ten more points goods make a second page (pages hold ten).
        List<Store.Product> products = MallFlow.store().products;
        // The original size marks where the added products start, for the cleanup in finally.
        int before = products.size();
        Store.Attribute a = new Store.Attribute();
        // A single attribute with price 1 is shared by all ten new products.
        a.price = 1;
        for (int i = 1; i <= 10; i++) {
            Store.Product p = new Store.Product();
            // Ids 1901 to 1910, sorted 101 to 110, all in zone "JF".
            p.id = 1900 + i;
            p.sort = 100 + i;
            p.name = "积分好物" + i;
            p.onSale = true;
            p.zones.add("JF");
            p.attributes.add(a);
            products.add(p);
        }
        try {
            HomeActivity home = MallFlow.openTab(R.id.mine, "mine");
            // The points mall is entered from the mine tab's entry, as a user would.
            MallFlow.tab(home, "mine").findViewById(R.id.public_welfare_point).performClick();
            IntegralMallHomeActivity mall = TestSupport.startNext(home, IntegralMallHomeActivity.class);
            RecyclerView list = mall.findViewById(R.id.mRecyclerView);
            SmartRefreshLayout refresh = mall.findViewById(R.id.refreshLayout);
            // The layout takes a drag only once its first load has settled.
            MallFlow.waitAnimated(() -> MallFlow.findOrNull(list, "积分好物8") != null
                    && refresh.getState() == RefreshState.None);
            assertTrue(TestSupport.texts(MallFlow.row(list, "有机大米")).contains("¥20.00+200积分"));
            // The first page ends before 积分好物9, so 9 and 10 can only come from the next page.
            assertNull(MallFlow.findOrNull(list, "积分好物9"));

            // A failed load-more ends its spinner, and the next one asks for that page
            // again. The server fails on a product without specs.
            products.get(products.size() - 1).attributes.clear();
            // A long upward drag at the bottom of the list triggers load-more.
            MallFlow.drag(refresh, -1500);
            MallFlow.waitAnimated(() -> refresh.getState() == RefreshState.None);
            // Specs restored, so the retried page can load.
            products.get(products.size() - 1).attributes.add(a);

            MallFlow.drag(refresh, -1500);
            MallFlow.waitAnimated(() -> MallFlow.findOrNull(list, "积分好物10") != null
                    && refresh.getState() == RefreshState.None);

            // Back at the top, a pull down reloads from the first page.
            list.scrollToPosition(0);
            // A pull-down only takes effect at the top, so the test waits until the list cannot
            // scroll further up.
            TestSupport.waitFor(() -> !list.canScrollVertically(-1));
            MallFlow.drag(refresh, 1500);
            // After the reload only the first page is shown again: 积分好物10 is gone and 积分好物8 is
            // back.
            MallFlow.waitAnimated(() -> MallFlow.findOrNull(list, "积分好物10") == null
                    && MallFlow.findOrNull(list, "积分好物8") != null);

            MallFlow.click(MallFlow.find(list, "有机大米"));
            MallFlow.detail(mall, "有机大米");
        } finally {
            // Removes every product added from index before onward, even when an assertion failed.
            products.subList(before, products.size()).clear();
        }
    }
}
