/*
 * Runs the scan flow from the Home tab: the camera permission, the scan screen, a picture chosen
 * from the gallery and the result screen. qrPicture writes a real PNG of a QR code with ZXing, so
 * the scan screen decodes real pixels under native graphics. The decoded text is handed back to
 * Home by hand, and Home opens a result page. That page loads a web address as a URL and shows any
 * other text as escaped page data.
 */
package org.lorlavik.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.home.scan.ScanActivity;
import org.lorlavik.app.ui.home.scan.ScanResultActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Scanning a code from the Home tab; the gallery picture is decoded for real, so real graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScanTest {
    /**
     * Set per test to an address on the stub server, so the decoded text is a URL that the result
     * page should load.
     */
    private String address;

    @Before
    public void setUp() {
        address = TestSupport.server().baseUrl() + "img/banner-home-1.png";
    }

    /** A PNG picture of a QR code holding the text. */
    private static File qrPicture(String text) throws Exception {
        // The matrix is already scaled to 240 by 240, so each entry maps to one pixel: black where
        // set, white otherwise.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Written to the app's cache directory under a fixed name, so each call overwrites the
        // previous picture.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the saved pixels match the matrix exactly; the quality argument
            // has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void scanAsksForCameraReadsGalleryCodeAndShowsResult() throws Exception {
        HomeActivity home = HomeScreen.start();
        home.findViewById(R.id.iv_scan).performClick();
        // Tapping scan first asks for the camera, and the scanner opens only after the permission
        // result is delivered.
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // The permission request shows up as a started activity with this action; taking it off
        // the queue lets next find ScanActivity after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand, because no system dialog answers here.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanIntent = HomeScreen.next(home, ScanActivity.class);
        // Started from the intent that Home sent, so it carries the same request.
        ScanActivity scan = TestSupport.start(ScanActivity.class, scanIntent);

        // 相册: with the storage permission, the picture picker opens; the chosen picture holds a web address.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scan.findViewById(R.id.nav_right_text).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The chosen picture comes back as a file URI in the result, as the picker would send it.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture(address))));
        TestSupport.waitFor(scan::isFinishing);
        // The scan screen returns the decoded text under the result extra.
        assertEquals(address, shadowOf(scan).getResultIntent().getStringExtra("result"));

        // Forwards the scan screen's result to Home by hand, because nothing links the two
        // activities here.
        shadowOf(home).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ScanResultActivity page = TestSupport.startNext(home, ScanResultActivity.class);
        assertEquals(address, shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // Any other text is shown as text.
        home.findViewById(R.id.iv_scan).performClick();
        Intent again = HomeScreen.next(home, ScanActivity.class);
        // Result code 1 with a result extra is enough for Home to open the result page, so the
        // scan screen itself is skipped this time.
        shadowOf(home).receiveResult(again, 1, new Intent().putExtra("result", "捐赠编号 <9527>"));
        page = TestSupport.startNext(home, ScanResultActivity.class);
        WebView web = page.findViewById(R.id.mWebView);
        // No URL was loaded; the text went in as data instead.
        assertNull(shadowOf(web).getLastLoadedUrl());
        // The angle brackets arrive escaped, so the text is shown as text and not read as markup.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("捐赠编号 &lt;9527&gt;"));
    }
}
