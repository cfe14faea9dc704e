// Stand-in for Stetho (com.facebook.stetho): a plain stand-in; the debug bridge is not rebuilt,
// so initialising it does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
