/*
 * Spins the lottery wheel until the day's allowance is spent and checks that the screen, the stub
 * store and the record list agree. The signed-in user's Store.User is the live server object, so
 * gold is read straight from server state. The first spin's dialog must show exactly the gold
 * gained; four more spins use up the count, a further tap only shows a toast, and a fresh
 * ZhuanPanActivity's second pager page must list five records whose amounts add up to the total
 * gain.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The lottery wheel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @Test
    public void spinAddsPrizeUntilSpinsRunOut() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800001401", null);
        // After login HttpBase.token keys the store's tokens map, whose value keys users; holding
        // this object lets later lines see gold change as spins are settled.
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        // Android only logs start() on a player without a source; Robolectric's default shadow fails.
        shadowOf(MyApplication.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ZhuanPanActivity page = Robolectric.setupActivity(ZhuanPanActivity.class);
        TextView times = page.findViewById(R.id.times);
        // The count starts at five for this user; a change in this text is the sign that a spin
        // response has arrived.
        TestBackend.waitUntil(() -> times.getText().toString().equals("您还剩余5次抽奖机会"));

        long before = me.gold;
        page.findViewById(R.id.chou_jiang_btn).performClick();
        TestBackend.waitUntil(() -> times.getText().toString().equals("您还剩余4次抽奖机会"));
        // The prize dialog is read only after the main looper has been advanced 3.1 seconds of
        // virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Dialog won = ShadowDialog.getLatestDialog();
        String prize = ((TextView) won.findViewById(R.id.prize_gold)).getText().toString();
        // Example: gold 100 before the spin and 130 after gives the expected text +30.
        assertEquals("+" + (me.gold - before), prize);

        // Runs for left = 4, 3, 2, 1; each tap waits only for the text to differ from the count
        // shown before it, because after the last spin the text is no longer a count.
        for (int left = 4; left > 0; left--) {
            String shown = "您还剩余" + left + "次抽奖机会";
            page.findViewById(R.id.chou_jiang_btn).performClick();
            TestBackend.waitUntil(() -> !times.getText().toString().equals(shown));
        }
        // Once all five are used the text switches to a countdown, and a sixth tap must be refused
        // with a toast.
        TestBackend.waitUntil(() -> times.getText().toString().startsWith("下一轮倒计时"));
        page.findViewById(R.id.chou_jiang_btn).performClick();
        TestBackend.waitUntil(() -> "今天的抽奖次数已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));

        // A new activity is set up so its record page is loaded after all five spins were stored.
        ZhuanPanActivity again = Robolectric.setupActivity(ZhuanPanActivity.class);
        ViewPager pager = again.findViewById(R.id.viewPager);
        TestBackend.waitUntil(() -> pager.getChildCount() == 2);
        ListView records = pager.getChildAt(1).findViewById(R.id.listview);
        TestBackend.waitUntil(() -> records.getAdapter().getCount() == 5);
        // Each row has a plus sign and a unit suffix around the amount; stripping both leaves a
        // number for parseLong, so a row in any other shape throws NumberFormatException.
        long sum = 0;
        for (int i = 0; i < 5; i++) {
            String row = ((TextView) records.getAdapter().getView(i, null, records).findViewById(R.id.gold)).getText().toString();
            sum += Long.parseLong(row.replace("+", "").replace("金币", ""));
        }
        // The five records together must equal the gold gained since before the first spin.
        assertEquals(me.gold - before, sum);
    }
}
