// Stand-in for androidx.core (MarginLayoutParamsCompat): the two methods flexbox 3.0.0 calls,
// forwarded to the support library's android.support.v4.view.MarginLayoutParamsCompat.
package androidx.core.view;

import android.view.ViewGroup;

public class MarginLayoutParamsCompat {

    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return android.support.v4.view.MarginLayoutParamsCompat.getMarginStart(lp);
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return android.support.v4.view.MarginLayoutParamsCompat.getMarginEnd(lp);
    }
}
