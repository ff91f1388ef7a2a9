/*
 * Pays one server order at a time through Alipay or WeChat Pay and turns each outcome into an
 * OnPayListener call on the main thread. sendPay picks the SDK from the order's pay type, and
 * rePay first sets that type from the server's paytype string. Alipay's blocking payV2 runs on a
 * worker thread and its result is posted back through handler. The WeChat path registers a
 * one-shot receiver on the activity, which sendWxPayBroadcast feeds. onDestroy ends both paths and
 * drops the listener.
 */
package com.brireren.lotuspond.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.packages.RePayPackage;
import com.example.newbiechen.ireader.ui.dialog.PaySelectDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays an order from the server with Alipay or WeChat Pay and reports the outcome through
 * OnPayListener. Alipay answers through PayTask.payV2; WeChat answers WXPayEntryActivity, which
 * passes the response on with sendWxPayBroadcast.
 */
public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * Shared by sendWxPayBroadcast and the receiver; changing either key breaks the link between
     * them.
     */
    private static final String ACTION_WX_PAY = "com.brireren.lotuspond.action.WX_PAY_RESULT";
    private static final String EXTRA_ERR_CODE = "errCode";

    private Activity activity;
    private OnPayListener onPayListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver wxPayReceiver;
    /**
     * Set by onDestroy, so an Alipay result that arrives later is ignored.
     */
    private boolean destroyed = false;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public static void showPaySelectDialog(Context context, PaySelectDialog.OnPaySelectedListener listener) {
        PaySelectDialog paySelectDialog = new PaySelectDialog(context);
        paySelectDialog.setOnPaySelectedListener(listener);
        paySelectDialog.show();
    }

    /**
     * Called by WXPayEntryActivity for every WeChat pay response.
     */
    public static void sendWxPayBroadcast(Context context, BaseResp resp) {
        Intent intent = new Intent(ACTION_WX_PAY);
        // Restricting the broadcast to this app's package keeps it from reaching other apps.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        context.sendBroadcast(intent);
    }

    public void sendPay(OrderInfoBean orderInfoBean) {
        if (orderInfoBean == null) {
            Log.w(TAG, "sendPay: no order");
            return;
        }
        Log.w(TAG, "sendPay: " + orderInfoBean.getOrderid() + "  " + orderInfoBean.getPayType());
        // Any pay type other than WEIXINPAY, an unset one included, goes to Alipay with the order
        // string.
        if (orderInfoBean.getPayType() == OrderInfoBean.PayType.WEIXINPAY) {
            wxPay(orderInfoBean);
        } else {
            aliPay(orderInfoBean.getOrderinfo());
        }
    }

    /**
     * The server's paytype ("alipay"/"weixin") says which SDK pays the order again.
     */
    public void rePay(RePayPackage.RePayBean rePayBean) {
        if (rePayBean == null) {
            Log.w(TAG, "rePay: no order");
            return;
        }
        // The constant is the receiver of equals, so a null paytype does not throw and selects
        // Alipay; the bean's own pay type is overwritten before sending.
        if (RePayPackage.PAYTYPE_WEIXIN.equals(rePayBean.getPaytype())) {
            rePayBean.setPayType(OrderInfoBean.PayType.WEIXINPAY);
        } else {
            rePayBean.setPayType(OrderInfoBean.PayType.ALIPAY);
        }
        sendPay(rePayBean);
    }

    private void aliPay(final String orderInfo) {
        // An empty order string fails at once, and no thread is started.
        if (TextUtils.isEmpty(orderInfo)) {
            MyToast.toast("支付失败");
            payFailure();
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                // payV2 returns on the worker thread; posting hands the result to the main thread,
                // and onDestroy's removeCallbacksAndMessages drops it if it is still queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAliPayResult(new PayResult(result));
                    }
                });
            }
        }.start();
    }

    private void onAliPayResult(PayResult payResult) {
        if (destroyed) {
            return;
        }
        String resultStatus = payResult.getResultStatus();
        Log.w(TAG, "onAliPayResult: " + resultStatus + "  " + payResult.getResult());
        // PayResult turns a missing status into "", so this switch never gets null: "9000" reports
        // success, "6001" cancel, and anything else ("" or "4000", for example) failure.
        switch (resultStatus) {
            case "9000":
                MyToast.toast("支付成功");
                paySuccess();
                break;
            case "6001":
                MyToast.toast("支付已取消");
                payCancel();
                break;
            default:
                MyToast.toast("支付失败");
                payFailure();
                break;
        }
    }

    private void wxPay(OrderInfoBean orderInfoBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, LoginManager.wxID);
        // Without WeChat, the failure is reported before any receiver is registered.
        if (!api.isWXAppInstalled()) {
            MyToast.toast("未安装微信");
            payFailure();
            return;
        }
        // Registered before sendReq so no answer can arrive unheard; if WeChat never answers, the
        // receiver stays until the next payment or onDestroy.
        registerWxPayReceiver();
        PayReq req = new PayReq();
        req.appId = orderInfoBean.getAppid();
        req.partnerId = orderInfoBean.getPartnerid();
        req.packageValue = "Sign=WXPay";
        req.prepayId = orderInfoBean.getPrepayid();
        req.nonceStr = orderInfoBean.getNoncestr();
        req.timeStamp = orderInfoBean.getTimestamp();
        req.sign = orderInfoBean.getSign();
        api.sendReq(req);
    }

    /**
     * Listens for the one WeChat answer of the order just sent; WXPayEntryActivity shows its own
     * messages, so none are shown here.
     */
    private void registerWxPayReceiver() {
        // Dropping any earlier receiver keeps at most one registered, so a newer payment replaces
        // the wait for an older one.
        unregisterWxPayReceiver();
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering on the first answer makes the receiver one-shot.
                unregisterWxPayReceiver();
                // A broadcast without the extra counts as ERR_COMM and is therefore reported as
                // failure.
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                Log.w(TAG, "wxPay onReceive: " + errCode);
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        paySuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        payCancel();
                        break;
                    default:
                        payFailure();
                        break;
                }
            }
        };
        activity.registerReceiver(wxPayReceiver, new IntentFilter(ACTION_WX_PAY));
    }

    private void unregisterWxPayReceiver() {
        if (wxPayReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, so the field is
            // cleared to make a second call a no-op.
            activity.unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    private void paySuccess() {
        // Without a listener, the outcome is dropped.
        if (onPayListener != null) {
            onPayListener.onPaySuccess();
        }
    }

    private void payCancel() {
        if (onPayListener != null) {
            onPayListener.onPayCancel();
        }
    }

    private void payFailure() {
        if (onPayListener != null) {
            onPayListener.onPayFailure();
        }
    }

    /**
     * Call from the owning activity's onDestroy: it releases the receiver registered on that
     * activity and stops any later callback.
     */
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        unregisterWxPayReceiver();
        onPayListener = null;
    }

    /**
     * Each sendPay leads to at most one of these calls, and to none for a null order or after
     * onDestroy.
     */
    public interface OnPayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayFailure();
    }
}
