/*
 * Loads remote images into ImageViews through Glide, with a placeholder drawable shown until each
 * load finishes. Every method returns silently when any argument is null. The Fragment overloads
 * bind the request to that fragment's lifecycle, and the circle variants add a circular crop to
 * the loaded image.
 */
package org.lorlavik.app.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.lorlavik.app.R;

public class ImageUtil {

    public static void loadImg(Context context, String url, ImageView mImageView) {

        // A null context, url or view makes the call a no-op, so the caller gets no error and the
        // view keeps whatever it already showed.
        if (context == null || url == null || mImageView == null) {
            return;
        }

        //将imageView设置默认展示图
        Glide.with(context).load(url).placeholder(R.drawable.placeholder).into(mImageView);
    }

    public static void loadImg(Fragment fragment, String url, ImageView mImageView) {

        if (fragment == null || url == null || mImageView == null) {
            return;
        }

        //将imageView设置默认展示图
        Glide.with(fragment).load(url).placeholder(R.drawable.placeholder).into(mImageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView mImageView) {

        if (context == null || url == null || mImageView == null) {
            return;
        }

        //设置glide圆形裁剪属性
        RequestOptions options = RequestOptions.circleCropTransform();

        //将imageView设置默认展示图
        Glide.with(context).load(url).placeholder(R.drawable.placeholder).apply(options).into(mImageView);
    }

    public static void loadCircleImage(Fragment fragment, String url, ImageView mImageView) {

        if (fragment == null || url == null || mImageView == null) {
            return;
        }

        //设置glide圆形裁剪属性
        RequestOptions options = RequestOptions.circleCropTransform();

        //将imageView设置默认展示图
        Glide.with(fragment).load(url).placeholder(R.drawable.placeholder).apply(options).into(mImageView);
    }
}
