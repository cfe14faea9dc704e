package org.lorlavik.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.lorlavik.app.MyApplication;

public class BitmapUtil {

    /**
     * Draws a laid-out view into a new bitmap of its size. Null for a null view or one with no size
     * yet.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG in the public Pictures folder, has the media scanner add it to the
     * gallery and shows "保存成功" or "保存失败" itself. The caller must hold WRITE_EXTERNAL_STORAGE.
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.showToast("保存失败");
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.showToast("保存失败");
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                ToastUtil.showToast("保存失败");
                return false;
            }
            out.flush();
        } catch (IOException e) {
            ToastUtil.showToast("保存失败");
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        MediaScannerConnection.scanFile(MyApplication.getAppContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        ToastUtil.showToast("保存成功");
        return true;
    }
}
