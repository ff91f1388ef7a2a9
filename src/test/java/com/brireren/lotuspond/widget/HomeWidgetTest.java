/*
 * Checks that the home-screen widget shows the last book in the local reading history, and that
 * tapping the widget opens the reader at that chapter. The nested shadow sends updates made for
 * the provider's whole component to each widget id bound to it, so the view the provider pushes
 * reaches the widget the test creates. The test seeds a history entry and sets a static flag on
 * the provider. It then creates the widget, waits for a new "desk " log on the backend and for the
 * title to appear, clicks the layout, and inspects the intent that was started.
 */
package com.brireren.lotuspond.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeWidgetTest.LauncherWidgets.class)
public class HomeWidgetTest {
    /**
     * Stub backend started once for the class; desks() reads its request log.
     */
    private static BackendServer server;

    /** The launcher's part: views pushed for the provider's component reach its widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        /**
         * Looks up the ids already bound to the component and calls the id-based overload, so that
         * getViewFor(id) returns the views the provider pushed for its component.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Counts backend log lines that start with "desk ". Callers compare this against a count taken
     * earlier, so entries left by other tests cannot satisfy a wait.
     */
    private static long desks() {
        return server.store().logs.stream().filter(l -> l.startsWith("desk ")).count();
    }

    /**
     * Returns null while the widget has no view yet, so it can be polled inside waitUntil without
     * throwing.
     */
    private static String text(View widget, int id) {
        return widget == null ? null : ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLastReadBookAndOpensReaderThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the entry the reader leaves in the local history
        BookRepository.getInstance().saveHistorySee(new HistorySeeModel("2003", "大明小吏",
                server.baseUrl() + "media/book/2003.jpg", "1", "2", "第三章 暗流", System.currentTimeMillis()));
        // keeps the provider's endless 15 s refresh thread out of the test JVM
        ReflectionHelpers.setStaticField(WidgetProvider.class, "isReceiver", true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The baseline is taken before createWidget, so the wait below only passes on an entry
        // this widget caused.
        long before = desks();
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        // the first instance is reported (App.Config.AddDesk)
        TestBackend.waitUntil(() -> desks() > before);
        // The title is filled in asynchronously, so the test polls for it instead of reading the
        // view once.
        TestBackend.waitUntil(() -> "大明小吏".equals(text(widgets.getViewFor(id), R.id.book_name)));
        View widget = widgets.getViewFor(id);
        // The saved entry holds chapter position "2" (the intent check below confirms this), and
        // the label shows it as chapter 3.
        assertEquals("上次阅读到第3章", text(widget, R.id.sort_id));
        assertEquals("继续阅读", text(widget, R.id.btn_title));

        // Robolectric records the activity this click starts on the application's shadow instead
        // of launching it, and getNextStartedActivity takes it from there.
        widget.findViewById(R.id.layout).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        // The reader gets the raw position string "2" from the history, not the number shown on
        // the label.
        assertEquals("2", intent.getStringExtra("book_chapter_pos"));
        assertEquals("2003", ((CollBookBean) intent.getParcelableExtra("extra_coll_book")).get_id());
    }
}
