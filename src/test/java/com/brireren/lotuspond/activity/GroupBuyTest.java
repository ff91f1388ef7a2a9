/*
 * Checks the group-buy list and a group's status page against seeded data. The first test waits
 * for six list rows and picks the row whose button shows the winners label. It checks that the row
 * opens PtWinListActivity with its title, two winners and a tip panel. The second test opens the
 * status page for group 3501 and waits for the join label. It checks the missing-count text and
 * three participants, then checks that joining starts PtDetailActivity with the item id, the group
 * id and isCanTuan set.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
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

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group-buy list and winners, a group's status page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupBuyTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void drawnGroupBuyOpensItsWinners() throws Exception {
        PtListsActivity lists = Robolectric.buildActivity(PtListsActivity.class).setup().get();
        ListView listview = lists.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> listview.getAdapter().getCount() == 6);
        ListAdapter rows = listview.getAdapter();
        // The last row with the winners label is kept; if none matches, drawn stays null and the
        // click below throws.
        View drawn = null;
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView inflates a fresh row for each position.
            View row = rows.getView(i, null, listview);
            if (text(row, R.id.tobuy).equals("中奖名单")) {
                drawn = row;
            }
        }
        drawn.findViewById(R.id.tobuy).performClick();
        Intent intent = shadowOf(lists).getNextStartedActivity();
        assertEquals(PtWinListActivity.class.getName(), intent.getComponent().getClassName());

        PtWinListActivity win = Robolectric.buildActivity(PtWinListActivity.class, intent).setup().get();
        GridView grid = win.findViewById(R.id.gridview);
        // The grid's adapter is set only after the winners arrive, so non-null marks the load as
        // done.
        TestBackend.waitUntil(() -> grid.getAdapter() != null);
        assertTrue(text(win.getWindow().getDecorView(), R.id.title).startsWith("一元抢扫地机器人"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("爱读书的猫", text(grid.getAdapter().getView(0, null, grid), R.id.nickname));
        win.findViewById(R.id.showTips).performClick();
        assertEquals(View.VISIBLE, win.findViewById(R.id.tipLayout).getVisibility());
    }

    @Test
    public void othersAreOfferedToJoinTheGroup() throws Exception {
        // The group id is passed as a string extra.
        Intent intent = new Intent().putExtra("tzinfoid", "3501");
        PtPayDetailActivity group = Robolectric.buildActivity(PtPayDetailActivity.class, intent).setup().get();
        TextView button = group.findViewById(R.id.newPt);
        // The button label is waited on because it is set only after the group's data has loaded.
        TestBackend.waitUntil(() -> button.getText().toString().equals("我要去参团"));
        assertEquals("还差2人拼购成功，", text(group.getWindow().getDecorView(), R.id.num));
        assertEquals(3, ((GridView) group.findViewById(R.id.gridview)).getAdapter().getCount());

        button.performClick();
        Intent join = shadowOf(group).getNextStartedActivity();
        assertEquals(PtDetailActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("301", join.getStringExtra("id"));
        assertEquals("3501", join.getStringExtra("tzinfoid"));
        // The default is false, so a true value must come from the started intent.
        assertTrue(join.getBooleanExtra("isCanTuan", false));
    }
}
