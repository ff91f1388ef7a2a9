/*
 * Opens a news item signed out, checks its title and single comment, then shows that commenting
 * first asks for a login. After signing in on the same page, a comment is posted and checked in
 * the stub store and at the top of the reloaded list, and advancing the main looper makes the
 * reading reward raise the user's gold and show the amount in a toast. A second test opens an
 * unknown item and expects a toast and a closed loading dialog.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;

import java.time.Duration;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Reading a news item, its comments, commenting and the reading reward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Builds the first row's view and returns its message text.
     */
    private static String firstComment(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void itemOpensWithCommentsAndTakesOne() throws Exception {
        // HttpBase.token is static, so it is cleared here to make this page open signed out
        // whatever ran before.
        HttpBase.token = "";
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("info_id", "1202")).setup().get();
        ListView comments = page.findViewById(R.id.commentlist);
        // The adapter is null until the comment response is handled, so both conditions are
        // polled.
        TestBackend.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertEquals("视频：三分钟学会手冲咖啡", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("原来手冲这么简单", firstComment(comments));

        // logged out, commenting asks for a login
        page.findViewById(R.id.comment).performClick();
        // The login dialog is recognised by its mobile input field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mobile));
        // The page itself is passed so the sign-in happens on this screen, which then stays open.
        LoginTest.smsLogin(page, server, "13800002901", null);
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));

        page.findViewById(R.id.comment).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sendLayout).getVisibility());
        page.findViewById(R.id.sendText).performClick();
        // An empty comment is refused with a toast before any request.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.sendEdit)).setText("周末试试");
        page.findViewById(R.id.sendText).performClick();
        TestBackend.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Comment stored = server.store().newsComments.get(server.store().newsComments.size() - 1);
        assertEquals(1202L, stored.ref);
        assertEquals(me.uid, stored.uid);
        assertEquals("周末试试", stored.msg);
        // The new comment must appear first in a list that now has two rows.
        TestBackend.waitUntil(() -> comments.getAdapter().getCount() == 2 && "周末试试".equals(firstComment(comments)));

        // the reload after the comment runs the reading timer with this user's token
        long gold = me.gold;
        // Sixteen seconds of virtual time are advanced in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The toast is also waited on until it no longer shows the comment success text, so the
        // next line reads the reward toast.
        TestBackend.waitUntil(() -> me.gold > gold && !"评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Example: gold 20 before and 25 after means the toast must read 5.
        assertEquals(String.valueOf(me.gold - gold), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingItemSaysSoAndClosesTheLoader() throws Exception {
        // Item 9999 does not exist in the stub data.
        Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("info_id", "9999")).setup();
        TestBackend.waitUntil(() -> "资讯不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on the error path too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
