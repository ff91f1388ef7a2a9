/*
 * Lets the user pay again for an existing group-buy order with WeChat Pay or Alipay. getData loads
 * the order detail for display and records the order id. toBuy asks the server to start payment
 * with the chosen method and hands the reply to WeixinPay or AliPay; both paths end in onSuccess
 * once payment is confirmed. WeChat reports back through the static listener on
 * WXPayEntryActivity, while the Alipay result travels from a worker thread to MyHandler on the
 * main thread, which checks the order with the server first.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.dubu.wxapi.WXPayEntryActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.PayAlipay_Pt;
import com.brireren.lotuspond.model.PayWeixinpay_Pt;
import com.brireren.lotuspond.model.PtCheckOrder;
import com.brireren.lotuspond.model.UserOrderDetail;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.PayResult;
import com.brireren.lotuspond.widget.AppLoading;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PtRepayActivity extends BaseActivity implements WXPayEntryActivity.OnPayListener {

    private String orderid;
    /**
     * Launch mode from the intent; only 1 makes onSuccess open the team detail screen.
     */
    private int type;
    /**
     * Created while the activity is constructed on the main thread, so Alipay results posted from
     * the payment thread are handled there.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_pay);
        getData();
    }

    private void getData() {
        AppLoading.show(this);
        type = getIntent().getIntExtra("type", 0);
        orderid = getIntent().getStringExtra("orderid");
        // The order id is also stored in the static HttpBase.orderid, which is shared outside this
        // activity.
        HttpBase.orderid = orderid;
        String infoid = getIntent().getStringExtra("infoid");
        MainHttp.UserOrderDetail(infoid, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                AppLoading.close();
                Gson gson = new Gson();
                UserOrderDetail model = gson.fromJson(response, new TypeToken<UserOrderDetail>() {
                }.getType());
                findViewById(R.id.inaddr).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.name)).setText(model.list.name);
                ((TextView) findViewById(R.id.tel)).setText(model.list.tel);
                ((TextView) findViewById(R.id.address)).setText(model.list.address);
                ((TextView) findViewById(R.id.title)).setText(model.list.title);
                ((TextView) findViewById(R.id.sku)).setText(model.list.sku);
                ((TextView) findViewById(R.id.price)).setText("¥" + model.list.price);
                ((TextView) findViewById(R.id.totalPrice)).setText("¥" + model.list.price);
                ImageLoader.with(PtRepayActivity.this, model.list.titlepic, R.drawable.default_error, (ImageView) findViewById(R.id.titlepic));
            }

            @Override
            public void onFailure(String msg) {
                AppLoading.close();
                showText(msg);
            }
        });
    }

    public void toBuy(View view) {
        AppLoading.show(this);
        // WeChat is the default; only a checked Alipay button switches the method.
        String type = "weixin";
        RadioButton alipay = findViewById(R.id.alipay);
        if (alipay.isChecked()) {
            type = "alipay";
        }
        MainHttp.PayRePay_Pt(orderid, type, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                AppLoading.close();
                // The reply type is found by searching the raw text for "weixin"; anything else is
                // parsed as an Alipay order.
                if (response.contains("weixin")) {
                    Gson gson = new Gson();
                    PayWeixinpay_Pt model = gson.fromJson(response, new TypeToken<PayWeixinpay_Pt>() {
                    }.getType());
                    WeixinPay(model);
                } else {
                    Gson gson = new Gson();
                    PayAlipay_Pt model = gson.fromJson(response, new TypeToken<PayAlipay_Pt>() {
                    }.getType());
                    AliPay(model.list.orderinfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                AppLoading.close();
                showText(msg);
            }
        });
    }

    private void WeixinPay(PayWeixinpay_Pt model) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Without the WeChat app the request is not sent and no listener is registered.
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            showText("未安装微信");
        } else {
            PayReq req = new PayReq();
            req.appId = model.list.appid;
            req.partnerId = model.list.partnerid;
            req.packageValue = "Sign=WXPay";
            req.prepayId = model.list.prepayid;
            req.nonceStr = model.list.noncestr;
            req.timeStamp = model.list.timestamp;
            req.sign = model.list.sign;
            api.sendReq(req);
            // Registering here routes WXPayEntryActivity's result into onPaySuccess; onDestroy
            // clears the registration again.
            WXPayEntryActivity.listener = this;
        }
    }

    @Override
    public void onPaySuccess(String tzinfoid) {
        onSuccess(tzinfoid);
    }

    /**
     * Reached from the WeChat callback or a confirmed Alipay check; it always returns result code
     * 1 with the launching intent and closes this screen.
     */
    private void onSuccess(String tzinfoid) {
        if (type == 1) {
            Intent intent = new Intent(this, PtPayDetailActivity.class);
            intent.putExtra("tzinfoid", tzinfoid);
            startActivity(intent);
        }
        setResult(1, getIntent());
        finish();
    }

    private void AliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // and posts the result map to mHandler.
                PayTask alipay = new PayTask(PtRepayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late Alipay result from being handled after the screen
        // is gone. The listener is cleared only if it still points here, so a newer activity's
        // registration is kept.
        mHandler.removeCallbacksAndMessages(null);
        if (WXPayEntryActivity.listener == this) {
            WXPayEntryActivity.listener = null;
        }
    }

    /**
     * Holds the activity weakly so a pending payment message does not keep a destroyed activity in
     * memory; if the activity has been collected, the message does nothing.
     */
    private static class MyHandler extends Handler {

        WeakReference<PtRepayActivity> mWeakReference;

        public MyHandler(PtRepayActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PtRepayActivity activity = mWeakReference.get();
            if (activity != null) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                Log.e("Tag", resultStatus);
                Log.e("Tag", resultInfo);
                switch (resultStatus) {
                    // A 9000 status alone does not finish the flow: the order is checked with the
                    // server, and only zt equal to 1 leads to onSuccess.
                    case "9000":
                        AppLoading.show(activity);
                        MainHttp.PtCheckOrder(activity.orderid, new ResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                AppLoading.close();
                                Gson gson = new Gson();
                                PtCheckOrder model = gson.fromJson(response, new TypeToken<PtCheckOrder>() {
                                }.getType());
                                if (model != null && model.list != null && model.list.zt == 1) {
                                    activity.showText("支付成功");
                                    activity.onSuccess(model.list.tzinfoid);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                AppLoading.close();
                                activity.showText(msg);
                            }
                        });
                        break;
                    // 6001 is shown as cancelled; every other status is shown as failure.
                    case "6001":
                        // 取消
                        activity.showText("支付已取消");
                        break;
                    default:
                        activity.showText("支付失败");
                        break;
                }
            }

        }
    }
}
