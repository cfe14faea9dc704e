/*
 * Robolectric tests of the address list and the add/edit form. They use the Screens helpers
 * imported statically for opening screens, waiting, finding rows, clicking and typing. The form is
 * its own activity, and Robolectric does not pass its result back. returnResult therefore hands
 * the finished form's result to the list by hand, and only then does the test expect the saved row
 * to appear. Edit mode is toggled from the title bar's right text, which shows the row checkboxes
 * and the delete count.
 */
package org.lorlavik.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.lorlavik.app.mine.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.mine.address.AddAddressActivity;
import org.lorlavik.app.ui.mine.address.AddressListActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My addresses: list, add, edit, delete and the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddressTest {

    /** Confirms the region the city picker (stand-in) opens at. */
    private static void pickRegion(AddAddressActivity form) {
        // The region picker opens as a dialog; tapping 确定 takes the region it opened at, which
        // later reads 北京市-北京市-东城区.
        form.findViewById(R.id.select).performClick();
        click(dialog(Dialog.class), "确定");
    }

    /** The finished screen's result, handed back to the one that started it, as Android does. */
    private static void returnResult(Activity to, Activity from) {
        // The result code and intent are read only once the form is finishing, so they hold their
        // final values.
        until(from::isFinishing);
        // Passes along the form's starting intent and its result, so the list handles it as a real
        // return.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void save(AddressListActivity list, AddAddressActivity form) {
        form.findViewById(R.id.save_btn).performClick();
        returnResult(list, form);
        // The toast is checked after the result has been delivered, since the save completes
        // before the form finishes.
        assertEquals("保存成功", TestSupport.lastToast());
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() {
        AddressListActivity addresses = openFromMine(openMine(1), R.id.address, AddressListActivity.class);
        RecyclerView list = addresses.findViewById(R.id.mRecyclerView);
        // Only the default address carries the "默认" label; the other row must not.
        assertShows(waitRow(list, "中华北路1号"), "张三", "默认");
        assertFalse(TestSupport.texts(waitRow(list, "丁字口2号")).contains("默认"));

        addresses.findViewById(R.id.add).performClick();
        AddAddressActivity add = TestSupport.startNext(addresses, AddAddressActivity.class);
        assertTrue(TestSupport.shows(add, "新增地址"));
        type(add, R.id.edit_name, "周新");
        type(add, R.id.edit_phone, "13900000011");
        type(add, R.id.edit_detail, "新华路8号");
        pickRegion(add);
        assertEquals("北京市-北京市-东城区", text(add.getWindow().getDecorView(), R.id.edit_area));
        save(addresses, add);
        assertShows(waitRow(list, "新华路8号"), "周新", "13900000011");

        // Tapping a row opens the form in edit mode, filled with the stored region.
        row(list, "新华路8号").performClick();
        AddAddressActivity edit = TestSupport.startNext(addresses, AddAddressActivity.class);
        assertTrue(TestSupport.shows(edit, "编辑地址"));
        assertEquals("北京市-北京市-东城区", text(edit.getWindow().getDecorView(), R.id.edit_area));
        type(edit, R.id.edit_detail, "新华路9号");
        save(addresses, edit);
        waitRow(list, "新华路9号");

        View screen = addresses.getWindow().getDecorView();
        addresses.findViewById(R.id.nav_right_text).performClick();
        TextView delete = addresses.findViewById(R.id.delete);
        click(screen, "全选");
        // Select-all ticks every row, so the count equals the adapter's size; three addresses give
        // "删除(3)".
        until(() -> delete.getText().toString().equals("删除(" + list.getAdapter().getItemCount() + ")"));
        click(screen, "取消全选");
        until(() -> delete.getText().toString().equals("删除"));
        row(list, "新华路9号").findViewById(R.id.checkbox).performClick();
        assertEquals("删除(1)", delete.getText().toString());
        // Leaving edit mode and coming back rebinds the rows; the single tick stays.
        addresses.findViewById(R.id.nav_right_text).performClick();
        // Leaving edit mode hides the checkboxes with GONE; entering again shows them.
        until(() -> row(list, "新华路9号").findViewById(R.id.checkbox).getVisibility() == View.GONE);
        addresses.findViewById(R.id.nav_right_text).performClick();
        until(() -> row(list, "新华路9号").findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        // Deleting is asynchronous: it is done once the toast appears and the row has left the
        // list.
        until(() -> "删除成功".equals(TestSupport.lastToast()) && row(list, "新华路9号") == null);
        assertNotNull(waitRow(list, "中华北路1号"));
        assertNotNull(row(list, "丁字口2号"));
        // The deleted address no longer counts as ticked.
        until(() -> delete.getText().toString().equals("删除"));
        addresses.findViewById(R.id.nav_right_text).performClick();
        until(() -> row(list, "丁字口2号").findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        delete.performClick();
        // With nothing ticked, delete refuses with a toast instead of calling the server.
        assertEquals("至少选中一行", TestSupport.lastToast());
        row(list, "丁字口2号").findViewById(R.id.checkbox).performClick();
        assertEquals("删除(1)", delete.getText().toString());
    }

    @Test
    public void theFormChecksItsFieldsAndDeletingNeedsATick() {
        store(1);
        AddressListActivity addresses = TestSupport.start(AddressListActivity.class);
        waitRow(addresses.findViewById(R.id.mRecyclerView), "中华北路1号");
        // Enters edit mode and deletes with no row ticked.
        addresses.findViewById(R.id.nav_right_text).performClick();
        addresses.findViewById(R.id.delete).performClick();
        assertEquals("至少选中一行", TestSupport.lastToast());

        AddAddressActivity form = TestSupport.start(AddAddressActivity.class);
        String[] messages = {"姓名不能为空", "手机号不能为空", "地区不能为空", "详细地址不能为空"};
        // Each save reports the first empty field, in the order name, phone, region, detail;
        // filling that field afterwards moves the next save on to the next message.
        for (int i = 0; i < messages.length; i++) {
            form.findViewById(R.id.save_btn).performClick();
            assertEquals(messages[i], TestSupport.lastToast());
            if (i == 0) {
                type(form, R.id.edit_name, "周新");
            } else if (i == 1) {
                type(form, R.id.edit_phone, "13900000011");
            } else if (i == 2) {
                pickRegion(form);
            }
        }
        // The detail field is never filled, so no save succeeds and the form stays open.
        assertFalse(form.isFinishing());
    }
}
