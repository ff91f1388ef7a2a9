/*
 * Runs the checkout screen for one item. It reads the item JSON and the order options from the
 * launching Intent, then loads the user's first saved address. When the user taps buy, it asks the
 * server for a payment order and hands that order to either the Alipay SDK or the WeChat SDK. The
 * address id, item id, type, sku and infoid all go into the payment request, and the returned
 * orderid is kept both here and in the static HttpBase.orderid. Alipay results come back from a
 * worker thread through MyHandler. WeChat results arrive later through the static
 * WXPayEntryActivity.listener callback, which onDestroy clears.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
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
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.dubu.wxapi.WXPayEntryActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.PayAlipay_Pt;
import com.brireren.lotuspond.model.PayWeixinpay_Pt;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPayListener so the WeChat payment callback can reach onPaySuccess; it registers
 * itself only after a WeChat request has been sent.
 */
public class PtPayActivity extends BaseActivity implements WXPayEntryActivity.OnPayListener {
    private static final String TAG = "PtPayActivity";
    /**
     * Item id taken from the "id" field of the "list" extra; it stays 0 if that JSON cannot be
     * parsed.
     */
    private int id;
    private String sku, orderid;
    /**
     * Order type from the Intent, default 1. Type 1 shows the "yuanjia" field and sends a WeChat
     * success to the order list; any other value shows "price" and opens the detail screen
     * instead.
     */
    private int type;
    /**
     * Selected address id; it is 0 until setAddr runs, and toBuy refuses to pay while it is not
     * positive.
     */
    private int adrid;
    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there and the Alipay result can safely touch views.
     */
    private Handler mHandler = new MyHandler(this);//异步
    /**
     * Passed unchanged to both payment requests; getStringExtra replaces this default with null
     * when the extra is absent.
     */
    private String infoid = "";
    private boolean isCanTuan = false;

    /**
     * Holds the activity weakly so that a pay result posted after the screen is gone neither keeps
     * it alive nor acts on it.
     */
    private static class MyHandler extends Handler {
        WeakReference<PtPayActivity> mWeakReference;

        public MyHandler(PtPayActivity activity) {
            this.mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PtPayActivity activity = mWeakReference.get();
            if (activity != null) {
                // The only messages sent here come from AliPay, whose msg.obj is the Map returned
                // by PayTask.payV2.
                PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                String resultStatus = payResult.getResultStatus();
                String resultInfo = payResult.getResult();
                Log.e("Tag", resultStatus);
                Log.e("Tag", resultInfo);
                // Status 9000 leads to the order list and 6001 shows the cancel text; every other
                // status, including an unknown one, shows the failure text.
                switch (resultStatus){
                    case "9000":
                        toOrderList(activity);
                        break;
                    case "6001":
                        activity.showText("支付已取消");
                        break;
                    default:
                        activity.showText("支付失败");
                        break;
                }
            }
        }

        /**
         * Opens UserOrderActivity with type 1 and finishes the pay screen; unlike onSuccess, it
         * sets no result and passes no tzinfoid.
         */
        private void toOrderList(Activity activity) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.setClass(activity, UserOrderActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_pay);
        // Runs after setContentView because it writes into the views.
        getData();
        UserAdrList();
    }

