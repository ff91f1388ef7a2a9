/*
 * Logs a user in by SMS against the test backend, opens the recharge page, picks the second of
 * five plans and pays with the first pay type while PayTask is set to answer paid. It then reads
 * the order the backend stored and checks that marking it paid credits the user's balance. The
 * backend is started once for the class and its store is read directly. PayTask's answer is a
 * static flag, so the @After hook resets it after each test.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;

import org.junit.After;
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
import static org.robolectric.Shadows.shadowOf;

/** Book-coin plans, one chosen, the order and its payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeTest {
    /**
     * Shared by every test in the class; its store holds the users, tokens and recharge orders the
     * assertions read.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @After
    public void unpaid() {
        // The flag is static and outlives this test, so leaving it true would make every later
        // payV2 in the same run report paid.
        PayTask.setAnswerPaid(false);
    }

    @Test
    public void chosenPlanIsOrderedAndPaid() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800002301", null);
        // Finds the logged-in user by passing the token the login left in HttpBase.token through
        // the store's tokens map; the same Store.User object is read again at the end.
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        // Kept so the final check is relative to whatever the login started with.
        long balance = me.balance;

        RechargeActivity page = Robolectric.setupActivity(RechargeActivity.class);
        RecyclerView plans = page.findViewById(R.id.recyclerView);
        // The plans load asynchronously, so this waits until all five rows are laid out before
        // reading any row.
        TestBackend.waitUntil(() -> plans.getChildCount() == 5);
        assertEquals("30.00元", ((TextView) plans.getChildAt(1).findViewById(R.id.salesText)).getText().toString());
        assertEquals("（多送300书币）", ((TextView) plans.getChildAt(1).findViewById(R.id.givingText)).getText().toString());
        // Row 1 is the second plan, whose price and bonus text were just checked.
        plans.getChildAt(1).performClick();

        // Set before the pay click so payV2 returns resultStatus "9000" and the app shows its
        // success toast.
        PayTask.setAnswerPaid(true);
        page.findViewById(R.id.rechargeButton).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(types).performItemClick(0);
        TestBackend.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // The newest order is the last one in the store's list.
        Store.RechargeOrder order = server.store().rechargeOrders.get(server.store().rechargeOrders.size() - 1);
        assertEquals(me.uid, order.uid);
        assertEquals("2", order.recharge_id);
        assertEquals("alipay", order.paytype);
        // The payment answer alone does not credit coins; only the backend's paid mark raises the
        // balance, here by 3300.
        server.markOrderPaid(order.orderid);
        assertEquals(balance + 3300, me.balance);
    }
}
