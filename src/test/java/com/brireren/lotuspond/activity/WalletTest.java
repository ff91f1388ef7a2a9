/*
 * Drives the wallet screens against the stub backend after an SMS login, and checks each result
 * both on screen and in the server's own user record. The test opens the wallet and follows its
 * withdraw button into the exchange page. It walks the page's error toasts in the order the page
 * checks them: no amount chosen, then no Alipay binding. It then binds Alipay, withdraws the first
 * option, reads the record back in a fresh wallet's second pager page, and finally unbinds. The
 * static Alipay authorization answer is switched on only inside a try block, so it is reset even
 * when a wait fails.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.AuthTask;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, Alipay binding and withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {
    /**
     * Started once for the class, and the login and every balance check in this class go to this
     * backend.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Formats an amount in fen as yuan with two decimals: 1234 gives "12.34" and 5 gives "0.05",
     * matching how the money field shows it.
     */
    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static void toast(String text) throws Exception {
        TestBackend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindAlipayWithdrawAndSeeItInWallet() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800000001", null);
        // Finds the user through the token the login stored. This is the server's own object, so
        // its fields change as later requests are handled.
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        UserWalletActivity wallet = Robolectric.setupActivity(UserWalletActivity.class);
        TestBackend.waitUntil(() -> text(wallet, R.id.money).equals(yuan(me.money)));
        assertEquals(String.valueOf(me.gold), text(wallet, R.id.gold));
        // Kept to check that withdrawing the 0.30 option takes exactly 30 fen off the balance.
        long before = me.money;

        wallet.findViewById(R.id.tixian).performClick();
        // The exchange page is built from the intent the wallet started, so it gets whatever
        // extras the wallet put in.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        TxExchangeActivity page = Robolectric.buildActivity(TxExchangeActivity.class, next).setup().get();
        GridView options = page.findViewById(R.id.gridview);
        TestBackend.waitUntil(() -> options.getCount() == 4 && text(page, R.id.alipay).equals("未绑定支付宝"));
        assertEquals("0.30元", options.getAdapter().getItem(0));
        page.findViewById(R.id.tixian).performClick();
        toast("请选择提现金额");
        options.performItemClick(null, 0, 0);
        page.findViewById(R.id.tixian).performClick();
        toast("请先绑定支付宝");

        // Until the authorization answer is switched on, a bind attempt fails and the page stays
        // unbound.
        page.findViewById(R.id.bind).performClick();
        toast("支付宝授权失败");
        AuthTask.setAnswerAuthorized(true);
        try {
            page.findViewById(R.id.bind).performClick();
            TestBackend.waitUntil(() -> text(page, R.id.alipay).equals("已绑定支付宝"));
        } finally {
            AuthTask.setAnswerAuthorized(false);
        }
        assertEquals(AuthTask.AUTHORIZED_USER_ID, me.alipay_user);

        page.findViewById(R.id.tixian).performClick();
        toast("提现申请已提交");
        TestBackend.waitUntil(() -> text(page, R.id.money).equals(yuan(before - 30)));
        ListView records = page.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> records.getCount() > 0);
        assertEquals("¥0.30", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.money)).getText().toString());

        // A new wallet activity is opened so the withdrawal is read back from the server, not from
        // the exchange page's state.
        UserWalletActivity again = Robolectric.setupActivity(UserWalletActivity.class);
        ViewPager pager = again.findViewById(R.id.viewPager);
        TestBackend.waitUntil(() -> pager.getChildCount() == 2);
        ListView cash = pager.getChildAt(1).findViewById(R.id.listview);
        TestBackend.waitUntil(() -> cash.getCount() > 0);
        TextView row = cash.getAdapter().getView(0, null, cash).findViewById(R.id.money);
        assertEquals("-0.30元", row.getText().toString());

        // Once an account is bound, the same bind button unbinds it, and the server then holds an
        // empty string as the Alipay user.
        page.findViewById(R.id.bind).performClick();
        TestBackend.waitUntil(() -> text(page, R.id.alipay).equals("未绑定支付宝"));
        assertEquals("", me.alipay_user);
    }
}
