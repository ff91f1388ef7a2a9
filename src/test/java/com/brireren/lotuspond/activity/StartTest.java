/*
 * Drives MainActivity from launch to the home screen against the stub backend. On a first launch a
 * consent dialog shows two links to the policy pages. Agreeing asks for storage, and once it is
 * granted the sex choice page stores the pick and opens HomeActivity on tab 1. Refusing consent
 * closes the app, and so does a first launch whose network calls all fail. After launchedBefore()
 * seeds a previous launch, Main goes straight home, and deep links carry a book id to the book
 * detail. A tab-switch event changes the hosted tab, and the video tab hides the tab bar past the
 * first video.
 */
package com.brireren.lotuspond.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.http.MyApplication;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.SexSelectActivity;
import com.example.newbiechen.ireader.utils.SharedPreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from MainActivity, as the launcher starts it, to the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** Plays the system's part: the user allows storage. */
    private static void allowStorage() {
        // Granted on the shadow application, so later permission checks by the app pass.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Dialog consentDialog() throws Exception {
        // The dialog appears after asynchronous work, so the wait requires a latest dialog that is
        // also showing.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAgreesChoosesSexAndLandsOnBookCity() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = consentDialog();
        // The text view's id comes from cn.jzvd.R, not the app's R.
        TextView content = consent.findViewById(cn.jzvd.R.id.content);
        List<String> opened = new ArrayList<>();
        // Each clickable span is clicked directly and the title extra of the page it starts is
        // recorded; the expected order is privacy policy, then service agreement.
        for (ClickableSpan link : ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)) {
            link.onClick(content);
            opened.add(shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        }
        assertEquals(Arrays.asList("隐私政策", "用户服务协议"), opened);

        consent.findViewById(R.id.agree).performClick();
        // The shadow only records the request; the test grants storage itself and calls
        // onRequestPermissionsResult with request code 100 and one granted result.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        allowStorage();
        main.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SexSelectActivity.class.getName(), next.getComponent().getClassName());

        Activity sex = Robolectric.buildActivity(SexSelectActivity.class, next).setup().get();
        sex.findViewById(R.id.boyButton).performClick();
        // The boy button stores sex "1".
        assertEquals("1", SharedPreUtils.getInstance().getString("sex"));
        Intent home = shadowOf(sex).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity host = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // HomeActivity hosts its tabs through LocalActivityManager under their class names, so
        // finding HomeActivity2 there shows tab 1 was started.
        assertTrue(host.getLocalActivityManager().getActivity(HomeActivity2.class.getName()) instanceof HomeActivity2);
        assertEquals(1, HomeActivity.TABTAG);
    }

    @Test
    public void firstLaunchWithoutNetworkCloses() throws Exception {
        // Kept so the finally block restores the shared static client; otherwise later tests in
        // this process would run offline.
        OkHttpClient online = MyApplication.okHttpClient;
        // The interceptor throws on every request, so each call through this client fails with an
        // IOException.
        MyApplication.okHttpClient = online.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build();
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestBackend.waitUntil(main::isFinishing);
        } finally {
            MyApplication.okHttpClient = online;
        }
    }

    @Test
    public void disagreeingClosesTheApp() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        consentDialog().findViewById(R.id.no_agree).performClick();
        // No wait is needed, since finishing happens within the click.
        assertTrue(main.isFinishing());
    }

    /**
     * Seeds the state of an earlier launch: storage granted, "isFirst" false and sex "2" stored,
     * which the later tests show sends Main straight home.
     */
    private void launchedBefore() {
        allowStorage();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isFirst", false).apply();
        SharedPreUtils.getInstance().putString("sex", "2");
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        launchedBefore();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void linkOpensTheSeededBook() {
        launchedBefore();
        // The link's book_id arrives at home as "book_id" and is passed to the detail as
        // "extra_book_id".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dubu://book?book_id=2001&linkid=77"));
        Activity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals("2001", home.getStringExtra("book_id"));

        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent detail = shadowOf(running.get()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("extra_book_id"));

        // A second link while home runs: singleTask hands the intent to the running HomeActivity.
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("dubu://book?book_id=2009&linkid=77"));
        main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Main's forwarded intent is given to the running controller instead of building a second
        // HomeActivity.
        running.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals("2009", shadowOf(running.get()).getNextStartedActivity().getStringExtra("extra_book_id"));
    }

    @Test
    public void switchTabEventShowsThatTab() {
        // TABTAG is static and survives between tests, so it is set here to start on tab 1.
        HomeActivity.TABTAG = 1;
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventBus.getDefault().post(new SwithTabEvent(2));
        // Idling the main looper runs any work the event queued before the check.
        shadowOf(host.getMainLooper()).idle();
        assertTrue(host.getLocalActivityManager().getActivity(HomeActivity1.class.getName()) instanceof HomeActivity1);
        assertEquals(2, HomeActivity.TABTAG);
    }

    @Test
    public void videoTabHidesTheTabBarPastTheFirstVideo() throws Exception {
        HomeActivity.TABTAG = 1;
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity host = started.get();
        // tab_3 is the video tab hosted as HomeActivity3.
        host.findViewById(R.id.tab_3).performClick();
        HomeActivity3 videos = (HomeActivity3) host.getLocalActivityManager().getActivity(HomeActivity3.class.getName());
        RecyclerView rv = videos.findViewById(R.id.rv);
        TestBackend.waitUntil(() -> rv.getAdapter().getItemCount() >= 10 && rv.getChildCount() > 0);
        assertEquals(3, HomeActivity.TABTAG);
        // Scrolls one full screen height, moving from the first video to the second.
        rv.smoothScrollBy(0, rv.getHeight());
        // Advances the main looper clock three seconds so the smooth scroll and its delayed
        // callbacks complete.
        VideoFeedTest.idleFor(3000);
        assertEquals(View.GONE, host.findViewById(R.id.home_tab_bar).getVisibility());
        // Going back from the video tab shows the tab bar again.
        videos.onBackPressed();
        shadowOf(host.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.home_tab_bar).getVisibility());
        // Destroyed so the video tab does not keep running into later tests.
        started.pause().stop().destroy();
    }
}
