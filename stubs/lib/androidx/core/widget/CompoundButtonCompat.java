// Stand-in for androidx.core (CompoundButtonCompat): the one method flexbox 3.0.0 calls,
// forwarded to the support library's android.support.v4.widget.CompoundButtonCompat.
package androidx.core.widget;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public class CompoundButtonCompat {

    public static Drawable getButtonDrawable(CompoundButton button) {
        return android.support.v4.widget.CompoundButtonCompat.getButtonDrawable(button);
    }
}
