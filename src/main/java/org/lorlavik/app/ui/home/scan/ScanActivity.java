/*
 * Scans a QR code from the camera, or from an image picked from storage, and returns the decoded
 * text to the caller as the "result" extra before closing. Camera results arrive through
 * onResultCallback. The toolbar's right text first checks the storage permission, and
 * onRequestPermissionsResult forwards the grant to PermissionManager, which calls back onAuth or
 * onUnAuth. A picked image's URI is turned into a file path and decoded in a background AsyncTask.
 * Back, the left toolbar button and each finished decode all end in setResult(String), which
 * finishes the activity.
 */
package org.lorlavik.app.ui.home.scan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.util.CodeUtils;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.FileUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ToastUtil;

public class ScanActivity extends CaptureActivity implements PermissionManager.OnPermissionListener {
    private NavToolBar navToolBar;
    /**
     * Also used as the result code returned to the caller, not only as a request code.
     */
    private final int SCAN_REQUEST_CODE = 1;
    private final int REQUEST_GET_IMAGE = 2;
    private final int REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navToolBar = findViewById(R.id.nav);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                // A null result tells the caller the screen was left without a scan.
                setResult(null);
            }

            @Override
            public void onRightTextClick(View v) {
                // Without storage access, the picker opens only after the permission callback
                // reaches onAuth.
                if (!PermissionManager.hasPermissions(ScanActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionManager.requestPermissions(ScanActivity.this,
                            REQUEST_WRITE_EXTERNAL_STORAGE_CODE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    selectImage();
                }
            }
        });

        // Restricts decoding to QR formats and plays a beep and vibrates on a successful camera
        // scan.
        getCaptureHelper().decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).playBeep(true).vibrate(true);
    }

    @Override
    public boolean onResultCallback(String result) {
        setResult(result);
        return true;
    }

    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // setAction replaces only the action, so the image type and URI set above are kept. KitKat
        // and later use ACTION_OPEN_DOCUMENT, older versions ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        startActivityForResult(intent, REQUEST_GET_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode, before the picked URI is used.
        if (requestCode == REQUEST_GET_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                // CodeUtils decodes from a file path, so the URI is converted first.
                String path = FileUtil.getPathFromUri(getBaseContext(), uri);
                parsePhoto(path);
            }
        }
    }

    private void parsePhoto(String path) {
        // An empty or null path does nothing, and the scanner stays open.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new ParsePhotoTask().execute(path);
    }

    @Override
    public void onAuth(int requestCode) {
        selectImage();
    }

    @Override
    public void onUnAuth(boolean isCameraFeature) {
        // The positive button only closes the dialog. The negative button opens this app's details
        // page in system settings, where the permission can be granted.
        if (isCameraFeature) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提醒");
            dialog.setMessage("需要开启存储权限才行进行此操作");
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
            dialog.show();
        } else {
            // If the dialog case does not apply, only a toast is shown and the scanner stays open.
            ToastUtil.showToast("没有存储权限,不能操作!");
        }
    }

    class ParsePhotoTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            //解析图片中的二维码
            return CodeUtils.parseCode(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            setResult(result);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the caller always gets a result intent, here with
        // a null result.
        setResult(null);
    }

    private void setResult(String resultString) {
        Intent intent = new Intent();
        intent.putExtra("result", resultString);
        // Callers receive result code 1, the value of SCAN_REQUEST_CODE, and the "result" extra
        // may be null.
        setResult(SCAN_REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionManager can decide between onAuth and onUnAuth.
        PermissionManager.permissionResult(this, requestCode, permissions, grantResults);
    }
}
