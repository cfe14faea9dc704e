package org.lorlavik.app.msg;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMediaObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Helpers for the Msg tab and activity tests: the Msg home list, rows by text, pulls and shares. */
public final class MsgScreens {
    private MsgScreens() {
    }

    /** Like TestSupport.waitFor, but lets the clock run too (refresh animations, frames). */
    public static void settle(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps 资讯 on the app's start screen and waits until the Msg home list has loaded. */
    public static RecyclerView openMsg(HomeActivity home) {
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(R.id.msg);
        settle(() -> msgList(home) != null && msgList(home).getChildCount() > 3);
        return msgList(home);
    }

    static RecyclerView msgList(HomeActivity home) {
        android.support.v4.app.Fragment msg = home.getSupportFragmentManager().findFragmentByTag("news");
        return msg == null || msg.getView() == null ? null : msg.getView().findViewById(R.id.recyclerview);
    }

    /** From the app's start: the Msg tab's card of the named activity opens its detail page. */
    public static ActDetailActivity openActivity(String name) {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        click(row(openMsg(home), name));
        ActDetailActivity detail = TestSupport.startNext(home, ActDetailActivity.class);
        settle(() -> TestSupport.shows(detail, name));
        return detail;
    }

    /** Waits until the screen has started the given activity (after a server reply), then starts it. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        settle(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && type.getName().equals(next.getComponent().getClassName());
        });
        return TestSupport.startNext(from, type);
    }

    /** The shown TextView with exactly this text under root, or null. */
    public static TextView find(View root, String text) {
        return (TextView) TestSupport.find(root, text);
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull-down on a SwipeRefreshLayout: the spinner shows and its listener is told. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of a stand-in object (the share stand-ins keep what they carry to themselves). */
    public static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Records what a share carries, then lets the Umeng stand-in answer as it does. */
    @Implements(ShareAction.class)
    public static class ShadowShareAction {
        public static UMediaObject lastMedia;
        @RealObject
        private ShareAction real;

        @Implementation
        protected ShareAction withMedia(UMediaObject media) {
            lastMedia = media;
            return reflector(ShareActionReflector.class, real).withMedia(media);
        }
    }

    @ForType(ShareAction.class)
    interface ShareActionReflector {
        @Direct
        ShareAction withMedia(UMediaObject media);
    }
}
