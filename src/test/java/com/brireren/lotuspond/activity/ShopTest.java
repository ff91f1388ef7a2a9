/*
 * Opens the shopping tab, waits for its six category tabs, and finds the category page among the
 * pager children by the banner in its list header. On that page it checks the price sort in both
 * directions, that a product row opens the item detail with the item as JSON, and that a
 * sub-category tile opens the list page, which has its own price sort. price() inflates a fresh
 * row at a position and reads its price text.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shopping tab with its sort bar, the list of one sub-category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopTest {

    @BeforeClass
    public static void start() {
        // The returned server is not kept, since this test reads no store state.
        TestBackend.start();
    }

    private static String price(ListAdapter rows, ListView list, int i) {
        return ((TextView) rows.getView(i, null, list).findViewById(R.id.itemendprice)).getText().toString();
    }

    @Test
    public void categoryPageListsAndSortsByPrice() throws Exception {
        ShopActivity page = Robolectric.setupActivity(ShopActivity.class);
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        TestBackend.waitUntil(() -> tabs.getTabCount() == 6);
        assertEquals("女装", tabs.getTabAt(1).getText().toString());

        ViewPager pager = page.findViewById(R.id.viewPager);
        View women = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = pager.getChildAt(i).findViewById(R.id.listview);
            // Position 0 of the header-wrapping adapter is the header view; pages whose header
            // lacks the banner are skipped, and if several have it the last one wins.
            if (((HeaderViewListAdapter) l.getAdapter()).getView(0, null, l).findViewById(R.id.other_head_banner) != null) {
                women = pager.getChildAt(i);
            }
        }
        ListView list = women.findViewById(R.id.listview);
        View head = list.getAdapter().getView(0, null, list);
        // The wrapped adapter holds only the products, so its positions exclude the header while
        // the list's own positions include it.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestBackend.waitUntil(() -> rows.getCount() == 4);
        // In the default order the 39.90 item is third.
        assertEquals("¥39.90", price(rows, list, 2));

        // The first tap sorts with 89.00 first and 49.00 third; the second tap reverses to 39.90
        // first and 89.00 last.
        head.findViewById(R.id.jiage).performClick();
        TestBackend.waitUntil(() -> price(rows, list, 2).equals("¥49.00"));
        assertEquals("¥89.00", price(rows, list, 0));
        head.findViewById(R.id.jiage).performClick();
        TestBackend.waitUntil(() -> price(rows, list, 0).equals("¥39.90"));
        assertEquals("¥89.00", price(rows, list, 3));

        // List position 1 is the first product because position 0 is the header; its intent
        // carries the item as JSON under "list".
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(TkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("610000000003", new JSONObject(detail.getStringExtra("list")).getString("item_id"));

        RecyclerView tiles = (RecyclerView) ((ViewGroup) head.findViewById(R.id.other_head_banner)).findViewById(R.id.other_head_rv);
        TestBackend.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 2);
        // The tile is created and bound by hand at position 1, so its click handler is attached
        // without a layout pass.
        RecyclerView.ViewHolder tile = tiles.getAdapter().createViewHolder(tiles, 0);
        tiles.getAdapter().bindViewHolder(tile, 1);
        tile.itemView.performClick();
        Intent sub = shadowOf(page).getNextStartedActivity();
        // The second tile names sub-category "102".
        assertEquals("102", sub.getStringExtra("typeid"));

        // Built from the recorded intent, since Robolectric does not start it.
        TkListsActivity lists = Robolectric.buildActivity(TkListsActivity.class, sub).setup().get();
        assertEquals("T恤", ((TextView) lists.findViewById(R.id.title)).getText().toString());
        ListView subList = lists.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> subList.getAdapter().getCount() == 2);
        assertEquals("¥39.90", price(subList.getAdapter(), subList, 0));
        // On the list page a single tap is enough to bring the 49.00 item to the top.
        lists.findViewById(R.id.jiage).performClick();
        TestBackend.waitUntil(() -> price(subList.getAdapter(), subList, 0).equals("¥49.00"));
    }
}
