// Stand-in for ZXingLite (com.king.zxing): the camera scan settings of a CaptureActivity. The
// camera is a device that is not rebuilt here, so the settings are only kept.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class CaptureHelper {
    private Collection<BarcodeFormat> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }
}
