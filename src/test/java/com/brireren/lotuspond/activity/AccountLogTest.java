/*
 * Logs in by SMS against the stub BackendServer, opens the account log hub and waits until the
 * balance text equals the stored balance of the logged-in user. It then checks that the recharge
 * button starts RechargeActivity and that the gift log button starts UserLogsActivity with a title
 * extra. On the log page it checks the first row, fakes a scroll to the last row, and confirms
 * that finishing the load leaves two rows and the empty view hidden. The server is static and set
 * once, so its store is shared by every test in the class.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.adapter.GiftLogAdapter;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.ui.activity.RechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Account logs and the recharge entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountLogTest {
    /**
     * Set once in start and shared by all tests, so store contents carry over between them.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Reads the text of a TextView inside row; a ClassCastException follows if id names another
     * view type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void giftLogListedAndPagedToTheEnd() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800000001", null);
        // Maps the token that HttpBase holds after login to a uid, then maps the uid to its Store
        // user, so smsLogin must run first.
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        UserLogActivity hub = Robolectric.setupActivity(UserLogActivity.class);
        TextView balance = hub.findViewById(R.id.balance);
        // Polled because the balance arrives asynchronously after the hub starts.
        TestBackend.waitUntil(() -> balance.getText().toString().equals(String.valueOf(me.balance)));

        hub.findViewById(R.id.Charge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        hub.findViewById(R.id.GiftLog).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals("打赏记录", next.getStringExtra("title"));
        // Built from the started intent, so the page gets the title extra checked above.
        UserLogsActivity page = Robolectric.buildActivity(UserLogsActivity.class, next).setup().get();
        ListView list = page.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> list.getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on the list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("凤归朝堂", text(row, R.id.title));
        assertEquals("咖啡", text(row, R.id.chapte));
        assertEquals("50", text(row, R.id.balance));

        GiftLogAdapter adapter = (GiftLogAdapter) list.getAdapter();
        // Selecting the last row and reporting an idle scroll state by hand drives the list's own
        // scroll listener; waiting on loading ensures any next-page request is over before
        // counting.
        list.setSelection(1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.waitUntil(() -> !adapter.loading);
        assertEquals(2, list.getCount());
        assertFalse(page.findViewById(R.id.empty).isShown());
    }
}
