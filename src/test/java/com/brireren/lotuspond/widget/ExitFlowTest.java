/*
 * Presses back on HomeActivity2 and steps through the dialogs it opens on the way out. The first
 * press shows TuiJianDialog, whose add-all button must store shelf rows on the stub server for the
 * logged-in user. Back on the next dialog leads to VideoDialog, back there leads to ExitDialog,
 * and its confirm button finishes the activity. The flow needs ExitListData to be loaded first.
 * The second test shows that with it null, back just finishes. The static token is cleared at the
 * end of the first test so the login does not carry over to code run later in the same process.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.view.KeyEvent;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.activity.HomeActivity2;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.utils.LoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** Back on the book city runs the exit flow: weekly books, then a video, then the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExitFlowTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * One key-down event reused for every press, on both the activity and the dialogs.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backShowsBooksThenVideoThenExit() throws Exception {
        HomeActivity2 city = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        LoginTest.smsLogin(city, server, "13912340027", () -> { });
        // ExitListData is a private field read by reflection. The flow is driven only after the
        // exit data has arrived from the server.
        TestBackend.waitUntil(() -> ReflectionHelpers.getField(city, "ExitListData") != null);
        // Both static flags are set false before the first back press, the state in which the test
        // expects TuiJianDialog to appear first.
        MyApplication.isTuiJianShow = false;
        MyApplication.isVideoShow = false;

        city.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        Dialog books = ShadowDialog.getLatestDialog();
        assertTrue(books instanceof TuiJianDialog && books.isShowing());
        books.findViewById(R.id.all_add).performClick();
        TestBackend.waitUntil(() -> "添加成功!".equals(ShadowToast.getTextOfLatestToast()));
        long uid = server.store().tokens.get(HttpBase.token);
        boolean stored = false;
        for (Store.Shelf s : server.store().shelves) {
            // The check passes if any shelf row belongs to this uid.
            stored |= s.uid == uid;
        }
        assertTrue(stored);

        // Moves Robolectric's system clock two seconds on between the first back press and the
        // next one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        city.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Back on the dialog the second press opened is what brings up the video dialog.
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video instanceof VideoDialog && video.isShowing());
        video.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.exit_ok).performClick();
        assertTrue(city.isFinishing());
        HttpBase.token = "";
    }

    @Test
    public void withNoDataYetBackJustFinishes() {
        HomeActivity2 city = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // With no exit data, back skips every dialog and finishes the activity directly.
        city.setExitListData(null);
        city.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(city.isFinishing());
    }
}
