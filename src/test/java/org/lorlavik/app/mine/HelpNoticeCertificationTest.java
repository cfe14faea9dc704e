/*
 * Robolectric tests that drive the help, notice and certification pages of the 我的 tab and check
 * both what the pages show and what the stub server's Store recorded. Each test signs a customer
 * in through Screens.store or openMine, opens a page by tapping its entry, fills fields with type
 * and taps a button. Because server replies arrive asynchronously, results are polled with until.
 * The certification test gets each picture by tapping the slot, picking the dialog's choice and
 * granting the permission, in that order, and then feeds the result back through the shadow
 * activity.
 */
package org.lorlavik.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.mine.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.mine.help.HelpActivity;
import org.lorlavik.app.ui.mine.notice.ActNoticeActivity;
import org.lorlavik.app.ui.mine.notice.NoticeActivity;
import org.lorlavik.app.ui.mine.notice.SysNoticeActivity;
import org.lorlavik.app.ui.mine.setting.CertificationActivity;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Asking for help, reading notices and certifying my identity. */
@RunWith(RobolectricTestRunner.class)
public class HelpNoticeCertificationTest {

    @Test
    public void helpIsSent() {
        // The returned Store is the one the page posts to, so the assertion below can search its
        // helpRequests.
        Store store = store(1);
        HelpActivity help = openFromMine(openMine(1), R.id.help, HelpActivity.class);
        type(help, R.id.name_edit, "求助人甲");
        type(help, R.id.phone_edit, "13800000001");
        type(help, R.id.content_edit, "家中老人需要照料");
        help.findViewById(R.id.btn).performClick();
        // The toast is the only sign that the reply came back, so reading the store before it
        // would race the request.
        until(() -> "提交成功".equals(TestSupport.lastToast()));
        // anyMatch rather than a count, because the store can already hold other requests.
        assertTrue(store.helpRequests.stream().anyMatch(h -> h.customerId == 1 && h.name.equals("求助人甲")
                && h.phone.equals("13800000001") && h.detail.equals("家中老人需要照料")));
    }

    @Test
    public void noticesShowTheirEmptyState() {
        NoticeActivity notices = openFromMine(openMine(1), R.id.notice, NoticeActivity.class);
        notices.findViewById(R.id.sys_msg).performClick();
        SysNoticeActivity sys = TestSupport.startNext(notices, SysNoticeActivity.class);
        // For customer 1 both lists are expected to be empty, so the only row is the empty-state
        // text.
        waitRow(sys.findViewById(R.id.mRecyclerView), "暂无消息!");
        notices.findViewById(R.id.act_msg).performClick();
        ActNoticeActivity act = TestSupport.startNext(notices, ActNoticeActivity.class);
        waitRow(act.findViewById(R.id.mRecyclerView), "暂无消息!");
    }

    /**
     * The parent directory is made first because FileOutputStream fails when it is missing. PNG is
     * lossless, so the quality of 100 has no effect. Only the bitmap's size matters, not its
     * pixels.
     */
    private static void writePng(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the picture slot and the dialog's choice; the first time, grants what it asks for. */
    private static Intent choose(CertificationActivity screen, int slot, String choice, String permission) {
        screen.findViewById(slot).performClick();
        click(dialog(AlertDialog.class), choice);
        // grant asserts that the last permission request included this permission, so the slot
        // must ask for it before the test reads the intent.
        grant(screen, permission);
        // Reading the next started-for-result intent consumes it, so each call returns the intent
        // of its own tap.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void identityIsCertifiedWithBothPictures() throws IOException {
        Store store = store(7);
        CertificationActivity screen = openFromMine(openMine(7), R.id.certification, CertificationActivity.class);
        type(screen, R.id.name, "新用户");
        type(screen, R.id.id_card_number, "52010319900101123X");

        // The gallery answers with a picture file.
        Intent gallery = choose(screen, R.id.id_card1, "从相册选择", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        File front = new File(screen.getCacheDir(), "front.png");
        writePng(front, 8, 8);
        // The result is routed to the screen's onActivityResult with a file Uri to the 8x8 PNG in
        // the cache directory.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(front)));
        assertTrue(((ImageView) screen.findViewById(R.id.id_card1)).getDrawable() instanceof BitmapDrawable);

        // The camera writes its photo where the intent says.
        Intent camera = choose(screen, R.id.id_card2, "拍照", Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen chooses the output Uri, and the photo is written under the external storage
        // root with that Uri's last segment as its name. If the Uri ends in N, the file is
        // <external storage>/N.
        writePng(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()), 2000, 1600);
        // The data Intent is null because the camera result carries the photo through the output
        // file, not the Intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(((ImageView) screen.findViewById(R.id.id_card2)).getDrawable() instanceof BitmapDrawable);
        // A full-size photo is decoded at about the slot's size for its preview.
        assertTrue(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.id_card2)).getDrawable()).getBitmap().getWidth() < 2000);

        // Submitting needs both slots filled; the store row must then have non-null firstPic and
        // secondPic.
        screen.findViewById(R.id.btn_submit).performClick();
        until(() -> "提交成功".equals(TestSupport.lastToast()));
        assertTrue(store.certifications.stream().anyMatch(c -> c.customerId == 7 && c.name.equals("新用户")
                && c.idNumber.equals("52010319900101123X") && c.firstPic != null && c.secondPic != null));
    }

    /** Taps the form's button (enabled by the field typed last) and reads the answer. */
    private static void submit(Activity screen, int button, String message) {
        // The toast is read right after the click with no wait, so these checks must fail before
        // any server call is made.
        assertTrue(screen.findViewById(button).isEnabled());
        screen.findViewById(button).performClick();
        assertEquals(message, TestSupport.lastToast());
    }

    @Test
    public void helpAndCertificationCheckTheirFields() {
        // This only signs customer 1 in; both forms are started directly, not through the tab.
        store(1);
        HelpActivity help = TestSupport.start(HelpActivity.class);
        // Phone is typed last so that it enables the button. The name 甲 has one character, so the
        // name check fails first. After that the name is fixed and the 7-digit phone fails, and
        // then the emptied content fails.
        type(help, R.id.content_edit, "求助");
        type(help, R.id.name_edit, "甲");
        type(help, R.id.phone_edit, "13800000001");
        submit(help, R.id.btn, "姓名至少两个字符");
        type(help, R.id.name_edit, "求助人");
        type(help, R.id.phone_edit, "1380000");
        submit(help, R.id.btn, "手机号码错误");
        type(help, R.id.content_edit, "");
        type(help, R.id.phone_edit, "13800000001");
        submit(help, R.id.btn, "求助内容不能为空");

        CertificationActivity form = TestSupport.start(CertificationActivity.class);
        // With only the ID number typed, the name check reports first, so the name is checked
        // before the number.
        type(form, R.id.id_card_number, "520103198805051234");
        submit(form, R.id.btn_submit, "姓名不能为空");
        type(form, R.id.id_card_number, "");
        type(form, R.id.name, "新用户");
        submit(form, R.id.btn_submit, "身份证号码不能为空");
        // Ten digits, against the eighteen of a full number, so the format check fails.
        type(form, R.id.id_card_number, "5201031988");
        submit(form, R.id.btn_submit, "身份证号码错误");
    }
}
