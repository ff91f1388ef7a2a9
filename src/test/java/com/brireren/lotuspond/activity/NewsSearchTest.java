/*
 * Checks news search: an empty keyword leaves the result list without an adapter and stores no
 * history, a title word finds one item whose click starts NewsDetailActivity, clearing the box
 * shows that word first in the history list, and a word with no match shows the empty view.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** News search with its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsSearchTest {

    @BeforeClass
    public static void start() {
        TestBackend.start();
    }

    @Test
    public void wordOfTitleFindsItem() throws Exception {
        NewsSearchActivity page = Robolectric.setupActivity(NewsSearchActivity.class);
        EditText keyword = page.findViewById(R.id.keyword);
        ListView list = page.findViewById(R.id.listview);
        View search = page.findViewById(R.id.searchText);

        search.performClick();
        assertNull(list.getAdapter());
        // The history_news preference must still be empty after the blank search.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(page).getString("history_news", ""));

        keyword.setText("银杏");
        search.performClick();
        // The search runs asynchronously; exactly one item matches this word.
        TestBackend.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("图集：秋日银杏大道一片金黄", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1201", next.getStringExtra("info_id"));

        // Clearing the keyword brings back the history list, with the latest word at index 0.
        keyword.setText("");
        ListView history = page.findViewById(R.id.historyList);
        assertEquals("银杏", history.getAdapter().getItem(0));

        keyword.setText("火星");
        search.performClick();
        // A search with no results shows the empty view instead of rows.
        TestBackend.waitUntil(() -> page.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }
}
