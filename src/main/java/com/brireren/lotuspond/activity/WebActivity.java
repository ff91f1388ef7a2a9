/*
 * Shows one web page, taken from the "title" and "url" extras, with JavaScript, DOM storage and
 * the JsCallBack bridge under the name "android". Links to the same host load in place and other
 * hosts go to an outside app. onCreate registers the screen on the default EventBus, so an
 * OrderInfoBean posted from anywhere is paid through PayManager, and a successful payment reloads
 * the page. Back first walks the page history, and onDestroy unregisters and releases the payer
 * and the WebView.
 */
package com.brireren.lotuspond.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.JsCallBack;
import com.brireren.lotuspond.utils.PayManager;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web page with a title bar: extras "title" and "url". Pages of that url's site reach the app
 * through JsCallBack; the order its callNativePay posts is paid here, and a paid page is reloaded.
 */
public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";
    private WebView webview;
    private PayManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        webview = findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.addJavascriptInterface(new JsCallBack(this), "android");
        final String url = getIntent().getStringExtra("url");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only the site that the app opened stays here with the bridge; a link to another
                // site opens outside the app.
                Uri uri = Uri.parse(link);
                // Hosts are compared with the null-safe TextUtils.equals, so a link whose host
                // matches the opened url's host returns false and the WebView loads it itself.
                if (TextUtils.equals(uri.getHost(), Uri.parse(url).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from loading the outside link, even when no app
                // could open it.
                return true;
            }
        });
        webview.loadUrl(url);

        // The payer is made before the EventBus registration below, so onGetMessage finds it set.
        payManager = new PayManager(this);
        payManager.setOnPayListener(new PayManager.OnPayListener() {
            @Override
            public void onPaySuccess() {
                webview.reload();
            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayFailure() {

            }
        });
        // EventBus refuses a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN delivery runs the payment on the UI thread whatever thread posted the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(OrderInfoBean orderInfoBean) {
        Log.w(TAG, "onGetMessage: order " + orderInfoBean.getOrderid());
        payManager.sendPay(orderInfoBean);
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no new order reaches the payer while it and the WebView
        // are being released.
        EventBus.getDefault().unregister(this);
        payManager.onDestroy();
        webview.destroy();
        super.onDestroy();
    }
}
