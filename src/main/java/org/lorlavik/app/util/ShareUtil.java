/*
 * Builds share payloads for the social share SDK and opens its share panel. createShareWeb makes a
 * web-link payload with a bundled or address-based thumbnail. createShareInage wraps a bitmap with
 * a fixed title and description. share opens a panel limited to six targets and gives toast
 * feedback. The host Activity must forward onActivityResult and call onDestroy, so the SDK can
 * receive results back from target apps and release its resources.
 */
package org.lorlavik.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;

import org.lorlavik.app.MyApplication;
import org.lorlavik.app.R;

public class ShareUtil {

    /**
     * Same as the four-argument overload, except that the thumbnail is a bundled drawable resource
     * instead of an image address.
     */
    public static UMWeb createShareWeb(String url, String title, String decription) {

        Application context = MyApplication.getAppContext();

        UMWeb web = new UMWeb(url);//分享的链接

        web.setTitle(title);//标题
        web.setDescription(decription);//描述

        UMImage image = new UMImage(context, R.drawable.umeng_socialize_share_web);

        web.setThumb(image);  //缩略图

        return web;
    }


    public static UMWeb createShareWeb(String url, String title, String decription, String thumb) {

        Application context = MyApplication.getAppContext();

        UMWeb web = new UMWeb(url);//分享的链接

        web.setTitle(title);//标题
        web.setDescription(decription);//描述

        // thumb is passed as a String, which UMImage uses as the image's address.
        UMImage image = new UMImage(context, thumb);

        web.setThumb(image);  //缩略图

        return web;
    }

    public static UMImage createShareInage(Bitmap bitmap) {

        Application context = MyApplication.getAppContext();

        UMImage image = new UMImage(context, bitmap);

        image.setTitle("来自贵州省扶贫基金会APP的分享!");

        image.setDescription("贵州省扶贫基金会");

        // The image serves as its own thumbnail.
        image.setThumb(image);

        return image;
    }

    public static void share(Activity context, UMediaObject object) {

        // Only UMWeb and UMImage payloads are supported; any other type, or null, leaves action
        // null and shows an error toast without opening the panel.
        ShareAction action = null;

        if (object instanceof UMWeb) {
            action = new ShareAction(context).withMedia((UMWeb) object);
        } else if (object instanceof UMImage) {
            action = new ShareAction(context).withMedia((UMImage) object);
        }

        if (action == null) {
            ToastUtil.showToast("分享类型出错!");
            return;
        }

        // setDisplayList picks which targets the panel offers, in this order.
        action.setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        //开始分享
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                        // Compares by enum name, and the favourites target gets its own message
                        // instead of the shared-success one.
                        if (platform.name().equals("WEIXIN_FAVORITE")) {
                            ToastUtil.showToast(platform + " 收藏成功啦!");
                        } else {
                            // Success toasts are skipped for the listed targets, none of which is
                            // offered by the panel above.
                            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                                    platform != SHARE_MEDIA.EMAIL &&
                                    platform != SHARE_MEDIA.FLICKR &&
                                    platform != SHARE_MEDIA.FOURSQUARE &&
                                    platform != SHARE_MEDIA.TUMBLR &&
                                    platform != SHARE_MEDIA.POCKET &&
                                    platform != SHARE_MEDIA.PINTEREST &&
                                    platform != SHARE_MEDIA.INSTAGRAM &&
                                    platform != SHARE_MEDIA.GOOGLEPLUS &&
                                    platform != SHARE_MEDIA.YNOTE &&
                                    platform != SHARE_MEDIA.EVERNOTE) {
                                ToastUtil.showToast(platform + " 分享成功啦!");
                            }
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtil.showToast("分享出错了!");

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtil.showToast("取消分享!");
                    }
                }).open();
    }


    /**
     * Forwards the host Activity's result to the SDK, so it can finish a share started in another
     * app and then fire the listener.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Releases the SDK instance held for this context; call it from the host's onDestroy.
     */
    public static void onDestroy(Context context) {
        UMShareAPI.get(context).release();
    }
}
