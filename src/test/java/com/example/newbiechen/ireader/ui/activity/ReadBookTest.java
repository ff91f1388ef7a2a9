/*
 * Reads books in ReadActivity against the stub backend, driving the page view with synthetic
 * touches. The first test lengthens one chapter so that it spans pages, then opens the book at
 * chapter 1 and jumps to chapter 2 through the menu drawer. It turns pages forward and back,
 * checks the saved history after closing, and reopens the book through the continue-reading entry
 * at the same chapter and page. The second test removes a chapter from the store after opening and
 * checks that jumping to it leaves the loader in STATUS_ERROR. Both tests edit the shared store in
 * place and restore it in finally.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.ui.dialog.AddBookshelfDialog;
import com.example.newbiechen.ireader.widget.page.PageLoader;
import com.example.newbiechen.ireader.widget.page.PageView;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadBookTest {
    /**
     * Stub backend shared by the class; chapters() edits its book data directly.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Returns the store's own chapter list, so an edit or removal by a test changes what the
     * server serves. Fails if the book id is not in the store.
     */
    private static List<Store.Chapter> chapters(long bookId) {
        for (Store.Book b : server.store().books) {
            if (b.book_id == bookId) return b.chapters;
        }
        throw new AssertionError("no book " + bookId);
    }

    /**
     * Returns the controller rather than the activity so the caller can run the pause, stop and
     * destroy steps.
     */
    private static ActivityController<ReadActivity> open(Intent intent) throws Exception {
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        PageLoader loader = loader(c.get());
        TestBackend.waitUntil(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
        return c;
    }

    /**
     * The page view's loader is where the tests read status, chapter position and page position.
     */
    private static PageLoader loader(ReadActivity a) {
        return ((PageView) a.findViewById(R.id.read_pv_page)).getPageLoader(null);
    }

    /**
     * x and y are fractions of the view's size, so 0.9 means 90% across. Down and up are sent 50
     * ms apart, and the main looper is then idled for a second so that animations and posted work
     * finish before any check.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * x, v.getHeight() * y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() * x, v.getHeight() * y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A centre tap is expected to show the menu. Its catalogue button opens the drawer list, and
     * clicking the row at index chapter jumps there.
     */
    private static void jumpTo(ReadActivity a, int chapter) {
        tap(a.findViewById(R.id.read_pv_page), 0.5f, 0.5f);
        a.findViewById(R.id.read_tv_category).performClick();
        ListView drawer = a.findViewById(R.id.read_iv_category);
        drawer.performItemClick(null, chapter, chapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void turnsPagesJumpsAndReopensAtSavedPage() throws Exception {
        // The chapter at index 2 of book 2002 is lengthened so it fills several pages.
        Store.Chapter third = chapters(2002).get(2);
        String text = third.content;
        // new String(new char[12]) is twelve NUL characters, and replace turns each one into the
        // chapter text plus a newline, giving twelve copies.
        third.content = new String(new char[12]).replace("\0", text + "\n");
        try {
            Application app = RuntimeEnvironment.getApplication();
            CollBookBean book = new CollBookBean();
            book.set_id("2002");
            // as the chapter list opens a tapped row (an int position)
            ReadActivity.startActivity(app, book, 1);
            ActivityController<ReadActivity> c = open(shadowOf(app).getNextStartedActivity());
            ReadActivity a = c.get();
            PageLoader loader = loader(a);
            TestBackend.waitUntil(() -> loader.getChapterPos() == 1 && loader.getPageStatus() == PageLoader.STATUS_FINISH);

            jumpTo(a, 2);
            TestBackend.waitUntil(() -> loader.getChapterPos() == 2 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
            SeekBar progress = a.findViewById(R.id.read_sb_chapter_progress);
            assertTrue(progress.getMax() >= 1);
            PageView page = a.findViewById(R.id.read_pv_page);
            // A tap near the bottom right moves to the next page (progress 1), one at the bottom
            // left goes back (0), and another right tap leaves the loader on page 1.
            tap(page, 0.9f, 0.9f);
            assertEquals(1, progress.getProgress());
            tap(page, 0.1f, 0.9f);
            assertEquals(0, progress.getProgress());
            tap(page, 0.9f, 0.9f);
            assertEquals(1, loader.getPagePos());
            // The history entry is written asynchronously and must exist before the activity is
            // closed.
            TestBackend.waitUntil(() -> BookRepository.getInstance().getHistorySee("2002") != null);

            // Back brings up AddBookshelfDialog; the dialog is dismissed and the activity torn
            // down, after which the saved history is read.
            a.onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog() instanceof AddBookshelfDialog);
            ShadowDialog.getLatestDialog().dismiss();
            c.pause().stop().destroy();
            HistorySeeModel h = BookRepository.getInstance().getHistorySee("2002");
            // The history holds the zero-based chapter 2 and page 1, the same as the loader
            // positions checked above.
            assertEquals("2", h.getBook_chapter_pos());
            assertEquals("1", h.getBook_page_pos());

            // as the home screen's "continue reading" banner opens the last book
            ReadActivity.startActivityReading(app, h.getBook_id(), "", String.valueOf(Integer.parseInt(h.getBook_chapter_pos()) + 1));
            PageLoader again = loader(open(shadowOf(app).getNextStartedActivity()).get());
            assertEquals(2, again.getChapterPos());
            assertEquals(1, again.getPagePos());
        } finally {
            // Puts the original text back so later tests see the unchanged store.
            third.content = text;
        }
    }

    @Test
    public void chapterThatFailsToLoadShowsError() throws Exception {
        CollBookBean book = new CollBookBean();
        book.set_id("2004");
        // Opened while the chapter is still in the store, so the first load finishes before the
        // removal.
        ReadActivity a = open(ReadActivity.getStartIntent(RuntimeEnvironment.getApplication(), book, false)).get();
        List<Store.Chapter> chapters = chapters(2004);
        // Chapter index 3 is taken out only after opening, so the jump asks the server for a
        // chapter it no longer has. It is reinserted at the same index in finally.
        Store.Chapter gone = chapters.remove(3);
        try {
            jumpTo(a, 3);
            PageLoader loader = loader(a);
            TestBackend.waitUntil(() -> loader.getPageStatus() == PageLoader.STATUS_ERROR);
            // On the failed load the loader still reports chapter 3 and the progress bar stays
            // disabled.
            assertEquals(3, loader.getChapterPos());
            assertFalse(((SeekBar) a.findViewById(R.id.read_sb_chapter_progress)).isEnabled());
        } finally {
            chapters.add(3, gone);
        }
    }
}
