/*
 * Holds one process-wide Handler bound to the main looper, so posted Runnables run on the UI
 * thread.
 */
package org.lorlavik.app.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    public static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
