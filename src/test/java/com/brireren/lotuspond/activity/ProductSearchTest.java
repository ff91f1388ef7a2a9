/*
 * Drives product search and detail against the stub backend. The first test waits for eight hot
 * words, checks that a blank search keeps the list hidden and records no history, then finds one
 * product, opens its detail for a result, copies the share text, and sees the search page finish
 * when the detail returns result code 1. The second checks that a filter narrows results and a
 * sort restores them. The third trims the seeded hot words to three and restores them afterwards.
 */
package com.brireren.lotuspond.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product search, product detail and its share text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductSearchTest {

    @BeforeClass
    public static void start() {
        TestBackend.start();
    }

    @Test
    public void searchFindsProductAndDetailCopiesShareText() throws Exception {
        TkSearchActivity page = Robolectric.setupActivity(TkSearchActivity.class);
        ViewGroup hot = page.findViewById(R.id.id_flowlayout);
        // Eight hot-word chips are expected from the default seed.
        TestBackend.waitUntil(() -> hot.getChildCount() == 8);

        View search = page.findViewById(R.id.searchBtn);
        search.performClick();
        // A blank keyword leaves the list layout hidden and the history_tk preference empty.
        assertEquals(View.GONE, page.findViewById(R.id.listLayout).getVisibility());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(page).getString("history_tk", ""));

        ((EditText) page.findViewById(R.id.keyword)).setText("降噪");
        search.performClick();
        ListView list = page.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("¥259.00", ((TextView) row.findViewById(R.id.itemendprice)).getText().toString());
        // history_tk is a comma-joined string, and the newest keyword is its first item.
        assertEquals("降噪", PreferenceManager.getDefaultSharedPreferences(page).getString("history_tk", "").split(",")[0]);

        // The row view is passed as the clicked view.
        list.performItemClick(row, 0, 0);
        // The detail is started for a result, so it is read from the for-result queue.
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(TkDetailActivity.class.getName(), next.getComponent().getClassName());

        TkDetailActivity detail = Robolectric.buildActivity(TkDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.title);
        assertTrue(title.getText().toString().contains("降噪"));
        TextView description = detail.findViewById(R.id.description);
        // The description loads asynchronously; waiting for it makes the detail's data ready
        // before the buy tap.
        TestBackend.waitUntil(() -> description.getText().length() > 0);

        detail.findViewById(R.id.buy).performClick();
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled only after the share text comes back, so it is polled until a
        // clip exists.
        TestBackend.waitUntil(() -> cm.getPrimaryClip() != null);
        String text = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The text is given as the failure message; it must begin with the product title and
        // contain the currency sign.
        assertTrue(text, text.startsWith(title.getText().toString()) && text.contains("￥"));
        assertEquals("已复制淘口令，打开手机淘宝即可领券购买", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.home).performClick();
        // The home button sets result code 1; feeding that back to the search page must make it
        // finish.
        assertEquals(1, shadowOf(detail).getResultCode());
        shadowOf(page).receiveResult(next, 1, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void sortingClearsTheTmallFilter() throws Exception {
        TkSearchActivity page = Robolectric.setupActivity(TkSearchActivity.class);
        ((EditText) page.findViewById(R.id.keyword)).setText("耳机");
        page.findViewById(R.id.searchBtn).performClick();
        ListView list = page.findViewById(R.id.listview);
        // More than one result is needed so narrowing can be seen.
        TestBackend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int all = list.getAdapter().getCount();
        // The filter must leave some results but fewer than before.
        page.findViewById(R.id.choice5).performClick();
        TestBackend.waitUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < all);
        // Sorting must drop the filter, bringing back the full count; waitUntil with a timeout
        // returns whether the condition held within 3000 ms.
        page.findViewById(R.id.choiceLayout3).performClick();
        assertTrue(TestBackend.waitUntil(() -> list.getAdapter().getCount() == all, 3000));
    }

    @Test
    public void fewerThanEightHotWordsAreAllShown() throws Exception {
        // The seed JSON is changed in place, so the full list is kept here and put back in finally
        // for later tests.
        JsonArray all = TestBackend.seed().getAsJsonArray("tk_hot_words");
        JsonArray three = new JsonArray();
        for (int i = 0; i < 3; i++) {
            three.add(all.get(i));
        }
        TestBackend.seed().add("tk_hot_words", three);
        try {
            TkSearchActivity page = Robolectric.setupActivity(TkSearchActivity.class);
            ViewGroup hot = page.findViewById(R.id.id_flowlayout);
            TestBackend.waitUntil(() -> hot.getChildCount() == 3);
            // The third chip must show the third seeded word, so chips keep the seed order.
            assertEquals(all.get(2).getAsString(), ((TextView) hot.getChildAt(2)).getText().toString());
        } finally {
            TestBackend.seed().add("tk_hot_words", all);
        }
    }
}
