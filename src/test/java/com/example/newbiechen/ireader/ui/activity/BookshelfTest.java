/*
 * Tests the two modes of BookshelfActivity against the stub backend, each after an SMS login. The
 * shelf test checks the login image shown when logged out, then adds two books through
 * RemoteRepository. It selects one book in edit mode, confirms the DeleteDialog, and compares what
 * is left in the adapter with the user's shelf rows on the server. The history test reads a book
 * to completion, opens the activity with type "2", clears the history through the dialog, and
 * checks both the server and the screen. Rows are read only after a forced measure and layout,
 * because the lists do not place them on their own here.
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
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.ui.adapter.BookshelfAdapter;
import com.example.newbiechen.ireader.ui.dialog.DeleteDialog;
import com.example.newbiechen.ireader.widget.page.PageLoader;
import com.example.newbiechen.ireader.widget.page.PageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf (books added, one deleted) and the reading history (after reading, cleared). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookshelfTest {
    /**
     * Stub backend shared by both tests; its tokens, shelves and history tables are read for the
     * checks.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /** Lays the screen out as a frame would, so the lists have their rows. */
    private static View laidOut(Activity a) {
        // 720x1280 px matches the class qualifiers: 360dp by 640dp at xhdpi's factor of 2.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound row, so the
     * screen is laid out again first. If the row is still missing, the call throws.
     */
    private static View row(Activity a, RecyclerView list, int pos) {
        laidOut(a);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Depth-first search for a TextView with exactly this text. isShown also requires every
     * ancestor to be visible, so text in a hidden panel does not count.
     */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void addedBooksAreShelvedAndOneIsDeleted() throws Exception {
        // logged out the shelf is only the login image
        BookshelfActivity out = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
        assertEquals(View.VISIBLE, out.findViewById(R.id.noLoginImage).getVisibility());
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800001901", null);
        // blockingGet waits until the server confirms each add, so the shelf opened next loads
        // both books.
        RemoteRepository.getInstance().addBookSelf("2001").blockingGet();
        RemoteRepository.getInstance().addBookSelf("2002").blockingGet();

        // as the book city's shelf entry starts it (no extras)
        BookshelfActivity page = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        BookshelfAdapter adapter = (BookshelfAdapter) grid.getAdapter();
        TestBackend.waitUntil(() -> adapter.getItemSize() == 2);
        String first = ((TextView) row(page, grid, 0).findViewById(R.id.bookText)).getText().toString();
        String second = ((TextView) row(page, grid, 1).findViewById(R.id.bookText)).getText().toString();
        // Compared as sets, because the test does not fix the order of the two rows.
        assertEquals(new HashSet<>(Arrays.asList("星河剑主", "都市神级医生")), new HashSet<>(Arrays.asList(first, second)));

        // A long press switches the grid to edit mode, which is shown by the finish button.
        row(page, grid, 0).performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.finishButton).getVisibility());
        // Tapping the row's overlay selects it, and the delete button shows the selected count,
        // here 1.
        row(page, grid, 0).findViewById(R.id.translucentText).performClick();
        TextView delete = page.findViewById(R.id.deleteButton);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除所选1本作品", ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        dialog.findViewById(R.id.okText).performClick();
        // The deletion reaches the adapter only after the server round trip.
        TestBackend.waitUntil(() -> adapter.getItemSize() == 1);
        long uid = server.store().tokens.get(HttpBase.token);
        List<Store.Shelf> left = server.store().shelves.stream().filter(s -> s.uid == uid).collect(Collectors.toList());
        assertEquals(1, left.size());
        // Row 0 was deleted, so the single remaining server row and adapter item must be the book
        // read from row 1, i.e. second.
        assertEquals(String.valueOf(left.get(0).book_id), adapter.getItem(0).getBookId());
        assertEquals(second, adapter.getItem(0).getBookName());
    }

    @Test
    public void historyAfterReadingIsCleared() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800001902", null);
        CollBookBean book = new CollBookBean();
        book.set_id("2004");
        // Reading the chapter until the loader reports STATUS_FINISH is what this test relies on
        // to put the book into the server's history.
        ReadActivity.startActivity(host, book, 0);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PageLoader loader = ((PageView) reader.findViewById(R.id.read_pv_page)).getPageLoader(null);
        TestBackend.waitUntil(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);

        // type "2" opens the history view; the shelf test starts the activity with no extras.
        Intent intent = new Intent(host, BookshelfActivity.class).putExtra("type", "2");
        BookshelfActivity page = Robolectric.buildActivity(BookshelfActivity.class, intent).setup().get();
        TestBackend.waitUntil(() -> shown(laidOut(page), "星际拾荒者"));

        page.findViewById(R.id.deleteImgBtn).performClick();
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        assertEquals("清空阅读历史", ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        dialog.findViewById(R.id.okText).performClick();
        // The success toast comes after the server call, so it is polled for.
        TestBackend.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        long uid = server.store().tokens.get(HttpBase.token);
        assertTrue(server.store().history.stream().noneMatch(h -> h.uid == uid));
        assertFalse(shown(laidOut(page), "星际拾荒者"));

        // With no history left, the same button only shows a toast and does not open the dialog.
        page.findViewById(R.id.deleteImgBtn).performClick();
        assertEquals("暂无阅读历史", ShadowToast.getTextOfLatestToast());
    }
}
