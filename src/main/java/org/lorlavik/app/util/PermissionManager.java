/*
 * Wraps runtime permission checks, requests and result handling for an Activity or support
 * Fragment that implements OnPermissionListener. requestPermissions sends the request through the
 * listener itself. The host's permission-result callback must pass its arguments on to
 * permissionResult, which calls onAuth when all permissions were granted and onUnAuth otherwise.
 */
package org.lorlavik.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    public static boolean hasPermissions(Context context, @NonNull String... permissions) {
        boolean result = true;
        // Below Marshmallow, permissions are granted at install, so result stays true without a
        // check; an empty list also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    break;
                }
            }
        }

        return result;
    }

    public static void requestPermissions(OnPermissionListener listener, int requestCode, String... permissions) {
        // The listener must itself be the Activity or Fragment; any other implementation throws
        // IllegalArgumentException.
        if (listener instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) listener, permissions, requestCode);
        } else if (listener instanceof Fragment) {
            ((Fragment) listener).requestPermissions(permissions, requestCode);
        } else {
            throw new IllegalArgumentException("listener only support activity or fragment");
        }
    }

    public static void permissionResult(OnPermissionListener listener, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request was interrupted, is ignored, so neither
        // callback fires.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }

        boolean result = true;

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }

        if (listener != null) {
            if (result) {
                listener.onAuth(requestCode);
            } else {
                // isDeny is true when no requested permission reports that a rationale should be
                // shown, which after a denial means the user chose not to be asked again. A
                // listener that is neither an Activity nor a Fragment also yields true.
                listener.onUnAuth(!isRationale(permissions, listener));
            }
        }
    }

    private static boolean isRationale(String[] permissions, OnPermissionListener listener) {
        boolean isRationale = false;

        // Stops at the first permission that wants a rationale; for any other listener type every
        // entry is skipped and the result is false.
        for (String permission : permissions) {
            if (listener instanceof Activity) {
                isRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) listener, permission);
            } else if (listener instanceof Fragment) {
                isRationale = ((Fragment) listener).shouldShowRequestPermissionRationale(permission);
            } else {
                continue;
            }

            if (isRationale) {
                break;
            }
        }

        return isRationale;
    }

    public interface OnPermissionListener {

        void onAuth(int requestCode);

        void onUnAuth(boolean isDeny);
    }
}
