package org.lorlavik.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;

/** Helpers for tests of the Home tab and the screens it opens. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Starts the app at its Home tab and waits until the feed is shown. */
    public static HomeActivity start() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        RecyclerView feed = feed(home);
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        return home;
    }

    public static RecyclerView feed(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.recyclerview);
    }

    /** Lays the list out tall enough for all its rows, then returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        layoutTall(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void layoutTall(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + 20000);
    }

    /** Taps the shown view with exactly this text, as a finger would: it or the parent that takes the click. */
    public static void tap(View root, String text) {
        View view = TestSupport.find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }


    /** The activity the given one started last, checked for its class. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Pulls the list's footer up, as at the end of the list, and lets its animation run. */
    public static void loadMore(SmartRefreshLayout layout) {
        layout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
