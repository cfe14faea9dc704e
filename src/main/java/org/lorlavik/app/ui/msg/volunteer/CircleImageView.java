/*
 * Clips the image to a circle. onSizeChanged rebuilds one Path from the current size and padding,
 * and onDraw clips the canvas to that path around the normal ImageView drawing. The path is the
 * only state the two share, so it is rebuilt only when the size changes.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its drawable clipped to the largest circle centred in its content area.
 * Any drawable works, so Glide can load into it, placeholder included.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: a 100x60 view with padding 10 on every side gives 80x40 content, radius 20 and
        // centre (50, 30).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        mClipPath.reset();
        // With no positive radius the path stays empty, and clipping to an empty path draws
        // nothing.
        if (radius > 0) {
            mClipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                    radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip off whatever is drawn after this view's content.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
