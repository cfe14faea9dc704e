/*
 * Shows a short toast through the application context, so any component can call it; null or empty
 * text shows nothing.
 */
package org.lorlavik.app.util;

import android.text.TextUtils;
import android.widget.Toast;

import org.lorlavik.app.MyApplication;

public class ToastUtil {

    public static void showToast(String text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
