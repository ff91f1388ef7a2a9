/*
 * Reuses the static server, login and feed helpers of VideoFeedTest for the author page. The first
 * test taps a feed row's avatar and checks the uid extra. It waits until the page shows the
 * author's nickname and as many grid cells as the store holds videos for that uid. Following must
 * add a store flag and show the follow mark back in the still-running feed. Opening the second
 * grid cell starts HomeActivity6 at position 1, where comment counts are checked for two videos.
 * The second test destroys the page while responses are held back, then gives them time to arrive.
 */
package com.brireren.lotuspond.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;

import static com.brireren.lotuspond.activity.VideoFeedTest.idleFor;
import static com.brireren.lotuspond.activity.VideoFeedTest.me;
import static com.brireren.lotuspond.activity.VideoFeedTest.openComments;
import static com.brireren.lotuspond.activity.VideoFeedTest.row;
import static com.brireren.lotuspond.activity.VideoFeedTest.server;
import static com.brireren.lotuspond.activity.VideoFeedTest.shown;
import static com.brireren.lotuspond.activity.VideoFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The author page opened from the feed, follow, and the author's videos in HomeActivity6. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuthorPageTest {
    /**
     * Held so close can tear the page down even when a test fails partway; it stays null in tests
     * that never open it.
     */
    private ActivityController<PersonalHomeActivity> author;

    @BeforeClass
    public static void start() {
        VideoFeedTest.start();
    }

    @After
    public void close() {
        if (author != null) {
            author.pause().stop().destroy();
        }
        // Runs VideoFeedTest's teardown on a new instance, so feed state is cleaned up as it is in
        // that class.
        new VideoFeedTest().close();
    }

    @Test
    public void followFromAuthorPageShowsInFeed() throws Exception {
        HomeActivity3 home = VideoFeedTest.open("13800001201");
        Store.Video v = shown(row(home));
        row(home).findViewById(R.id.iv_avatar_container).performClick();
        Intent toAuthor = shadowOf(home).getNextStartedActivity();
        assertEquals(String.valueOf(v.uid), toAuthor.getStringExtra("uid"));

        author = Robolectric.buildActivity(PersonalHomeActivity.class, toAuthor).setup();
        PersonalHomeActivity page = author.get();
        View root = page.getWindow().getDecorView();
        // The author's video count in the store is both the expected grid size and the number in
        // the works label.
        long works = server.store().videos.stream().filter(x -> x.uid == v.uid).count();
        RecyclerView grid = page.findViewById(R.id.person_rv);
        // A child count above one is required because the second cell is clicked further down.
        TestBackend.waitUntil(() -> text(root, R.id.name).equals(server.store().users.get(v.uid).nickname)
                && grid.getAdapter().getItemCount() == works && grid.getChildCount() > 1);
        assertEquals("作品（" + works + ")", text(root, R.id.aweme_count));

        page.findViewById(R.id.focus).performClick();
        TestBackend.waitUntil(() -> "已关注".equals(text(root, R.id.focus)));
        assertTrue(server.store().flags.contains("follow|" + me().uid + "|" + v.uid));
        // The feed activity is still alive, so this checks that the follow reached its visible
        // row.
        TestBackend.waitUntil(() -> row(home).findViewById(R.id.is_follow).getVisibility() == View.VISIBLE);

        grid.getChildAt(1).performClick();
        Intent toVideos = shadowOf(page).getNextStartedActivity();
        // Position 1 matches the index of the grid child that was clicked.
        assertEquals(1, toVideos.getIntExtra("position", -1));
        HomeActivity6 videos = Robolectric.buildActivity(HomeActivity6.class, toVideos).setup().get();
        RecyclerView rv = videos.findViewById(R.id.rv);
        idleFor(200);
        assertEquals(works, rv.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        // Comments of a video with some, then of the next one, which has none.
        rv.scrollToPosition(0);
        idleFor(200);
        Store.Video top = shown(row(videos));
        // Comments are matched to the video at the top through ref equal to its aweme_id.
        long comments = server.store().videoComments.stream().filter(c -> c.ref == top.aweme_id).count();
        Dialog d = openComments(videos);
        assertEquals(comments + "条评论", text(d.getWindow().getDecorView(), R.id.comment_count));
        d.dismiss();
        rv.scrollToPosition(1);
        idleFor(200);
        assertEquals("0条评论", text(openComments(videos).getWindow().getDecorView(), R.id.comment_count));
    }

    @Test
    public void leavingBeforeTheProfileArrivesIsQuiet() throws Exception {
        // Built directly, for the uid of the first stored video, rather than by going through the
        // feed.
        Intent toAuthor = new Intent(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class)
                .putExtra("uid", String.valueOf(server.store().videos.get(0).uid));
        // The backend replacement answers one request at a time; holding it keeps the answers back.
        synchronized (server) {
            // The whole lifecycle runs inside the lock, so the page is destroyed before any answer
            // can be sent.
            Robolectric.buildActivity(PersonalHomeActivity.class, toAuthor).setup().pause().stop().destroy();
        }
        // The answers arrive and are handed to the main thread meanwhile.
        TestBackend.waitUntil(() -> false, 1000);
    }
}
