/*
 * Checks trial reading with a logged-in user. Tapping the first book starts the reader with a
 * 30-second reading time. The test then advances the main looper's clock in simulated time: no
 * gold is paid at 29 seconds, 30 gold is paid after 31, and nothing more is paid after another 60.
 * Reopening the list and tapping another book starts nothing and only shows the once-a-day toast.
 * The user's gold is read from the live store object.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.widget.page.PageLoader;
import com.example.newbiechen.ireader.widget.page.PageView;

import java.time.Duration;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A trial read pays its gold once; a book not open for trial shows why. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrialReadingTest {
    /**
     * Shared by the class and started once; its store is where the user's gold is checked.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /** Opens the list as the welfare task 小说试读 does and taps row pos once it is there. */
    private static TrialReadingActivity openAndTap(Activity host, int pos) throws Exception {
        TrialReadingActivity.start(host);
        TrialReadingActivity list = Robolectric.buildActivity(TrialReadingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits until the adapter holds row pos, since the list loads asynchronously.
        TestBackend.waitUntil(() -> rows.getAdapter().getItemCount() > pos);
        View root = list.getWindow().getDecorView();
        // The window is not laid out on its own, so without this measure and layout
        // findViewHolderForAdapterPosition finds no holder. 720 by 1280 px is the configured 360dp
        // by 640dp at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return list;
    }

    @Test
    public void trialReadPaysGoldOnceAndOtherBooksWait() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800001801", null);
        Store.User user = server.store().users.get(server.store().tokens.get(HttpBase.token));
        // Baseline for the checks at 29, 31 and 91 simulated seconds.
        long gold = user.gold;

        TrialReadingActivity list = openAndTap(host, 0);
        assertEquals("*每天可试读一本，试读每一章节不得低于30秒", ((TextView) list.findViewById(R.id.tipText)).getText().toString());
        Intent read = shadowOf(list).getNextStartedActivity();
        assertEquals(30, read.getIntExtra(ReadActivity.EXTRA_SDTIME, 0));
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        PageLoader loader = ((PageView) reader.findViewById(R.id.read_pv_page)).getPageLoader(null);
        // The chapter must finish loading before the clock is advanced; this pins where the count
        // starts.
        TestBackend.waitUntil(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
        // idleFor moves the main looper's clock 29 seconds ahead and runs what falls due, which is
        // still under the 30-second minimum, so no gold yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(gold, user.gold);
        // Two more seconds makes 31 elapsed, past 30; the reward's answer arrives asynchronously,
        // so the test waits for its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitUntil(() -> "试读奖励30金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(gold + 30, user.gold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The two-argument waitUntil returns whether the condition came true within 500; false
        // here means the gold stayed at gold + 30 after the extra 60 seconds.
        assertFalse(TestBackend.waitUntil(() -> user.gold != gold + 30, 500));

        // one book a day: the others now answer with their message
        ShadowToast.reset();
        TrialReadingActivity again = openAndTap(host, 1);
        // The second book must not open the reader, only answer with its toast.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("每天可试读一本，明天再来吧", ShadowToast.getTextOfLatestToast());
    }
}
