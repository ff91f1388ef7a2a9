/*
 * Opens the ranking board for channel "2" through BillboardActivity's starter and waits for its
 * five rankings. Tapping the first ranking must pass the channel and the ranking's type id to
 * BookListActivity, which takes the ranking's name as its title. Once that list has loaded seven
 * books, tapping the first one passes its book id on to the next screen.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rankings of a channel, one ranking's full list, and a book from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookListTest {

    @BeforeClass
    public static void start() {
        // The returned server is not kept, because these checks read only the UI.
        TestBackend.start();
    }

    @Test
    public void rankingOpensItsListAndABook() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        BillboardActivity.startActivity(host, "2");
        BillboardActivity board = Robolectric.buildActivity(BillboardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView boards = board.findViewById(R.id.recyclerView);
        // Both counts are required: the adapter can report five items before the RecyclerView has
        // any child rows, and getChildAt(0) would then be null.
        TestBackend.waitUntil(() -> boards.getAdapter().getItemCount() == 5 && boards.getChildCount() > 0);
        View first = boards.getChildAt(0);
        assertEquals("人气榜", ((TextView) first.findViewById(R.id.boardNameText)).getText().toString());

        first.findViewById(R.id.itemLayout).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        // Joining the two extras with "|" checks the channel and the type id in a single
        // assertion.
        assertEquals("2|1", next.getStringExtra("extra_sex") + "|" + next.getStringExtra("extra_typeId"));
        BookListActivity list = Robolectric.buildActivity(BookListActivity.class, next).setup().get();
        assertEquals("人气榜", list.getTitle().toString());
        // The content list is looked up by id until it exists, because it may not be in the view
        // tree right after setup.
        TestBackend.waitUntil(() -> list.findViewById(R.id.refresh_rv_content) != null);
        RecyclerView books = list.findViewById(R.id.refresh_rv_content);
        // The same two-part wait as on the board: seven adapter items and at least one row laid
        // out.
        TestBackend.waitUntil(() -> books.getAdapter().getItemCount() == 7 && books.getChildCount() > 0);
        assertEquals("凤归朝堂", ((TextView) books.getChildAt(0).findViewById(R.id.book_brief_tv_title)).getText().toString());

        books.getChildAt(0).performClick();
        assertEquals("2008", shadowOf(list).getNextStartedActivity().getStringExtra("extra_book_id"));
    }
}
