/*
 * Banner image loader that hands each image path to ImageUtil.loadImg.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoaderInterface;

import org.lorlavik.app.util.ImageUtil;

public class GlideImgLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String; any other type throws ClassCastException.
        ImageUtil.loadImg(context, (String) path, imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        // Returns null, supplying no custom ImageView.
        return null;
    }
}
