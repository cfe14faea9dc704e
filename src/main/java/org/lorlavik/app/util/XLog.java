package org.lorlavik.app.util;

import android.util.Log;

/**
 * Debug-only logging under one tag; values are written with String.valueOf.
 */
public class XLog {
    private static final boolean DEBUG = true;
    private static final String TAG = "XLog";

    public static void showLogInfo(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void showLogInfo(String tag, Object value) {
        if (DEBUG) {
            Log.d(TAG, tag + ": " + String.valueOf(value));
        }
    }
}
