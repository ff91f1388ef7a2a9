/*
 * Exposes methods to JavaScript in a WebView. Two of them open QQ chat or group pages through
 * deep-link intents, and one runs a native payment. The payment path shows a pay-type dialog,
 * sends the page's message to the matching MainHttp payment call, and posts the returned order,
 * tagged with its pay type, on EventBus for a subscriber to act on.
 */
package com.brireren.lotuspond.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.ui.dialog.PaySelectDialog;
import com.brireren.lotuspond.utils.PayManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallBack {
    private static final String TAG = "JsCallBack";
    private Context context;
    public JsCallBack(Context context){
        this.context = context;
    }
    /**
     * Methods marked JavascriptInterface are invoked on a WebView background thread, not on the
     * main thread.
     */
    @JavascriptInterface
    public void callQQ(String qq) {
        Log.e("Tag", qq);
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        // Opens whichever app handles the chat URI, with the given number as uin.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    @JavascriptInterface
    public void callQQQun(String idkey) {
        Log.e("Tag", idkey);
        Intent intent = new Intent();
        // The key is appended as-is to the end of the already encoded link, so it has to be valid
        // there without further escaping.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + idkey));
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void callNativePay(final String msg) {
        // msg is passed unchanged as the payment request's input.
        Log.w(TAG, "callNativePay: msg: " + msg);
        PayManager.showPaySelectDialog(context, new PaySelectDialog.OnPaySelectedListener() {
            @Override
            public void onPaySelected(OrderInfoBean.PayType payType) {
                Log.w(TAG, "onPaySelected: ");
                // Every pay type other than ALIPAY takes the WeChat pay branch.
                if (payType == OrderInfoBean.PayType.ALIPAY) {
                    MainHttp.Alipay(msg, new ResponseHandler() {
                        @Override
                        public void onSuccess(String data) {
                            Log.w(TAG, "onSuccess: 支付宝: " + data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // data is the payload that ResponseHandler passes on, so this
                                // code is the field inside data, not ret. Only code 0 with a list
                                // object posts an order, with its pay type set, to EventBus.
                                // Anything else ends silently.
                                if (jsonObject.optInt("code") == 0){
                                    JSONObject list = jsonObject.optJSONObject("list");
                                    if (list != null){
                                        OrderInfoBean orderInfoBean = JSON.parseObject(list.toString(), OrderInfoBean.class);
                                        orderInfoBean.setPayType(OrderInfoBean.PayType.ALIPAY);
                                        EventBus.getDefault().post(orderInfoBean);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(String message) {}
                    });
                }else {

                    MainHttp.Weixinpay(msg, new ResponseHandler() {
                        @Override
                        public void onSuccess(String data) {
                            Log.w(TAG, "onSuccess: 微信: " + data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Same checks as the Alipay branch: only code 0 with a list object
                                // posts an order, here tagged WEIXINPAY.
                                if (jsonObject.optInt("code") == 0){
                                    JSONObject list = jsonObject.optJSONObject("list");
                                    if (list != null){
                                        OrderInfoBean orderInfoBean = JSON.parseObject(list.toString(), OrderInfoBean.class);
                                        orderInfoBean.setPayType(OrderInfoBean.PayType.WEIXINPAY);
                                        EventBus.getDefault().post(orderInfoBean);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(String message) {}
                    });
                }
            }
        });
    }
}
