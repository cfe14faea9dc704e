// Stand-in for androidx.core (ViewCompat): the one method flexbox 3.0.0 calls, forwarded to the
// support library's android.support.v4.view.ViewCompat.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static int getLayoutDirection(View view) {
        return android.support.v4.view.ViewCompat.getLayoutDirection(view);
    }
}
