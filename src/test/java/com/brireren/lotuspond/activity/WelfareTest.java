/*
 * Checks the welfare page against the stub server's live user record after an SMS login. The daily
 * sign-in and each task reward must be granted once, and a repeat click must change nothing. The
 * daily cash dialog credits money once per day. Moving the server clock forward a day makes
 * sign-in available again. The task rows are rebuilt from the list adapter on every lookup, so
 * each read sees the adapter's current data.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.brireren.lotuspond.widget.MeiRiXianJinDialog;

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

/** Daily sign-in, tasks and the daily cash red packet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Finds a task row by the text of its type_name and returns its status_desc button. Each row
     * is built anew from the adapter, which is why the wait below calls this again instead of
     * keeping one button. A missing name fails the test with that name as the message.
     */
    private static Button task(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.type_name)).getText().toString().equals(name)) {
                return row.findViewById(R.id.status_desc);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void signOnceClaimTaskOnceAndDailyCash() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800004301", null);
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        UserWelfareActivity page = Robolectric.setupActivity(UserWelfareActivity.class);
        Button status = page.findViewById(R.id.status);
        ListView list = page.findViewById(R.id.listview);
        // A set adapter means the welfare data has loaded, and only then is the sign-in button's
        // text meaningful.
        TestBackend.waitUntil(() -> list.getAdapter() != null);
        assertEquals("立即签到", status.getText().toString());
        long gold = me.gold;
        status.performClick();
        TestBackend.waitUntil(() -> status.getText().toString().equals("已签到"));
        // The toast carries the reward, and the user's gold must rise by the same 10.
        assertEquals("10", ShadowToast.getTextOfLatestToast());
        assertEquals("1天", ((TextView) page.findViewById(R.id.day)).getText().toString());
        assertEquals(gold + 10, me.gold);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        status.performClick();
        // The condition never holds, so this only gives a stray second sign-in request the given
        // time to land before the balance is checked again.
        TestBackend.waitUntil(() -> false, 500);
        assertEquals(gold + 10, me.gold);

        // The phone-binding task can be claimed because the login was by phone. Claiming it adds
        // 200 gold, for a total of 210 over the start.
        assertEquals("领取奖励", task(list, "绑定手机号").getText().toString());
        task(list, "绑定手机号").performClick();
        TestBackend.waitUntil(() -> task(list, "绑定手机号").getText().toString().equals("已完成"));
        assertEquals(gold + 210, me.gold);
        task(list, "绑定手机号").performClick();
        TestBackend.waitUntil(() -> false, 500);
        assertEquals(gold + 210, me.gold);

        long money = me.money;
        task(list, "每日红包").performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MeiRiXianJinDialog);
        Dialog cash = ShadowDialog.getLatestDialog();
        cash.findViewById(R.id.sign).performClick();
        // The daily cash dialog credits 10 to money, not gold. A second click is refused with the
        // "already signed today" toast.
        TestBackend.waitUntil(() -> me.money == money + 10);
        cash.findViewById(R.id.sign).performClick();
        TestBackend.waitUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(money + 10, me.money);
        TestBackend.waitUntil(() -> "今日已领取".equals(((TextView) cash.findViewById(R.id.sign)).getText().toString()));

        // Moves the server clock ahead 86400 seconds (one day), so a freshly opened page shows
        // "sign in now" again.
        server.shiftClock(86400);
        UserWelfareActivity tomorrow = Robolectric.setupActivity(UserWelfareActivity.class);
        TestBackend.waitUntil(() -> ((ListView) tomorrow.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals("立即签到", ((Button) tomorrow.findViewById(R.id.status)).getText().toString());
    }
}
