package org.lorlavik.app.mall;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.mall.cart.CartActivity;
import org.lorlavik.app.ui.mall.detail.GoodsDetailActivity;

import stubserver.Store;

/** Walks the mall screens from the app's start, the way a user would. */
final class MallFlow {
    private static Store store;

    private MallFlow() {
    }

    /** The stub server's store (call first in @Before: TestSupport.server() resets the RxBus). */
    static Store store() {
        if (store == null) {
            store = TestSupport.server().store();
        }
        return store;
    }

    /** Like TestSupport.waitFor, but lets time pass, so animations run. */
    static void waitAnimated(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Starts the app on the tab (mall, mine) and waits for its view. */
    static HomeActivity openTab(int id, String tag) {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(id);
        TestSupport.waitFor(() -> tab(home, tag) != null);
        return home;
    }

    static View tab(HomeActivity home, String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** The mall tab once its sections are shown. */
    static View openMall(HomeActivity[] home) {
        home[0] = openTab(R.id.mall, "mall");
        View list = tab(home[0], "mall").findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> ((ViewGroup) list).getChildCount() > 1);
        return list;
    }

    /** Opens the goods card with that name on the mall tab. */
    static GoodsDetailActivity openGoods(String name) {
        HomeActivity[] home = new HomeActivity[1];
        click(find(openMall(home), name));
        return detail(home[0], name);
    }

    static GoodsDetailActivity detail(Activity from, String name) {
        GoodsDetailActivity detail = TestSupport.startNext(from, GoodsDetailActivity.class);
        TestSupport.waitFor(() -> name.contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        return detail;
    }

    /** Mine → 爱心篮, once the cart shows the line with that spec. */
    static CartActivity openCart(String spec) {
        HomeActivity home = openTab(R.id.mine, "mine");
        tab(home, "mine").findViewById(R.id.kindness_bucket).performClick();
        CartActivity cart = TestSupport.startNext(home, CartActivity.class);
        TestSupport.waitFor(() -> findOrNull(cart.findViewById(R.id.recyclerview_cart), spec) != null);
        return cart;
    }

    static TextView find(View root, String text) {
        TextView found = findOrNull(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** The first shown TextView under root whose text is exactly text. */
    static TextView findOrNull(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findOrNull(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the nearest view at or above v that reacts to clicks. */
    static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestSupport.waitFor(() -> true);
    }

    /** The row of a list (its direct child) that shows text. */
    static View row(View list, String text) {
        View v = find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A new cart line of customer 1, newest of all. */
    static Store.CartLine addCartLine(int productId, int attributeId, int number) {
        Store.CartLine line = new Store.CartLine();
        for (Store.CartLine l : store().cart) {
            line.id = Math.max(line.id, l.id + 1);
            line.at = Math.max(line.at, l.at + 1);
        }
        line.customerId = 1;
        line.productId = productId;
        line.attributeId = attributeId;
        line.number = number;
        store().cart.add(line);
        return line;
    }

    static Store.Product product(int id) {
        for (Store.Product p : store().products) {
            if (p.id == id) {
                return p;
            }
        }
        throw new AssertionError("no product " + id);
    }

    static Store.Attribute attribute(int id) {
        for (Store.Product p : store().products) {
            for (Store.Attribute a : p.attributes) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        throw new AssertionError("no attribute " + id);
    }

    /** A finger dragging down (dy > 0) or up (dy < 0) across the view. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = dy > 0 ? v.getHeight() / 4f : v.getHeight() * 3 / 4f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Pulls down. Robolectric draws nothing, so the spinner's animation end is delivered here. */
    static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        drag(layout, 600);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((Animation.AnimationListener) f.get(layout)).onAnimationEnd(null);
    }
}
