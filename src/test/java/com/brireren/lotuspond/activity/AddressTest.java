/*
 * Covers adding and deleting a shipping address for a freshly logged-in user. The list's
 * new-address button starts the edit screen, which is built from that intent. Saving with no phone
 * number must give a toast. The area is then picked by pressing the picker dialog's confirm
 * button, and a full save is checked both as a finished screen and as a Store.Address record. The
 * edit result is handed back to the list, its single row is checked, and delete is polled until
 * both the store and the list are empty.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses, reached from the pay screen's "add address". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals text
     * exactly, or null. The instanceof in the loop condition stops leaves from being iterated.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first stored address owned by uid, or null; the delete check polls
     * it until it yields null.
     */
    private Store.Address stored(long uid) {
        for (Store.Address a : server.store().addresses) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void addAddressThenDeleteIt() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800000611", null);
        // The uid is read through the login token, since addresses are stored per uid.
        long uid = server.store().tokens.get(HttpBase.token);
        UserAddrListActivity list = Robolectric.buildActivity(UserAddrListActivity.class).setup().get();
        list.findViewById(R.id.newAddr).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        UserAddrEditActivity edit = Robolectric.buildActivity(UserAddrEditActivity.class, toEdit).setup().get();

        ((EditText) edit.findViewById(R.id.name)).setText("王小明");
        // Only the name is set, so saving must stop at the phone check.
        edit.findViewById(R.id.saveAddr).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.tel)).setText("13912345678");
        edit.findViewById(R.id.area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's confirm button is found by its label; confirming the default selection
        // gives the area asserted next.
        byText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("湖北省-武汉市-武昌区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
        ((EditText) edit.findViewById(R.id.address)).setText("中山路1号");
        edit.findViewById(R.id.saveAddr).performClick();
        // Saving is asynchronous, so the test waits for the screen to finish itself before reading
        // the toast and the store.
        TestBackend.waitUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Store.Address a = stored(uid);
        assertEquals("武昌区中山路1号", a.area + a.address);
        assertEquals(1, a.isdefault);

        // Delivers the edit screen's result intent to the list as request code 1, as the framework
        // would on return; the list's rows are then polled.
        shadowOf(list).receiveResult(toEdit, 1, shadowOf(edit).getResultIntent());
        ListView rows = list.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("湖北省武汉市武昌区中山路1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        // Both sides are polled because delete completes asynchronously on the server and in the
        // list.
        TestBackend.waitUntil(() -> stored(uid) == null && ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == 0);
    }
}
