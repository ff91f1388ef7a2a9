/*
 * Opens BookSortActivity for channel "1" and waits for seven books. It then taps tags in two
 * filter rows and checks the adapter's book ids after each tap: three remain after the first tag
 * and one after the second. This shows that a tag from the second row narrows the result of the
 * first. Last, it clicks a list row, checks the book id passed to the next screen, and destroys
 * the activity.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.example.newbiechen.ireader.model.bean.SortBookBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A channel's books by category; a tag row narrows them; a row opens the book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookSortTest {

    @BeforeClass
    public static void start() {
        TestBackend.start();
    }

    /**
     * Clicks the first child whose text equals name. Every child is cast to TextView, and the test
     * fails with an AssertionError when no tag matches.
     */
    private static void tap(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (name.equals(((TextView) tag).getText().toString())) {
                tag.performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    /**
     * Joins the adapter's book ids in order, separated by spaces, e.g. "2005 2003 2006", so both
     * order and content are checked; trim drops the trailing space.
     */
    private static String ids(BookSortActivity page) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < page.bookSortListAdapter.getItemSize(); i++) {
            SortBookBean b = page.bookSortListAdapter.getItem(i);
            out.append(b.getBookId()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void tagRowFiltersTheList() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        BookSortActivity.start(host, "1");
        ActivityController<BookSortActivity> started = Robolectric.buildActivity(BookSortActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        BookSortActivity page = started.get();
        TestBackend.waitUntil(() -> page.bookSortListAdapter.getItemSize() == 7);

        View header = page.findViewById(R.id.progressFlowLayout);
        tap((ViewGroup) header, "完结");
        // The finished filter is expected to leave exactly these three ids, in this order.
        TestBackend.waitUntil(() -> "2005 2003 2006".equals(ids(page)));
        tap((ViewGroup) page.findViewById(R.id.numFlowLayout), "30万字以下");
        // The word-count tag applies on top of the previous filter, leaving only 2006.
        TestBackend.waitUntil(() -> "2006".equals(ids(page)));

        // The recyclerView field is searched depth-first for the actual RecyclerView.
        RecyclerView rv = CommentsTest.list(page.recyclerView);
        TestBackend.waitUntil(() -> rv.getChildCount() >= 2);
        // The adapter holds only 2006, yet the test waits for two children and taps the second
        // one, so the first child is not that book's row.
        rv.getChildAt(1).performClick();
        assertEquals("2006", shadowOf(page).getNextStartedActivity().getStringExtra("extra_book_id"));
        // Its window goes, so no frame of it is left to run when the next test starts.
        started.pause().stop().destroy();
    }
}
