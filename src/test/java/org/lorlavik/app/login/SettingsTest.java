/*
 * Tests the settings page, cache clearing and the update offer, against the stub server's store.
 * setServerVersion writes store().release.appVersion under the store's lock. At 2 the server
 * offers an update to the app, whose about page reads V1.0, and tearDown puts it back to 1.
 * loggedInSettings logs a new phone in by SMS and opens settings through the implicit intent.
 * shownUpdateDialog waits until the latest AlertDialog is showing and checks that it carries the
 * release notes. The start-up update test then drives ApkDownloadService by hand, from the service
 * intent through to the install intent.
 */
package org.lorlavik.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.login.Flow.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.mine.setting.AboutAppActivity;
import org.lorlavik.app.ui.mine.setting.SettingActivity;
import org.lorlavik.app.update.ApkDownloadService;
import org.lorlavik.app.util.ClearCacheManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings page, clearing the cache, and the update offer at start and in 关于. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Flow.setUp();
    }

    @After
    public void tearDown() {
        Flow.tearDown();
        // Runs after Flow.tearDown, so an update offered in one test never appears when a later
        // test starts HomeActivity.
        setServerVersion(1);
    }

    private static void setServerVersion(int version) {
        // Takes the same lock on the store that Flow uses whenever it changes store fields.
        synchronized (Flow.store()) {
            Flow.store().release.appVersion = version;
        }
    }

    private static SettingActivity loggedInSettings(String phone) {
        ActivityController<HomeActivity> home = Flow.startLoggedOut();
        // Each test passes its own phone number, so each one registers a new customer rather than
        // reusing another test's.
        Flow.smsLogin(home, phone);
        return Flow.openSettings(home.get());
    }

    private static AlertDialog shownUpdateDialog() {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text starting with 修复已知问题 tells the update dialog apart from any other AlertDialog.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("修复已知问题")));
        return dialog;
    }

    @Test
    public void settingsPageShowsRows() {
        SettingActivity settings = loggedInSettings("13912000003");
        assertTrue(TestSupport.texts(settings.getWindow().getDecorView())
                .containsAll(Arrays.asList("设置", "账户与安全", "关于", "清除缓存", "退出登录")));
        // The size shows as digits, a point, two decimals and MB, for example 1.50MB.
        assertTrue(Flow.row(settings, R.id.clear_cache).matches("\\d+\\.\\d\\dMB"));
    }

    @Test
    public void clearCacheShowsNewSize() throws Exception {
        // The size is walked once per process; start this test from a fresh walk.
        ClearCacheManager.clearCache();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File old = new File(cache, "old.bin");
        // 1536 × 1024 bytes is 1.5 × 1024 × 1024, which is 1.50MB. The 1024-byte fresh file adds
        // about 0.001MB, which doesn't change the rounded figure.
        Files.write(old.toPath(), new byte[1536 * 1024]);
        // Backdates old.bin by four days (4 × 24 × 3600 × 1000 = 345,600,000 ms). Per the
        // assertions below, clearing removes it but keeps fresh.bin.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 4L * 24 * 3600 * 1000));
        File fresh = new File(cache, "fresh.bin");
        Files.write(fresh.toPath(), new byte[1024]);

        SettingActivity settings = loggedInSettings("13912000004");
        assertEquals("1.50MB", Flow.row(settings, R.id.clear_cache));
        click(settings, R.id.clear_cache);
        // fresh.bin stays, but its 1024 bytes are about 0.001MB, so the row rounds to 0.00MB.
        assertEquals("0.00MB", Flow.row(settings, R.id.clear_cache));
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void updateOfferedAtStartDownloadsAndInstalls() throws Exception {
        // Version 2 is newer than the app's, so starting HomeActivity brings up the update dialog.
        setServerVersion(2);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        AlertDialog dialog = shownUpdateDialog();
        // btn_ok closes the dialog and asks the home screen to start ApkDownloadService with the
        // apk url.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(Flow.server.baseUrl() + "download/app.apk", start.getStringExtra("url"));
        // Robolectric only records a started service's intent, so the service is built and its
        // start command run here by hand.
        Robolectric.buildService(ApkDownloadService.class, start).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is handed to the installer as a content URI from the app's FileProvider, with
        // read permission granted on the intent.
        assertEquals("org.lorlavik.app.fileProvider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gzfp.apk");
        assertEquals(FileProvider.getUriForFile(app, "org.lorlavik.app.fileProvider", apk), install[0].getData());
        // The saved file opens as a zip whose first entry is release.txt, which shows it holds the
        // archive the server sent.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("release.txt", zip.getNextEntry().getName());
        }
        // Killed while downloading, the sticky service is started again without an intent.
        Robolectric.buildService(ApkDownloadService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdate() {
        SettingActivity settings = loggedInSettings("13912000005");
        click(settings, R.id.about);
        AboutAppActivity about = TestSupport.startNext(settings, AboutAppActivity.class);
        // The about page shows the app's own version, V1.0.
        assertEquals("V1.0", Flow.text(about, R.id.version_code));

        click(about, R.id.btn_check);
        // With the server still on version 1, the check finds nothing newer and only shows a
        // toast.
        TestSupport.waitFor(() -> "已是最新版本!".equals(TestSupport.lastToast()));

        setServerVersion(2);
        click(about, R.id.btn_check);
        AlertDialog dialog = shownUpdateDialog();
        // btn_ignore closes the update dialog.
        dialog.findViewById(R.id.btn_ignore).performClick();
        assertFalse(dialog.isShowing());
    }
}
