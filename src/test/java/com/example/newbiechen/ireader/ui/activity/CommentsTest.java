/*
 * Covers CommentsActivity end to end against the stub backend after an SMS login. Writing a review
 * goes through WriteReviewActivity, whose submit button first rejects empty text, then a missing
 * rating, and then succeeds. The new review is checked in the store, delivered back to the list as
 * a RESULT_OK result, liked, and opened in CommentDetailActivity, where a reply is sent.
 * Store.Comment objects are read straight from the server's list, so a later change on the server,
 * such as the like count, shows up in the same object.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.model.bean.BookDetailBean;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's comments, a review written and then listed, a like and a reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest {
    /**
     * Stub backend shared by the class; last() reads its comment list.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Depth-first search that returns root itself if it is a RecyclerView, otherwise the first one
     * among its descendants, or null. It is package-private because BookSortTest uses it too.
     */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads a row's TextView by id; the cast fails if that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Newest comment in the store, i.e. the last element; throws if the list is empty.
     */
    private static Store.Comment last() {
        return server.store().bookComments.get(server.store().bookComments.size() - 1);
    }

    @Test
    public void reviewIsStoredListedLikedAndAnswered() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800002401", null);
        BookDetailBean book = new BookDetailBean();
        book.setBookId("2003");
        book.setBookName("大明小吏");
        CommentsActivity.start(host, book);
        CommentsActivity page = Robolectric.buildActivity(CommentsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The book already has one comment before the review is written.
        TestBackend.waitUntil(() -> page.commentAdapter.getItemSize() == 1);

        page.writeCmtButton.performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        WriteReviewActivity review = Robolectric.buildActivity(WriteReviewActivity.class, write).setup().get();
        assertEquals("大明小吏", review.bookNameText.getText().toString());
        // Three submits in a row exercise validation in its order: empty text, then no rating,
        // then an accepted review.
        review.submitButton.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        review.msgEdit.setText("权谋写得真好");
        review.submitButton.performClick();
        TestBackend.waitUntil(() -> "请给这本书打分".equals(ShadowToast.getTextOfLatestToast()));
        review.ratingBar.setRating(4);
        review.submitButton.performClick();
        // The review screen finishes itself once the server accepts the review, and that is the
        // signal waited for.
        TestBackend.waitUntil(review::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Store.Comment stored = last();
        // ref holds the id of the book the review belongs to.
        assertEquals("权谋写得真好|4|2003", stored.msg + "|" + stored.star + "|" + stored.ref);

        // Robolectric does not return results between activities by itself, so the RESULT_OK for
        // the write intent is handed to the page, which then reloads and shows two items.
        shadowOf(page).receiveResult(write, Activity.RESULT_OK, null);
        TestBackend.waitUntil(() -> page.commentAdapter.getItemSize() == 2);
        RecyclerView rv = list(page.srRecyclerView);
        TestBackend.waitUntil(() -> rv.getChildCount() >= 2);
        // The new review is expected in the first row, ahead of the older comment.
        View row = rv.getChildAt(0);
        assertEquals("权谋写得真好", text(row, R.id.hot_comment_tv_content));

        row.findViewById(R.id.hot_comment_tv_like).performClick();
        // The label shows the new count of 1. stored is the server's own object, so its zan field
        // reflects the like as well.
        TestBackend.waitUntil(() -> "1".equals(text(row, R.id.hot_comment_tv_like)));
        assertEquals(1, stored.zan);

        // Tapping the row body, not the like label, opens the comment detail.
        row.performClick();
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TestBackend.waitUntil(() -> detail.adapter.getItemSize() == 1);
        detail.editText.setText("谢谢支持");
        detail.sendButton.performClick();
        TestBackend.waitUntil(() -> detail.adapter.getItemSize() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Store.Comment reply = last();
        // The reply's pid is the id of the reviewed comment, which links the two.
        assertEquals("谢谢支持|" + stored.id, reply.msg + "|" + reply.pid);
        // mentions is checked only for containing a quoted uid key.
        assertTrue(reply.mentions.contains("\"uid\""));
    }
}
