/*
 * Hosts the tab screens inside one window. showTab starts the chosen tab's Activity through the
 * LocalActivityManager, swaps that Activity's decor view into the container, and updates both
 * TABTAG and shown. Tabs are numbered from 1, so tab n is TABS[n - 1] and TAB_IDS[n - 1]. Tab
 * changes also arrive as sticky SwithTabEvents, and EventHideHomeTab shows or hides the bar. route
 * opens a book, group-buy detail or news item from the link extras, both on start and on every new
 * intent.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.EventHideHomeTab;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: a tab bar over the tab screens, which are Activities hosted in this group.
 * TABTAG picks the tab at start and records the current one.
 */
public class HomeActivity extends ActivityGroup implements View.OnClickListener {
    private static final String TAG = "HomeActivity";

    /**
     * Static and 1-based, so tab screens can write it; HomeActivity5 sets 6 in its onResume. It
     * lasts as long as the process and picks the tab on the next onCreate or onNewIntent.
     */
    public static int TABTAG = 1;
    /**
     * Mirrors the last EventHideHomeTab received. Being static, it is not reset when this screen
     * is recreated.
     */
    public static boolean isHomeTabShowing = true;

    /**
     * Order matters: index i holds the screen for tab i + 1 and must line up with TAB_IDS at the
     * same index. For example, route's showTab(4) opens ShopActivity.
     */
    private static final Class<?>[] TABS = {HomeActivity2.class, HomeActivity1.class, HomeActivity3.class,
            ShopActivity.class, NewsActivity.class, HomeActivity5.class};
    private static final int[] TAB_IDS = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5, R.id.tab_6};

    private FrameLayout container;
    private View tabBar;
    /**
     * Number of the tab on display, counted from 1. dispatchKeyEvent indexes TABS with it, so it
     * must be set before any key arrives; the showTab in onCreate does that.
     */
    private int shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        container = findViewById(R.id.home_container);
        tabBar = findViewById(R.id.home_tab_bar);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // An out-of-range TABTAG such as 0 or 7 falls back to tab 1 instead of indexing past TABS.
        showTab(TABTAG >= 1 && TABTAG <= TABS.length ? TABTAG : 1);
        // Registering after the first showTab lets a pending sticky SwithTabEvent override the tab
        // chosen from TABTAG, because EventBus delivers sticky events on registration.
        EventBus.getDefault().register(this);
        route(getIntent());
    }

    /** singleTask: a link while the home screen runs arrives here, not in onCreate. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-shows the tab from TABTAG, which a tab screen may have changed since, before acting
        // on the new extras.
        showTab(TABTAG >= 1 && TABTAG <= TABS.length ? TABTAG : 1);
        route(intent);
    }

    @Override
    public void onClick(View v) {
        // A button maps to its tab by index: the view with TAB_IDS[2] shows tab 3.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i + 1);
            }
        }
    }

    private void showTab(int tab) {
        Class<?> screen = TABS[tab - 1];
        // The activity id is the class name, the same key getActivity uses in dispatchKeyEvent.
        View content = getLocalActivityManager()
                .startActivity(screen.getName(), new Intent(this, screen))
                .getDecorView();
        // Only one tab's view sits in the container; the previous one is taken out before the new
        // one is added.
        container.removeAllViews();
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TABTAG = tab;
        shown = tab;
        // Marks only the button at index tab - 1 as selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSwithTab(SwithTabEvent event) {
        // Removing the sticky event first keeps it from being delivered again on a later
        // registration, such as after this screen is recreated.
        EventBus.getDefault().removeStickyEvent(event);
        // Tab numbers outside 1..6 are ignored.
        if (event.getTab() >= 1 && event.getTab() <= TABS.length) {
            showTab(event.getTab());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideHomeTab(EventHideHomeTab event) {
        isHomeTabShowing = event.isShow();
        tabBar.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    /** Back belongs to the tab screen: each handles it itself. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Activity current = getLocalActivityManager().getActivity(TABS[shown - 1].getName());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && current != null) {
            // Back goes to the displayed tab's Activity and its answer is returned. Other keys, or
            // Back when that Activity is not found, take the usual path.
            return current.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /** Acts on the link extras that MainActivity hands on, as its own routing does. */
    private void route(Intent intent) {
        String host = intent.getStringExtra("host");
        String bookId = intent.getStringExtra("book_id");
        String nextChapte = intent.getStringExtra("next_chapte");
        String chapterPos = intent.getStringExtra("extra_chapter_pos");
        String infoid = intent.getStringExtra("infoid");
        String newsId = intent.getStringExtra("id");
        // A missing host is sent as an empty channel value with the report requests.
        String qudao = host == null ? "" : host;
        Log.w(TAG, "route: host " + host + " book_id " + bookId + " infoid " + infoid + " id " + newsId);
        // Checked in order book id, infoid, news id, then host "pt"; only the first match acts. A
        // book link with either chapter extra is reported and opens the reader, while a book link
        // without one opens the book details.
        if (!TextUtils.isEmpty(bookId)) {
            if (!TextUtils.isEmpty(nextChapte) || !TextUtils.isEmpty(chapterPos)) {
                // Fire-and-forget: Ignored drops the answer, and null chapter extras are sent as
                // empty strings.
                MainHttp.DefaultBook(qudao, bookId, nextChapte == null ? "" : nextChapte,
                        chapterPos == null ? "" : chapterPos, new Ignored());
                ReadActivity.startActivityReading(this, bookId, nextChapte, chapterPos);
            } else {
                startActivity(new Intent(this, BookDetailActivity.class).putExtra("extra_book_id", bookId));
            }
        } else if (!TextUtils.isEmpty(infoid)) {
            MainHttp.DefaultPt(qudao, infoid, new Ignored());
            startActivity(new Intent(this, PtPayDetailActivity.class).putExtra("shared", true)
                    .putExtra("tzinfoid", infoid));
        } else if (!TextUtils.isEmpty(newsId)) {
            startActivity(new Intent(this, NewsDetailActivity.class).putExtra("info_id", newsId));
        } else if ("pt".equals(host)) {
            // "pt" with none of the ids switches to tab 4, ShopActivity.
            showTab(4);
        }
    }

    /**
     * Handler that discards both outcomes, for the report requests whose answer route does not
     * use.
     */
    private static class Ignored extends ResponseHandler {
        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onFailure(String message) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops delivering tab events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
