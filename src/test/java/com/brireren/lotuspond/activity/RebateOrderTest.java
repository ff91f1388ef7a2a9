/*
 * Logs a user in through the SMS helper, opens the order page with a "type" extra, and waits for
 * all three pager pages to fill from the stub backend. It checks that the three lists hold 4, 2
 * and 1 rows in some order and that the two-row list shows the two expected statuses. It also
 * checks that the copy button puts the order number on the clipboard and shows a toast. The server
 * is started once for the class.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.utils.LoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;

/** Rebate orders by status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RebateOrderTest {
    /**
     * Started once in start() and handed to the SMS login helper.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersListedByStatus() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800000001", null);
        // Type 2 selects the second page: the next assertion expects pager index 1.
        Intent intent = new Intent().putExtra("type", 2);
        UserOrderActivity2 page = Robolectric.buildActivity(UserOrderActivity2.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Pages are added after setup, so waiting for three children keeps getChildAt(i) in the
        // loop from returning null.
        TestBackend.waitUntil(() -> pager.getChildCount() == 3);

        ListView pending = null;
        Set<Integer> counts = new HashSet<>();
        // Pager child order need not follow tab order, so counts go into a set and the two-row
        // list is picked by its size, not its index.
        for (int i = 0; i < 3; i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.listview);
            TestBackend.waitUntil(() -> list.getAdapter().getCount() > 0);
            counts.add(list.getAdapter().getCount());
            if (list.getAdapter().getCount() == 2) {
                pending = list;
            }
        }
        // The set ignores order but needs the three counts to differ; a repeated count would
        // collapse and fail the comparison.
        assertEquals(new HashSet<>(Arrays.asList(4, 2, 1)), counts);
        ListAdapter rows = pending.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, so the row is read without a
        // layout pass.
        View row = rows.getView(0, null, pending);
        // Compared as sets so the two rows may come back in either order.
        assertEquals(new HashSet<>(Arrays.asList("订单付款", "确认收货")),
                new HashSet<>(Arrays.asList(text(row, R.id.tk_status_tv), text(rows.getView(1, null, pending), R.id.tk_status_tv))));

        row.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds only the id while the row shows it behind the "订单编号:" label, so prefixing
        // the clip text must give the row text exactly.
        assertEquals(text(row, R.id.trade_id), "订单编号:" + cm.getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制订单编号", ShadowToast.getTextOfLatestToast());
    }
}