    private void getData() {
        try {
            // The "list" extra is a JSON string. A parse error here skips everything below it,
            // leaving id at 0, sku and infoid at their defaults, and the views unfilled.
            JSONObject list = new JSONObject(getIntent().getStringExtra("list"));
            id = list.getInt("id");
            sku = getIntent().getStringExtra("sku");
            infoid = getIntent().getStringExtra("infoid");
            type = getIntent().getIntExtra("type", 1);
            isCanTuan = getIntent().getBooleanExtra("isCanTuan", false);
            Log.w(TAG, "getData: infoid " + infoid + "   isCanTuan: " + isCanTuan);
            ((TextView) findViewById(R.id.title)).setText(list.getString("title"));
            ((TextView) findViewById(R.id.sku)).setText(sku);
            if (type == 1) {
                ((TextView) findViewById(R.id.price)).setText("¥" + list.getString("yuanjia"));
                ((TextView) findViewById(R.id.totalPrice)).setText("¥" + list.getString("yuanjia"));
            } else {
                ((TextView) findViewById(R.id.price)).setText("¥" + list.getString("price"));
                ((TextView) findViewById(R.id.totalPrice)).setText("¥" + list.getString("price"));
            }

            ImageLoader.with(this, list.getString("titlepic"), R.drawable.default_error, (ImageView) findViewById(R.id.titlepic));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the saved addresses and uses only the first entry. An empty list swaps inaddr for
     * noaddr so the add prompt shows. onFailure does nothing, so both views keep whatever
     * visibility they already had.
     */
    private void UserAdrList() {
        MainHttp.UserAdrList(0, new ResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONArray list = new JSONObject(content).getJSONArray("list");
                    if (list.length() > 0) {
                        findViewById(R.id.inaddr).setVisibility(View.VISIBLE);
                        findViewById(R.id.noaddr).setVisibility(View.GONE);
                        JSONObject entity = list.getJSONObject(0);
                        setAddr(entity);
                    } else {
                        findViewById(R.id.inaddr).setVisibility(View.GONE);
                        findViewById(R.id.noaddr).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {

            }
        });
    }

    /**
     * Sets adrid, which toBuy checks, and then fills the name, tel and address views. The address
     * text joins province, city, area and address with no separators, so "A", "B", "C" and "12
     * Road" show as "ABC12 Road". If "adrid" is missing, the exception skips all of this. The
     * click listener is replaced on each call and opens the picker with request code 1.
     */
    private void setAddr(JSONObject entity) {
        try {
            adrid = entity.getInt("adrid");
            ((TextView) findViewById(R.id.name)).setText(entity.getString("name"));
            ((TextView) findViewById(R.id.tel)).setText(entity.getString("tel"));
            ((TextView) findViewById(R.id.address)).setText(entity.getString("province")
                    + entity.getString("city") + entity.getString("area") + entity.getString("address"));
            findViewById(R.id.inaddr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PtPayActivity.this, UserAddrListActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 0 comes from toAdd and reloads the list whatever the result code. Request 1 comes
     * from tapping the current address and needs result code 1 plus a "list" extra holding the
     * chosen address JSON.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 有无地址
        if (requestCode == 0) {
            UserAdrList();
        } else if (requestCode == 1 && resultCode == 1) { //切换地址
            try {
                JSONObject entity = new JSONObject(data.getExtras().getString("list"));
                setAddr(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void toAdd(View view) {
        Intent intent = new Intent(this, UserAddrListActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Needs a positive adrid; otherwise it only shows the add-address prompt. Whenever the alipay
     * radio is not checked, the WeChat branch runs. Both branches send id, type, adrid, sku and
     * infoid, and treat response code 0 as success. Any other code toasts the server's msg.
     * Because optInt returns 0 for a missing key, a reply without a code also counts as success.
     */
    public void toBuy(View view) {
        Log.w(TAG, "toBuy: infoid: " + infoid);
        if (adrid > 0) {
            if (((RadioButton) findViewById(R.id.alipay)).isChecked()) {
                MainHttp.PayAlipay_Pt(id, type, adrid, sku, infoid, new ResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Log.w(TAG, "onSuccess: 去支付  " + content);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("code") == 0) {
                                Gson gson = new Gson();
                                PayAlipay_Pt model = gson.fromJson(content, new TypeToken<PayAlipay_Pt>() {
                                }.getType());
                                orderid = model.list.orderid;
                                // Copied into the static HttpBase.orderid as well, which is shared
                                // beyond this instance.
                                HttpBase.orderid = orderid;
                                //启动支付宝支付
                                AliPay(model.list.orderinfo);
                            } else {
                                ToastUtils.show(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        showText(content);
                    }
                });
            } else {
                MainHttp.PayWeixinpay_Pt(id, type, adrid, sku, infoid, new ResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Log.w(TAG, "onSuccess:  微信支付:  " + content);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("code") == 0) {
                                Gson gson = new Gson();
                                PayWeixinpay_Pt model = gson.fromJson(content, new TypeToken<PayWeixinpay_Pt>() {
                                }.getType());
                                orderid = model.list.orderid;
                                // Same shared copy as in the Alipay branch, set before the WeChat
                                // request is built.
                                HttpBase.orderid = orderid;
                                WeixinPay(model);
                            } else {
                                ToastUtils.show(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        showText(content);
                    }
                });
            }
        } else {
            showText("请添加收货地址");
        }
    }

    // 微信支付
    private void WeixinPay(PayWeixinpay_Pt model) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        // If the WeChat app is missing, no request is sent and the listener is not registered.
        if (api.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = model.list.appid;
            req.partnerId = model.list.partnerid;
            // Only packageValue is fixed here; every other field is copied from the list object of
            // the server reply.
            req.packageValue = "Sign=WXPay";
            req.prepayId = model.list.prepayid;
            req.nonceStr = model.list.noncestr;
            req.timeStamp = model.list.timestamp;
            req.sign = model.list.sign;
            api.sendReq(req);
            // Registered after sendReq so WXPayEntryActivity can call onPaySuccess later;
            // onDestroy clears it only if it still points at this instance.
            WXPayEntryActivity.listener = this;
        } else {
            showText("未安装微信");
        }
    }

    @Override
    public void onPaySuccess(String tzinfoid) {
        onSuccess(tzinfoid);
    }

    /**
     * Type 1 goes to the order list with type 1; any other type opens PtPayDetailActivity with the
     * tzinfoid from the WeChat callback. setResult(1) hands the launching Intent back to the
     * caller before finish.
     */
    private void onSuccess(String tzinfoid) {
        Intent intent = new Intent();
        if (type == 1) {
            intent.putExtra("type", 1);
            intent.setClass(PtPayActivity.this, UserOrderActivity.class);
        } else {
            intent.putExtra("tzinfoid", tzinfoid);
            intent.setClass(PtPayActivity.this, PtPayDetailActivity.class);
        }
        startActivity(intent);
        setResult(1, getIntent());
        finish();
    }

    // 支付宝支付
    private void AliPay(final String orderInfo) {
        // payV2 blocks until the payment finishes, so it runs off the main thread, and its result
        // Map goes to mHandler to be handled on the main thread.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                final PayTask alipay = new PayTask(PtPayActivity.this);
                final Map<String,String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any Alipay result still queued, so handleMessage cannot run after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Clears the static listener only when it still points here, so a listener set by another
        // instance is left alone.
        if (WXPayEntryActivity.listener == this) {
            WXPayEntryActivity.listener = null;
        }
    }
}
