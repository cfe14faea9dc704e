/*
 * Base activity that routes permission results to PermissionManager and handles onUnAuth: with
 * shouldShowSetting true it offers a dialog that opens this app's page in system settings,
 * otherwise it shows a toast.
 */
package org.lorlavik.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ToastUtil;

/**
 * Description: 申请Permission 基类
 */

public abstract class PermissionActivity extends BaseActivity implements PermissionManager.OnPermissionListener {
    @Override
    public void onUnAuth(boolean shouldShowSetting) {
        if (shouldShowSetting) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要开启相关权限才行进行此操作");
            // The positive button only dismisses; the negative one carries the settings action.
            builder.setPositiveButton("取消", null);
            builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI points the details screen at this app.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
            builder.show();
        } else {
            ToastUtil.showToast("没有权限,需要打开相关权限!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super and hands the result to PermissionManager with this activity as the
        // listener.
        PermissionManager.permissionResult(PermissionActivity.this, requestCode, permissions, grantResults);
    }
}
