package org.lorlavik.app.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stands in for an image that is still loading: it draws whichever drawable it was last given, so
 * the placeholder can be swapped for the loaded picture. Its own bounds are set by the caller.
 */
public class MyDrawableWrapper extends Drawable {
    private Drawable drawable;

    public MyDrawableWrapper() {
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
    }
}
