package org.lorlavik.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README: mvn -Pstart test): starts the stub server, starts the app as Android
 * would (the manifest's application class and launcher activity), waits until the home screen has
 * its data, prints the texts on screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen, so that the whole home feed is laid out, printed and drawn.
@Config(qualifiers = "w360dp-h2400dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + TestSupport.server().baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        View screen = activity.getWindow().getDecorView();

        TestSupport.waitFor(() -> homeItems(screen) > 6);
        // Pictures come from the stub server on Glide's threads: give them a moment.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);

        System.out.println("On screen:");
        for (String text : TestSupport.texts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static int homeItems(View root) {
        AtomicInteger count = new AtomicInteger();
        find(root, count);
        return count.get();
    }

    private static void find(View view, AtomicInteger count) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            count.addAndGet(((RecyclerView) view).getAdapter().getItemCount());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), count);
            }
        }
    }
}
