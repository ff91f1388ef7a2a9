/*
 * Checks a locked VIP chapter from start to unlock. The test opens book 2001 at chapter index 4
 * and checks the low-balance tip. A first recharge through the dialogs is cancelled and leaves the
 * lock. A second is marked paid on the server before PayTask answers paid, after which the chapter
 * shows and 10 coins are taken. Book 2002 is then unlocked straight from the balance for 15 coins.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.widget.RechargeDialog;
import com.example.newbiechen.ireader.widget.page.PageLoader;
import com.example.newbiechen.ireader.widget.page.PageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A VIP chapter locked, recharged through the pay dialogs, and bought from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipChapterTest {
    /**
     * Shared by the class; its store supplies the user, the orders and the chapter texts compared
     * against.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @After
    public void unpaid() {
        // Resets the static pay flag, since the test sets it true partway through.
        PayTask.setAnswerPaid(false);
    }

    /** Opens the book at its fifth chapter (a VIP one) as the chapter list does. */
    private static ReadActivity open(Activity host, String bookId) throws Exception {
        CollBookBean book = new CollBookBean();
        book.set_id(bookId);
        // Only the book id is set on the bean; 4 is the chapter index, the fifth chapter, and the
        // lock must appear there.
        ReadActivity.startActivity(host, book, 4);
        ReadActivity page = Robolectric.buildActivity(ReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestBackend.waitUntil(() -> page.vipLockLayout.getVisibility() == View.VISIBLE);
        return page;
    }

    /** The lock's button, then the first plan of the recharge dialog, paid with Alipay. */
    private static void recharge(ReadActivity page) throws Exception {
        page.unlockButton.performClick();
        // The unlock button opens the dialog asynchronously, so the cast waits until it is a
        // RechargeDialog.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        RechargeDialog plans = (RechargeDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = plans.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> list.getChildCount() == 5);
        // Row 0 is the first plan; the order it makes carries recharge_id "1".
        list.getChildAt(0).performClick();
        plans.findViewById(R.id.rechargeButton).performClick();
        // Item 0 of the pay-type list is chosen, which goes through PayTask.payV2.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(0);
    }

    private static void assertShown(ReadActivity page, String bookId, String chapterId) throws Exception {
        // Finds the expected text as chapter 4 of the matching book in the store; if no book
        // matches, text stays null and the wait below fails with an exception.
        String text = null;
        for (Store.Book b : server.store().books) {
            if (String.valueOf(b.book_id).equals(bookId)) {
                text = b.chapters.get(4).content;
            }
        }
        // text is reassigned in the loop, so it is copied to a final local that the lambda can
        // capture.
        String expected = text;
        PageLoader loader = ((PageView) page.findViewById(R.id.read_pv_page)).getPageLoader(null);
        // The chapter counts as bought only once the local repository holds exactly the server's
        // text.
        TestBackend.waitUntil(() -> expected.equals(BookRepository.getInstance().getChapterContent(bookId, chapterId)));
        // Waits for the loader to finish on chapter 4 itself, not just any chapter.
        TestBackend.waitUntil(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH && loader.getChapterPos() == 4);
        assertEquals(View.GONE, page.vipLockLayout.getVisibility());
    }

    @Test
    public void lockedChapterIsRechargedThenBoughtFromBalance() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800001701", null);
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        List<Store.RechargeOrder> orders = server.store().rechargeOrders;

        ReadActivity page = open(host, "2001");
        assertEquals("书币不足，请充值！", page.rechargeTipText.getText().toString());
        assertEquals("充值并解锁", page.unlockButton.getText().toString());

        // The next order the app creates lands at index before.
        int before = orders.size();
        recharge(page);
        // The pay flag is still false here, so payV2 reports cancelled; the order is stored anyway
        // and the lock stays.
        TestBackend.waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", orders.get(before).recharge_id);
        assertEquals(View.VISIBLE, page.vipLockLayout.getVisibility());

        recharge(page);
        // Alipay's server notice comes before the app hears back: the main looper is held until then.
        for (int i = 0; i < 500 && orders.size() == before + 1; i++) {
            Thread.sleep(20);
        }
        // Marked paid on the server before PayTask answers, so the balance is already credited
        // when the app hears back and unlocks.
        server.markOrderPaid(orders.get(before + 1).orderid);
        PayTask.setAnswerPaid(true);
        assertShown(page, "2001", "200105");
        // 600 - 10 = 590: the balance after the paid plan, minus 10 for this chapter.
        assertEquals(600 - 10, me.balance);

        ReadActivity next = open(host, "2002");
        // With 590 coins the tip changes and the same button buys the chapter with no recharge.
        assertEquals("书币充足，请解锁！", next.rechargeTipText.getText().toString());
        next.unlockButton.performClick();
        assertShown(next, "2002", "200205");
        // 590 - 15 = 575: this chapter takes 15 coins from what the first purchase left.
        assertEquals(590 - 15, me.balance);
    }
}
