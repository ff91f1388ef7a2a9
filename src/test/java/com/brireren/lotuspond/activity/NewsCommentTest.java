/*
 * Opens the comments of one news item as a signed-in user, replies to a chosen comment, likes it,
 * then opens its detail screen. Each step is checked both on screen, through fresh adapter row
 * views, and in the stub store's newsComments list. The reply must be stored with the comment as
 * parent and the item as reference, and the detail screen must show it with the parent author
 * mentioned.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.adapter.NewsCommentAdapter;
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

/** A news item's comments, replies with mentions, and likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsCommentTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Reads the text of a child view by id; a child that is not a TextView throws
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void replyAndLikeAreStoredAndShown() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800003001", null);
        NewsCommentActivity page = Robolectric.buildActivity(NewsCommentActivity.class,
                new Intent().putExtra("info_id", "1101")).setup().get();
        ListView list = page.findViewById(R.id.listview);
        // Both comments of item 1101 must arrive before the adapter is cast and read.
        TestBackend.waitUntil(() -> list.getAdapter().getCount() == 2);
        NewsCommentAdapter adapter = (NewsCommentAdapter) list.getAdapter();
        // The order of the two comments is not fixed, so the row is chosen by the first entry's
        // id: 0 if it is 1501, otherwise 1.
        int i = adapter.list.getJSONObject(0).getString("id").equals("1501") ? 0 : 1;
        View row = adapter.getView(i, null, list);
        assertEquals("家门口有公园太幸福了", text(row, R.id.msg));
        // This view shows the reply count, 1 before the test adds its reply.
        assertEquals("1", text(row, R.id.replay));

        row.findViewById(R.id.replay).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sendLayout).getVisibility());
        // An empty box is refused at once with a toast, so this is checked without waiting.
        page.findViewById(R.id.sendText).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.sendEdit)).setText("我也想去");
        page.findViewById(R.id.sendText).performClick();
        TestBackend.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest stored comment is the last element of newsComments.
        Store.Comment reply = server.store().newsComments.get(server.store().newsComments.size() - 1);
        // Joined with bars so one assertion covers the text, the parent comment 1501 and the item
        // 1101.
        assertEquals("我也想去|1501|1101", reply.msg + "|" + reply.pid + "|" + reply.ref);
        assertEquals("2", text(adapter.getView(i, null, list), R.id.replay));

        adapter.getView(i, null, list).findViewById(R.id.zan).performClick();
        // Fresh row views are polled until the like count reads 13, and the stored comment must
        // hold the same number.
        TestBackend.waitUntil(() -> "13".equals(text(adapter.getView(i, null, list), R.id.zan)));
        assertEquals(13, server.store().newsComments.stream().filter(c -> c.id == 1501).findFirst().get().zan);

        // A row click starts the detail screen, which is built from the queued intent.
        list.performItemClick(null, i, i);
        Intent next = shadowOf(page).getNextStartedActivity();
        NewsCommentDetailActivity detail = Robolectric.buildActivity(NewsCommentDetailActivity.class, next).setup().get();
        assertEquals("13", text(detail.getWindow().getDecorView(), R.id.zan));
        ListView replies = detail.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> replies.getAdapter().getCount() == 2);
        View last = replies.getAdapter().getView(1, null, replies);
        // The second reply row carries the new text, and the mentions view names the author of
        // comment 1501.
        assertEquals("我也想去 @爱读书的猫", text(last, R.id.msg) + " " + text(last, R.id.mentions));
    }
}
