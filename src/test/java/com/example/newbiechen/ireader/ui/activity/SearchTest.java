/*
 * Checks the search page end to end without logging in. It starts the page from a real intent and
 * waits for eight hot words, and it checks that an empty search only shows a toast. It then types
 * a keyword and waits for one suggestion. Searching it gives one result, saves the history and
 * passes book id 2005 on tap. A final search for a missing title clears the results and shows the
 * empty tip.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.R;
import com.brireren.lotuspond.TestBackend;
import com.example.newbiechen.ireader.ui.adapter.SearchBookAdapter;
import com.example.newbiechen.ireader.utils.SharedPreUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Hot words, suggestions, a search kept in the history, and a search that finds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @BeforeClass
    public static void start() {
        // The server handle is not kept because this test never reads the backend store.
        TestBackend.start();
    }

    @Test
    public void searchFindsBooksAndKeepsHistory() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        host.startActivity(new Intent(host, SearchActivity.class));
        // The page is built from the intent the host really started, so it gets the same extras as
        // a normal launch.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView hot = page.findViewById(R.id.search_rv_hot);
        TestBackend.waitUntil(() -> hot.getAdapter().getItemCount() == 8);
        View search = page.findViewById(R.id.search_tv_search);
        search.performClick();
        // With an empty input the search click only shows this toast and runs no search.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        EditText input = page.findViewById(R.id.search_et_input);
        input.setText("末世");
        RecyclerView keywords = page.findViewById(R.id.search_rv_keyword);
        // Typing triggers the suggestion lookup; one keyword is expected, and the list must then
        // be visible.
        TestBackend.waitUntil(() -> keywords.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, keywords.getVisibility());
        search.performClick();
        RecyclerView results = CommentsTest.list(page.findViewById(R.id.search_rv_result));
        SearchBookAdapter books = (SearchBookAdapter) results.getAdapter();
        // Both conditions are needed: the adapter may hold the book before a row exists to click.
        TestBackend.waitUntil(() -> books.getItemSize() == 1 && results.getChildCount() > 0);
        // The history is saved as a JSON array of strings under the key search_history.
        assertEquals("[\"末世\"]", SharedPreUtils.getInstance().getString("search_history"));
        results.getChildAt(0).performClick();
        assertEquals("2005", shadowOf(page).getNextStartedActivity().getStringExtra("extra_book_id"));

        input.setText("没有这本书");
        search.performClick();
        View tip = page.findViewById(R.id.scroll_refresh_tv_tip);
        // A search with no hits shows the tip view and leaves the adapter empty rather than
        // keeping the previous result.
        TestBackend.waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(0, books.getItemSize());
    }
}
