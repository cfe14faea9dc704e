/*
 * Builds and fires an implicit Intent through a fluent builder made by from(Context) or
 * from(Fragment). Builder calls only collect action, categories, extras, flags and a request code
 * on a template Intent. toUri copies these onto a fresh Intent that carries the URI, checks that
 * at least one activity resolves it, and then starts it. The template starts with a fixed internal
 * navigation action, which withAction replaces.
 */
package org.lorlavik.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;

public class Navigation {

    public static final String TAG = "TMNav";

    private final Context mContext;//上下文
    private final Fragment mFragment;
    private final Intent mIntent;
    /**
     * Stays -1 unless forResult is called, and toUri starts for a result only when the code is
     * above zero.
     */
    private int mRequestCode = -1;


    private Navigation(Context context) {
        mContext = context;
        mFragment = null;
        mIntent = new Intent("org.lorlavik.app.action.navigator.INTERNAL_NAVIGATION");
    }

    private Navigation(Fragment fragment) {
        // getActivity returns null for a detached fragment, in which case toUri returns false.
        mContext = fragment.getActivity();
        mFragment = fragment;
        mIntent = new Intent("org.lorlavik.app.action.navigator.INTERNAL_NAVIGATION");
    }

    public static Navigation from(Context context) {
        return new Navigation(context);
    }

    public static Navigation from(Fragment fragment) {
        return new Navigation(fragment);
    }

    /**
     * 添加Intent Category
     *
     * @param category .
     * @return .
     */
    public Navigation addCategory(String category) {
        mIntent.addCategory(category);
        return this;
    }

    /**
     * 添加参数
     *
     * @param extras .
     * @return .
     */
    public Navigation withExtras(Bundle extras) {
        if (extras == null) {
            return this;
        }
        mIntent.putExtras(extras);
        return this;
    }

    /**
     * 设置Action
     *
     * @param action .
     * @return .
     */
    public Navigation withAction(String action) {
        mIntent.setAction(action);
        return this;
    }

    /**
     * 设置标志位
     *
     * @param flags
     * @return
     */
    public Navigation withFlags(int flags) {
        mIntent.addFlags(flags);
        return this;
    }

    /**
     * 设置requestCode
     *
     * @param requestCode .
     * @return .
     */
    public Navigation forResult(int requestCode) {
        // Fails early for a plain Context, since it cannot receive a result; builders made from an
        // Activity or a Fragment pass.
        if (!(mContext instanceof Activity) && null == mFragment) {
            throw new IllegalStateException("Only valid from Activity or fragment, but your context is " + mContext);
        }
        this.mRequestCode = requestCode;
        return this;
    }

    /**
     * 跳转到指定的url
     *
     * @param url .
     * @return .
     */
    public boolean toUri(String url) {
        // A null or empty string returns false without parsing.
        return !TextUtils.isEmpty(url) && toUri(Uri.parse(url));
    }

    /**
     * 跳转到指定的URI
     *
     * @param uri .
     * @return .
     */
    public boolean toUri(Uri uri) {
        if (null == uri || TextUtils.isEmpty(uri.toString())) {
            return false;
        }
        if (null == mContext) {
            return false;
        }

        // A fresh Intent is built on each call, so the template never holds a URI and the same
        // builder can be used again.
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(mIntent.getAction());
        intent.addFlags(mIntent.getFlags());
        // putExtras(Intent) copies the template's extras bundle, if it has one.
        intent.putExtras(mIntent);
        if (null != mIntent.getCategories()) {
            for (String category : mIntent.getCategories()) {
                intent.addCategory(category);
            }
        }

        // When no activity matches, the method returns false without starting anything.
        List<ResolveInfo> ris = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (null == ris || ris.size() == 0) {
            return false;
        }

        // A request code of zero or below, or a non-Activity context, falls back to a plain
        // startActivity with no result. A builder made from a fragment starts it from the
        // fragment, so the result comes back to the fragment.
        if (mRequestCode > 0 && null != mFragment) {
            mFragment.startActivityForResult(intent, mRequestCode);
        } else if (mRequestCode > 0 && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, mRequestCode);
        } else {
            mContext.startActivity(intent);
        }

        return true;
    }

}
