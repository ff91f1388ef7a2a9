/*
 * Creates three unpaid recharge orders through RemoteRepository for a freshly logged-in user, then
 * opens the recommendation tab and checks its first ten rows by type. Type 1 rows carry the latest
 * order and re-pay it through the pay dialog. Type 2 rows open the book detail, and type 3 rows
 * open the group-buy product. Finally it scrolls past the end, waits for one more row and checks
 * that all eleven ids differ. open() waits for the first page, and row() forces a layout so a view
 * holder exists for the position asked.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.utils.LoginTest;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.adapter.RecommendAdapter;
import com.example.newbiechen.ireader.ui.dialog.PaySelectDialog;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recommendation feed, paged by the last id, and what its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendFeedTest {
    /**
     * Started once in start() and used for login and for reading the stub store.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /** Starts the tab as the home host does and waits for the first page. */
    private static HomeActivity1 open() throws Exception {
        HomeActivity1 page = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        RecyclerView feed = page.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> feed.getAdapter().getItemCount() > 0);
        return page;
    }

    private static View row(HomeActivity1 page, int pos) {
        RecyclerView feed = page.findViewById(R.id.recyclerView);
        feed.scrollToPosition(pos);
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return feed.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void rowsRepayOpenBooksAndGroupBuysAndMoreRowsLoad() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800001001", null);
        RemoteRepository repo = RemoteRepository.getInstance();
        // Uses the first recharge plan the server returns.
        String plan = repo.getNovelRechargeType().blockingGet().get(0).getId();
        String orderId = "";
        // Three orders are made but only the last id is kept; the check on row 0 expects that
        // newest order.
        for (int i = 0; i < 3; i++) {
            orderId = repo.payNovel(OrderInfoBean.PayType.ALIPAY, plan, "").blockingGet().getOrderid();
        }

        HomeActivity1 page = open();
        RecyclerView feed = page.findViewById(R.id.recyclerView);
        RecommendAdapter rows = (RecommendAdapter) feed.getAdapter();
        // The first page holds exactly ten rows.
        assertEquals(10, rows.getItemSize());

        // 1: the unpaid order is paid again the way picked in the dialog
        assertEquals(1, rows.getItem(0).getTypeid());
        assertEquals(orderId, rows.getItem(0).getOrderid());
        row(page, 0).performClick();
        PaySelectDialog dialog = (PaySelectDialog) ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // orderId is reassigned in the loop, so it cannot be captured by the lambda; this
        // effectively final copy can.
        String repaid = orderId;
        TestBackend.waitUntil(() -> server.store().rechargeOrders.stream()
                .anyMatch(o -> o.orderid.equals(repaid) && "weixin".equals(o.paytype)));

        // 2: a book not read yet opens its detail
        RecommendBean book = rows.getItem(3);
        assertEquals(2, book.getTypeid());
        row(page, 3).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once and later checks see only newer starts.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(book.getBookId(), detail.getStringExtra("extra_book_id"));

        // 3: a group buy opens its product
        RecommendBean group = rows.getItem(7);
        assertEquals(3, group.getTypeid());
        row(page, 7).performClick();
        Intent pt = shadowOf(page).getNextStartedActivity();
        assertEquals(PtDetailActivity.class.getName(), pt.getComponent().getClassName());
        assertEquals(group.getSpid(), pt.getStringExtra("id"));

        // scrolling to the end asks for the rows after the last id
        row(page, 0);
        // An offset far larger than the content scrolls past the last row, which is what asks for
        // the next page.
        feed.scrollBy(0, 100000);
        TestBackend.waitUntil(() -> rows.getItemSize() == 11);
        Set<String> ids = new HashSet<>();
        // Collecting the eleven ids into a set shows the added row does not repeat one already
        // shown.
        for (int i = 0; i < 11; i++) {
            ids.add(rows.getItem(i).getId());
        }
        assertEquals(11, ids.size());
    }
}
