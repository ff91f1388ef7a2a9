/*
 * Drives the group-buy purchase flow against the stub BackendServer. toDetail logs in and opens
 * the detail screen of the first list row. toPayScreen then chooses the first option of the first
 * SKU group and opens the pay screen. order presses buy and returns the order the server appended,
 * and row polls the order screen's pages for an order's row. The tests cover starting a new group
 * after backing out of a join, cancelling an unpaid order, a paid order's listing, and WeChat
 * payment with the group page's countdown. PayTask's static paid answer is off by default and is
 * switched on only inside a try block that resets it.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.brireren.dubu.wxapi.WXPayEntryActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.adapter.UserOrderListAdapter;
import com.brireren.lotuspond.utils.LoginTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying a group buy (SKU, address, Alipay or WeChat) and my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupBuyOrderTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logged in, from the list row of the earphones to its detail screen. */
    private static PtDetailActivity toDetail() throws Exception {
        LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, "13800000001", null);
        PtListsActivity lists = Robolectric.buildActivity(PtListsActivity.class).setup().get();
        ListView listview = lists.findViewById(R.id.listview);
        TestBackend.waitUntil(() -> listview.getAdapter().getCount() > 0);
        // Buys from the first row of the group-buy list, once that list has loaded.
        listview.getAdapter().getView(0, null, listview).findViewById(R.id.tobuy).performClick();
        PtDetailActivity detail = Robolectric.buildActivity(PtDetailActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        return detail;
    }

    /** Logged in, from the list row of the earphones to the pay screen, choosing a colour on the way. */
    private static PtPayActivity toPayScreen() throws Exception {
        PtDetailActivity detail = toDetail();
        // Detail data arrives asynchronously; a visible SKU area shows it has loaded.
        TestBackend.waitUntil(() -> detail.findViewById(R.id.skuLayout).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.newBuy_tv).performClick();
        // The SKU chooser is a PopupWindow, so it is fetched as the application's latest popup
        // rather than from the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sku = popup.getContentView();
        sku.findViewById(R.id.buy).performClick();
        // Buying before any attribute is chosen must be refused with a toast.
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        ListView groups = sku.findViewById(R.id.listview);
        View colour = groups.getAdapter().getView(0, null, groups);
        ((ViewGroup) colour.findViewById(R.id.options)).getChildAt(0).performClick();
        // With the first option of the first group chosen, buying writes that choice into the
        // detail screen's sku text and starts the pay screen.
        sku.findViewById(R.id.buy).performClick();
        assertEquals("曜石黑", text(detail.getWindow().getDecorView(), R.id.sku));

        PtPayActivity pay = Robolectric.buildActivity(PtPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The pay screen loads asynchronously; a visible inaddr view is the sign that the wait is
        // over.
        TestBackend.waitUntil(() -> pay.findViewById(R.id.inaddr).getVisibility() == View.VISIBLE);
        assertEquals("¥199.00", text(pay.getWindow().getDecorView(), R.id.totalPrice));
        return pay;
    }

    /** Pays on the pay screen and returns the order the server made. */
    private static Store.PtOrder order(PtPayActivity pay) throws Exception {
        // The count is taken before the click, so the new order is read at index before; this
        // assumes the server appends and no other order arrives in between.
        int before = server.store().ptOrders.size();
        pay.findViewById(R.id.toBuy).performClick();
        TestBackend.waitUntil(() -> server.store().ptOrders.size() > before);
        return server.store().ptOrders.get(before);
    }

    /** The order's row on the first page of the order screen that lists it. */
    private static View row(UserOrderActivity orders, String orderid) throws Exception {
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // A one-slot array because the lambda can only capture effectively final locals.
        View[] found = new View[1];
        TestBackend.waitUntil(() -> {
            // Every page in the pager is searched, since which tab lists the order depends on the
            // type extra the screen was started with.
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView lv = pager.getChildAt(i).findViewById(R.id.listview);
                UserOrderListAdapter rows = (UserOrderListAdapter) lv.getAdapter();
                for (int j = 0; j < rows.getCount(); j++) {
                    // Rows are matched by the orderid field of the adapter's JSON list, not by
                    // visible text.
                    if (rows.list.getJSONObject(j).getString("orderid").equals(orderid)) {
                        found[0] = rows.getView(j, null, lv);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void openingAGroupAfterBackingOutOfAJoinStartsANewOne() throws Exception {
        PtDetailActivity detail = toDetail();
        // A visible ptLayout means open groups are listed and one can be joined.
        TestBackend.waitUntil(() -> detail.findViewById(R.id.ptLayout).getVisibility() == View.VISIBLE);
        ListView open = detail.findViewById(R.id.listview);
        open.getAdapter().getView(0, null, open).findViewById(R.id.tobuy).performClick();
        // Closing the join popup backs out of joining that group.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();

        detail.findViewById(R.id.newBuy_tv).performClick();
        View sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = sku.findViewById(R.id.listview);
        ((ViewGroup) groups.getAdapter().getView(0, null, groups).findViewById(R.id.options)).getChildAt(0).performClick();
        sku.findViewById(R.id.buy).performClick();
        // An empty infoid shows the purchase starts a new group rather than joining the one backed
        // out of.
        assertEquals("", shadowOf(detail).getNextStartedActivity().getStringExtra("infoid"));
    }

    @Test
    public void unpaidOrderCanBeCancelled() throws Exception {
        // PayTask's paid answer is off here, so the payment comes back cancelled and the order
        // stays at status 0.
        Store.PtOrder order = order(toPayScreen());
        TestBackend.waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("曜石黑", order.sku);
        assertEquals(0, order.status);

        // Type 2 selects the order screen's starting tab, where the unpaid row is expected.
        Intent toUnpaid = new Intent().putExtra("type", 2);
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class, toUnpaid).setup().get();
        View row = row(orders, order.orderid);
        assertEquals("待支付", text(row, R.id.desc));
        row.findViewById(R.id.cancel).performClick();
        // Polls the same Store.PtOrder instance, so the server must update that object in place
        // when cancelling.
        TestBackend.waitUntil(() -> order.status == -1);
    }

    @Test
    public void paidOrderIsListedAsPaid() throws Exception {
        PtPayActivity pay = toPayScreen();
        // Reset in finally so later tests get the cancelled answer again.
        PayTask.setAnswerPaid(true);
        try {
            // The order is marked paid on the stub server too, so what the screens read later
            // agrees with the paid answer.
            server.markOrderPaid(order(pay).orderid);
            TestBackend.waitUntil(pay::isFinishing);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        Intent toOrders = shadowOf(pay).getNextStartedActivity();
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class, toOrders).setup().get();
        // The last stored order is the one just placed.
        Store.PtOrder order = server.store().ptOrders.get(server.store().ptOrders.size() - 1);
        View row = row(orders, order.orderid);
        assertEquals("拼单中，还差2人", text(row, R.id.desc));
        assertEquals("去分享", text(row, R.id.repay));
    }

    @Test
    public void weChatPaymentOpensTheGroup() throws Exception {
        PtPayActivity pay = toPayScreen();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The fake package gets the signature held in the SDK's WX_APP_SIGNATURE field, read by
        // reflection, so the SDK treats the installed package as WeChat.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wx.signatures = new Signature[] {new Signature((String) sig.get(null))};
        shadowOf(pay.getPackageManager()).installPackage(wx);
        ((RadioButton) pay.findViewById(R.id.weixin)).setChecked(true);
        Store.PtOrder order = order(pay);
        // Waits until the pay screen has registered itself as WXPayEntryActivity's static
        // listener, which receives the payment result.
        TestBackend.waitUntil(() -> WXPayEntryActivity.listener == pay);

        server.markOrderPaid(order.orderid);
        // Starting the entry activity with an ERR_OK response acts as WeChat returning from a
        // successful payment.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWx(BaseResp.ErrCode.ERR_OK)).setup();
        TestBackend.waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent toGroup = shadowOf(pay).getNextStartedActivity();
        assertEquals(PtPayDetailActivity.class.getName(), toGroup.getComponent().getClassName());
        // The group page is opened for the order's tzinfoid.
        assertEquals(String.valueOf(order.tzinfoid), toGroup.getStringExtra("tzinfoid"));

        // The group's countdown goes on when the screen comes back, e.g. from sharing.
        ActivityController<PtPayDetailActivity> group = Robolectric.buildActivity(PtPayDetailActivity.class, toGroup).setup();
        View root = group.get().getWindow().getDecorView();
        TestBackend.waitUntil(() -> !text(root, R.id.endtime).isEmpty());
        // Pausing and resuming mimics leaving the screen and coming back; after 2000 of idle time
        // the countdown text must have changed.
        group.pause().resume();
        String left = text(root, R.id.endtime);
        VideoFeedTest.idleFor(2000);
        assertNotEquals(left, text(root, R.id.endtime));
    }

    /** The intent WeChat sends back after a payment. */
    private static Intent fromWx(int errCode) {
        // Wraps the response in the intent format built by LoginTest.fromWx.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return LoginTest.fromWx(resp);
    }
}
