package org.lorlavik.app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.lorlavik.app.util.FileUtil;

/**
 * Hands the downloaded APK named by the APK_PATH extra to the package installer. ApkDownloadService
 * registers it at run time for INSTALL_APK_ACTION; it is not declared in the manifest. From API 26
 * on the installer also needs REQUEST_INSTALL_PACKAGES.
 */
public class ApkInstallReceiver extends BroadcastReceiver {

    public ApkInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File apkFile = new File(intent.getStringExtra(ApkDownloadService.APK_PATH));
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A FileProvider URI from API 24 on, a file URI before.
        install.setDataAndType(FileUtil.uriFromFile(context, apkFile), "application/vnd.android.package-archive");
        // The receiver's context is not an activity, and the installer must be allowed to read
        // the provider's file.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
