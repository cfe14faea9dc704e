/*
 * Supplies images to Html-parsed text. getDrawable returns a wrapper at once, showing a local
 * placeholder, while Glide loads the bitmap asynchronously into a BitmapTarget. When the bitmap
 * arrives, the target puts it into that same wrapper, scaled to the screen width with its aspect
 * ratio kept, and re-sets the TextView's text so the spans are laid out again. The context must be
 * an Activity, because the target casts it to read the window width.
 */
package org.lorlavik.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.lorlavik.app.R;

public class MyImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private final TextView mTextView;

    public MyImageGetter(Context context, TextView textView) {
        this.mContext = context;
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // 图片未加载前的占位符
        MyDrawableWrapper wrapper = new MyDrawableWrapper();

        // 图片加载前的占位
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.logoxhdpi);
        // Gives the placeholder its intrinsic size; a drawable whose bounds are empty draws
        // nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        wrapper.setDrawable(drawable);

        // 加载Bitmap
        Glide.with(mContext)
                .asBitmap()
                .load(source)
                .into(new BitmapTarget(wrapper));
        return wrapper;
    }

    /**
     * 重写SimpleTarget的onResourceReady方法，主要是获取到Glide加载出来的Bitmap
     */
    class BitmapTarget extends SimpleTarget<Bitmap> {
        private final MyDrawableWrapper myDrawable;

        public BitmapTarget(MyDrawableWrapper myDrawable) {
            this.myDrawable = myDrawable;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            float multiplier;
            Drawable drawable = new BitmapDrawable(resource);
            //Bitmap的宽度和高度
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();

            //当前屏幕的宽度
            int screenWidth = SizeUtil.getWindowWidth((Activity) mContext);
            //将图片处理成正好填充满一行的大小
            int pleft = 0;
            int ptop = 0;
            int pright = screenWidth;

            // Height follows the height-to-width ratio. For example, a 400x300 bitmap on a
            // 1080-pixel-wide screen gets a 1080x810 box.
            multiplier = (float) imageHeight / imageWidth;
            int pbottom = (int) (screenWidth * multiplier);
            drawable.setBounds(pleft, ptop, pright, pbottom);
            // Both the inner drawable and the wrapper get the same box, so the wrapper reports the
            // new size once the bitmap is swapped in.
            myDrawable.setBounds(pleft, ptop, pright, pbottom);
            myDrawable.setDrawable(drawable);

            // Setting the same text again makes the TextView lay out its spans anew and measure
            // the larger image; invalidate alone would only redraw.
            mTextView.setText(mTextView.getText());
            mTextView.invalidate();
        }
    }
}
