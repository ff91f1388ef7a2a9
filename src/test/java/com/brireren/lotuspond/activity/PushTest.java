/*
 * Launches screens with the intents a push notification carries: a JSON extra whose n_extras.id
 * selects a group-buy item, a data URI whose id query selects a news item, and a JSON extra with
 * no id, which must make the screen finish at once.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The push SDK opens a screen with the notification's payload, as the host would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

    @BeforeClass
    public static void server() {
        // Only starts the stub backend; the method name has no further meaning.
        TestBackend.start();
    }

    @Test
    public void notificationExtraOpensTheGroupBuy() throws Exception {
        // The extra is a JSON string; id 301 inside n_extras is the item the screen must load.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PtDetailActivity.class)
                .putExtra("JMessageExtra", "{\"n_title\":\"拼团\",\"n_extras\":{\"id\":\"301\"}}");
        PtDetailActivity screen = Robolectric.buildActivity(PtDetailActivity.class, push).setup().get();
        TextView title = screen.findViewById(R.id.title);
        // The title fills asynchronously once item 301 is loaded.
        TestBackend.waitUntil(() -> title.getText().toString().contains("蓝牙降噪耳机"));
    }

    @Test
    public void pushDataUriOpensTheNewsItem() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .setData(Uri.parse("dubu://news?id=1201"));
        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, push).setup().get();
        TextView title = screen.findViewById(R.id.title2);
        // The expected title is read from the stub store rather than written into the test.
        String seeded = TestBackend.start().store().news.stream().filter(n -> n.id == 1201).findFirst().get().title;
        TestBackend.waitUntil(() -> title.getText().toString().equals(seeded));
    }

    @Test
    public void payloadWithoutIdClosesTheScreen() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PtDetailActivity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{}}");
        PtDetailActivity screen = Robolectric.buildActivity(PtDetailActivity.class, push).setup().get();
        // With n_extras empty there is no id, and the screen must already be finishing after
        // setup.
        assertTrue(screen.isFinishing());
    }
}
