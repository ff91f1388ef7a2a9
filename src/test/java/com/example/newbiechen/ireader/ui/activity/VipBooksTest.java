/*
 * Logs in a user who is not VIP, opens the VIP books page and checks three things: a grid of six
 * books, a second list of one and a visible VIP bar. Tapping the open-VIP button must show the
 * recharge dialog. The test then gives the user a vip_until directly in the backend store and
 * opens a fresh page, where the bar must be hidden.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.ui.adapter.SearchBookAdapter;
import com.example.newbiechen.ireader.widget.RechargeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP books, the VIP bar for a non-VIP reader and its plans; a VIP reader has no bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipBooksTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Launches through the activity's own start method and builds the page from the intent it
     * produced, as a real launch would.
     */
    private static VipBooksActivity open(Activity host) {
        VipBooksActivity.start(host);
        return Robolectric.buildActivity(VipBooksActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void vipBooksAndPlansAreShown() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800002201", null);
        VipBooksActivity page = open(host);
        // The second list is only found once the page's data has arrived, so the test waits for it
        // before using either list.
        TestBackend.waitUntil(() -> page.findViewById(R.id.recyclerView2) != null);
        RecyclerView grid = page.findViewById(R.id.recyclerView1);
        RecyclerView rest = page.findViewById(R.id.recyclerView2);
        TestBackend.waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        // getItemSize counts the adapter's books; one book is expected in the second list.
        assertEquals(1, ((SearchBookAdapter) rest.getAdapter()).getItemSize());
        assertEquals(View.VISIBLE, page.vipLayout.getVisibility());

        page.openVipButton.performClick();
        // The dialog is shown asynchronously after the tap, so the test waits until the latest
        // dialog is a RechargeDialog.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Writing vip_until in the store makes the backend treat the user as VIP without a
        // payment. The page already open is not refreshed, so a new one is opened to see the
        // change.
        server.store().users.get(server.store().tokens.get(HttpBase.token)).vip_until = 4000000000L;
        VipBooksActivity vip = open(host);
        // The new page hides the bar only after its data arrives, hence the wait.
        TestBackend.waitUntil(() -> vip.vipLayout.getVisibility() == View.GONE);
    }
}
