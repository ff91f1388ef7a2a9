/*
 * Checks the news feed: the tab layout fills with seven channels, the first channel lists ten
 * items, scrolling to the bottom idle loads the next page, and a row click starts
 * NewsDetailActivity with the item id. It then selects the video channel, finds its list among the
 * pager's children and expects a visible player whose url points at the item's media file. Finally
 * the search bar must start NewsSearchActivity.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.adapter.NewsListsAdapter;
import com.google.android.material.tabs.TabLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news feed by channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsFeedTest {

    @BeforeClass
    public static void start() {
        TestBackend.start();
    }

    /**
     * Builds the row view at the given position and returns its title text.
     */
    private static String title(ListView list, int row) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Picks the video list out of the pager's loaded children by its three rows and the title of
     * its third row, so child order is not relied on; returns null until that page has loaded.
     */
    private static ListView videoList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = pager.getChildAt(i).findViewById(R.id.listview);
            if (l.getCount() == 3 && title(l, 2).equals("视频：老师傅手工拉面")) return l;
        }
        return null;
    }

    @Test
    public void channelListsPagesAndOpens() throws Exception {
        NewsActivity page = Robolectric.setupActivity(NewsActivity.class);
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        ViewPager pager = page.findViewById(R.id.viewPager);
        // Seven tabs and at least one page must exist before the first page is read.
        TestBackend.waitUntil(() -> tabs.getTabCount() == 7 && pager.getChildCount() > 0);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        ListView list = pager.getChildAt(0).findViewById(R.id.listview);
        NewsListsAdapter adapter = (NewsListsAdapter) list.getAdapter();
        TestBackend.waitUntil(() -> adapter.getCount() == 10);
        assertEquals("视频：三分钟学会手冲咖啡", title(list, 0));

        // scrolled to the bottom, the next page follows the last row
        list.setSelection(9);
        // A short idle lets the selection settle before the scroll state is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The listener is read from ListView's private field and called directly with the idle
        // state, as a real scroll coming to rest would report.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Example: ten rows on the first page plus eight more gives 18; a footer count of zero
        // shows the loading footer was removed.
        TestBackend.waitUntil(() -> adapter.getCount() == 18 && list.getFooterViewsCount() == 0);

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1202", next.getStringExtra("info_id"));

        // the video channel plays its items in the row
        tabs.getTabAt(5).select();
        TestBackend.waitUntil(() -> videoList(pager) != null);
        ListView videos = videoList(pager);
        View row = videos.getAdapter().getView(0, null, videos);
        JCVideoPlayerStandard player = row.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's url is set asynchronously, so it is polled until it is non-null and ends
        // with the item's media path.
        TestBackend.waitUntil(() -> player.url != null && player.url.endsWith("/media/news/1202.mp4"));
        // performClick returns true only when a click listener is attached.
        assertTrue(page.findViewById(R.id.searchLayout).performClick());
        assertEquals(NewsSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
