/*
 * Drives BookDetailActivity against the stub backend. The open helper launches the activity the
 * way the app does: it calls the static starter on a plain host activity and builds the activity
 * from the intent that was recorded. The first test waits for the title and hot comments to load.
 * It follows each tap target by reading the next started activity, then checks that the shelf
 * button asks for login first and, once logged in, writes a shelf row for that user on the server.
 * The second test checks that an unknown id shows the empty view and leaves the title blank.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.model.bean.CollBookBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's detail from a list tap, its comments and similar books, shelf, read and catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailTest {
    /**
     * Stub backend shared by both tests; its store is read to check shelf rows and tokens.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Goes through startActivity so the extras are the ones the activity itself writes; the host
     * only records the intent and never runs it.
     */
    private static BookDetailActivity open(Activity host, String bookId) {
        BookDetailActivity.startActivity(host, bookId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    /**
     * Takes one recorded start off the queue. It must be called right after the click that caused
     * the start, and it throws if nothing was started.
     */
    private static String next(Activity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void detailIsShownAndBookGoesOnTheShelf() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        BookDetailActivity page = open(host, "2001");
        TestBackend.waitUntil(() -> "星河剑主".equals(page.mTvTitle.getText().toString()));
        assertEquals("墨川", page.mTvAuthor.getText().toString());
        assertEquals("126万字", page.mTvWordCount.getText().toString());
        assertEquals(View.VISIBLE, page.vipText.getVisibility());
        // The pager adapter and the three comment rows both arrive asynchronously, and both must
        // be there before any child row is read.
        TestBackend.waitUntil(() -> page.viewPager.getAdapter() != null && page.mRvHotComment.getChildCount() == 3);
        assertEquals("节奏很好，主角不圣母", ((TextView) page.mRvHotComment.getChildAt(1)
                .findViewById(R.id.hot_comment_tv_content)).getText().toString());

        // Tapping a hot comment row is expected to open the full comment list rather than that one
        // comment.
        page.mRvHotComment.getChildAt(2).performClick();
        assertEquals(CommentsActivity.class.getName(), next(page));
        page.catalogLayout.performClick();
        Intent chapters = shadowOf(page).getNextStartedActivity();
        assertEquals("2001", chapters.getStringExtra("extra_book_id"));
        page.mTvRead.performClick();
        CollBookBean book = shadowOf(page).getNextStartedActivity().getParcelableExtra(ReadActivity.EXTRA_COLL_BOOK);
        assertEquals("2001", book.get_id());

        // While logged out, the shelf button brings up the login dialog, which is recognised by
        // its mobile field.
        page.mTvChase.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.brireren.lotuspond.R.id.mobile));
        LoginTest.smsLogin(page, server, "13800001501", null);
        // After the SMS login the same button adds the book; the label changes only once the
        // server answers.
        page.mTvChase.performClick();
        TestBackend.waitUntil(() -> "已在书架".equals(page.mTvChase.getText().toString()));
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        // The store maps the client's token to a uid, which ties this session to the shelf row
        // written on the server.
        long uid = server.store().tokens.get(HttpBase.token);
        assertTrue(server.store().shelves.stream().anyMatch(s -> s.uid == uid && s.book_id == 2001));
        page.writeReviewText.performClick();
        assertEquals(WriteReviewActivity.class.getName(), next(page));
    }

    @Test
    public void unknownBookShowsTheEmptyView() throws Exception {
        BookDetailActivity page = open(Robolectric.setupActivity(Activity.class), "999");
        TestBackend.waitUntil(() -> page.emptyView.getVisibility() == View.VISIBLE);
        // No detail was ever bound, so the title keeps its empty initial text.
        assertEquals("", page.mTvTitle.getText().toString());
    }
}
