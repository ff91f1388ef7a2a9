/*
 * Opens the catalogue of book 2001 through ChapterListActivity.start, waits for five chapters, and
 * checks the title of the row at index 2. Clicking that row must start the reader with the book
 * id, that chapter's id, and a chapter position of "3", one more than the clicked index.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brireren.lotuspond.TestBackend;
import com.example.newbiechen.ireader.model.bean.CollBookBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue opened from a book's detail; a row opens the reader at that chapter. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    @BeforeClass
    public static void start() {
        TestBackend.start();
    }

    @Test
    public void rowOpensTheReaderAtItsChapter() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ChapterListActivity.start(host, "2001");
        ChapterListActivity page = Robolectric.buildActivity(ChapterListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = page.listView;
        // The chapters load asynchronously, so the test waits for the adapter to reach five rows.
        TestBackend.waitUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("第三章 暗流", page.categoryAdapter.getItem(2).getTitle());

        // A null view is passed, so only the position and id (both 2) reach the item listener.
        list.performItemClick(null, 2, 2);
        Intent read = shadowOf(page).getNextStartedActivity();
        CollBookBean book = read.getParcelableExtra(ReadActivity.EXTRA_COLL_BOOK);
        // Book id, chapter id and chapter-position extra are joined with "|" and checked in one
        // assertion.
        assertEquals("2001|200103|3", book.get_id() + "|" + book.getChapteId() + "|"
                + read.getStringExtra(ReadActivity.EXTRA_CHAPTER_POS));
    }
}
