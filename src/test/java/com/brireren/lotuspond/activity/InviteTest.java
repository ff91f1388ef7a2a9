/*
 * Runs the invite flow against the stub backend: a user signs in through LoginTest.smsLogin, the
 * wallet's share button queues UserShareActivity, and the test builds that activity from the
 * queued intent. It then checks that the rules text loads, that the third of the three grid tiles
 * copies a link ending in the user's uid and shows a toast, that the first tile ends in a toast,
 * and that the friend list holds exactly two given nicknames.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends from the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteTest {
    /**
     * Shared by the class; set once in start() and handed to smsLogin so the sign-in goes through
     * this server.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @Test
    public void copyInviteLinkAndListFriends() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800000001", null);
        UserWalletActivity wallet = Robolectric.setupActivity(UserWalletActivity.class);
        wallet.findViewById(R.id.share).performClick();
        // Robolectric records started activities instead of launching them, so the intent the
        // wallet queued is taken from its shadow and built here.
        UserShareActivity page = Robolectric.buildActivity(UserShareActivity.class, shadowOf(wallet).getNextStartedActivity())
                .setup().get();
        TextView guize = page.findViewById(R.id.guize);
        // The rules text arrives asynchronously; waiting until it is non-empty keeps the check off
        // the blank layout text.
        TestBackend.waitUntil(() -> guize.getText().length() > 0);
        assertTrue(guize.getText().toString().contains("邀请"));

        GridView grid = page.findViewById(R.id.gridview);
        assertEquals(3, grid.getCount());
        // Position 2 is the copy tile; the id argument is simply passed as the same number.
        grid.performItemClick(null, 2, 2);
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the suffix of the copied text is checked, which ties the link to the uid of the
        // account that signed in.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("uid=10001"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 0, 0);
        TestBackend.waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        ListView friends = page.findViewById(R.id.listview);
        // Friend rows load after the page opens, so the count is polled before any row view is
        // built.
        TestBackend.waitUntil(() -> friends.getCount() == 2);
        // A set is compared because the order of the two rows is not part of what is checked.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) friends.getAdapter().getView(i, null, friends).findViewById(R.id.nickname)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("爱读书的猫", "晴天")), names);
    }
}
