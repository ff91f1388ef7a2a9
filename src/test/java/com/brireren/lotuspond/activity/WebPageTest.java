/*
 * Opens the in-app web page with a title and URL and checks how its WebViewClient routes links. It
 * then drives the page's JavaScript pay bridge through the native pay-method dialog. Each
 * callNativePay call must leave a new recharge order on the stub server before the client's
 * payment step ends. The orders are read by index from the server's live list, counting from its
 * size before the first call. Alipay is expected to end in a cancel toast; WeChat is expected to
 * end in a "not installed" toast, because no WeChat package is installed here.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.JsCallBack;
import com.brireren.lotuspond.utils.LoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page with its title, and the page's native pay call through the pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Asserts that the latest dialog is the pay-method chooser and clicks one of its rows. In this
     * test row 0 gives an "alipay" order and row 1 gives a "weixin" order.
     */
    private static void choose(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("选择支付方式", ((TextView) d.findViewById(R.id.title)).getText().toString());
        shadowOf((ListView) d.findViewById(R.id.listview)).performItemClick(row);
    }

    @Test
    public void pageLoadsAndItsPayCallOrders() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800004701", null);
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        String url = "https://reader.example/html/ys.html?t=20210927";
        Intent intent = new Intent(host, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", url);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Links on the same site open in the page; another site opens outside, without the bridge.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the WebView load a same-site link itself. Returning true means the
        // client handled the URL, and here that is by starting an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://reader.example/html/yhxy.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://elsewhere.example/", out.getDataString());

        // The page registers the bridge under the JavaScript name "android"; this is the object
        // the page's scripts would call.
        JsCallBack bridge = (JsCallBack) shadowOf(web).getJavascriptInterface("android");
        List<Store.RechargeOrder> orders = server.store().rechargeOrders;
        // The order count before the first pay call, so the first new order sits at this index and
        // the second at the next one.
        int before = orders.size();
        bridge.callNativePay("3");
        choose(0);
        TestBackend.waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        Store.RechargeOrder order = orders.get(before);
        assertEquals(me.uid, order.uid);
        assertEquals("3", order.recharge_id);
        assertEquals("alipay", order.paytype);
        // Status 0 shows the order was stored but never paid, since the payment was cancelled.
        assertEquals(0, order.status);

        bridge.callNativePay("3");
        choose(1);
        TestBackend.waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The WeChat order is recorded even though WeChat is missing, so the order is created
        // before the app checks for it.
        assertEquals("weixin", orders.get(before + 1).paytype);
    }
}
