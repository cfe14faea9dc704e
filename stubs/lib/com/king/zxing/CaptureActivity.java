// Stand-in for ZXingLite (com.king.zxing): the camera scan screen, a plain stand-in because the
// camera is a device. It shows the subclass's layout and never delivers a camera result; codes
// in pictures are read with CodeUtils.parseCode.
package com.king.zxing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {
    private CaptureHelper captureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        captureHelper = new CaptureHelper();
    }

    /** The screen's layout; subclasses give their own. */
    public int getLayoutId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    /**
     * Where a scanned text would be handed over; true means the subclass handled it. The camera
     * does not run here, so nothing calls it.
     */
    public boolean onResultCallback(String result) {
        return false;
    }
}
