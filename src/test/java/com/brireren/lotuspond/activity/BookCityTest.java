/*
 * Exercises the book city tab of HomeActivity2. The first test saves a reading-history record
 * before start and checks that the last-read banner shows it and opens ReadActivity. It waits for
 * the section rows and the trailing guess-you-like row, lays out the screen, and checks that the
 * first book of a section opens BookDetailActivity with that book's id. The shortcut and search
 * buttons must open their screens, and 福利 must show a login dialog while logged out. The second
 * test empties the seeded banners and checks that the shortcut row still works, restoring the seed
 * afterwards.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.utils.LoginManager;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.BookshelfActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.activity.SearchActivity;
import com.example.newbiechen.ireader.ui.adapter.BookHomeAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book city tab with its sections, shortcuts and the last-read banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookCityTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Measures and lays out the decor view at exactly 720 by 1280 px, which is 360 by 640 dp at
     * the xhdpi density of 2 set in the Config. Without a layout pass, RecyclerView creates no
     * view holders and findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(HomeActivity2 page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void sectionsShortcutsAndLastReadOpenTheirScreens() throws Exception {
        // Saved before the activity is built, so the banner can show it when the tab starts.
        BookRepository.getInstance().saveHistorySee(new HistorySeeModel("2003", "大明小吏", "", "0", "1", "第二章", 1L));
        // the home host starts its first tab directly
        HomeActivity2 page = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        View lastRead = page.findViewById(R.id.history_dialog);
        assertEquals(View.VISIBLE, lastRead.getVisibility());
        assertEquals("上次阅读到第2章", ((TextView) lastRead.findViewById(R.id.book_desc)).getText().toString());
        lastRead.performClick();
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("2", read.getStringExtra(ReadActivity.EXTRA_CHAPTER_POS));

        // Rows arrive asynchronously; the wait below requires more than seven items and the
        // guess-you-like row last, since that row is requested after the sections.
        RecyclerView home = page.findViewById(R.id.recyclerView);
        BookHomeAdapter rows = (BookHomeAdapter) home.getAdapter();
        // sections, then the guess-you-like rows asked for after them
        TestBackend.waitUntil(() -> rows.getItemSize() > 7 && "guesslike".equals(rows.getItem(rows.getItemSize() - 1).getType()));
        // Laid out only after the data has arrived, so holders exist for the positions read below.
        layOut(page);
        View section = home.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("主打推荐", ((TextView) section.findViewById(R.id.titleText)).getText().toString());
        RecyclerView books = section.findViewById(R.id.recyclerView1);
        // Laid out again so the nested list inside the bound section has its own holders before
        // its first item is clicked.
        layOut(page);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The expected id is taken from the nested adapter's first item, so the check does not
        // depend on a fixed book.
        BookListBean first = (BookListBean) ((BaseListAdapter<?>) books.getAdapter()).getItem(0);
        assertEquals(first.getBookId(), detail.getStringExtra("extra_book_id"));

        View top = home.findViewHolderForAdapterPosition(0).itemView;
        top.findViewById(R.id.menuTv4).performClick();
        assertEquals(BookshelfActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.search_iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // 福利 needs an account: logged out it asks to log in
        assertFalse(LoginManager.isLogin());
        page.findViewById(R.id.fuli).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A null next intent shows the tap started no screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shortcutsWorkWhenNoBannersCome() throws Exception {
        // The original array is kept so finally can put it back.
        JsonArray banners = TestBackend.seed().getAsJsonArray("book_banners");
        TestBackend.seed().add("book_banners", new JsonArray());
        try {
            HomeActivity2 page = Robolectric.buildActivity(HomeActivity2.class).setup().get();
            RecyclerView home = page.findViewById(R.id.recyclerView);
            BookHomeAdapter rows = (BookHomeAdapter) home.getAdapter();
            // More than one item means rows beyond the shortcut row at position 0 have arrived.
            TestBackend.waitUntil(() -> rows.getItemSize() > 1);
            layOut(page);
            home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuTv4).performClick();
            assertEquals(BookshelfActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the seed even when an assertion fails, since later tests read the same
            // seed.
            TestBackend.seed().add("book_banners", banners);
        }
    }
}
