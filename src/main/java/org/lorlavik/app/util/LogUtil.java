package org.lorlavik.app.util;

import android.util.Log;

/**
 * Logcat output behind a debug switch. A null message is logged as "null", because callers pass
 * throwable.getMessage() and Log itself rejects null.
 */
public class LogUtil {
    private static final boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
