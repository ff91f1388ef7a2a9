/*
 * Runs three independent requests on create: exchange options and balances, Alipay binding state,
 * and the withdrawal record. Tapping a grid option stores its exid, the withdraw button sends it,
 * and a code 0 answer reloads the options and the record. The bind button binds or unbinds
 * depending on isAlipay, and both paths end in showMsgAndReloadAlipay, which refreshes that state.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.TxRecordAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserAlipayRequest;
import com.brireren.lotuspond.model.UserExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdraws 零钱 to the bound Alipay account: the options come from App.User.Exchange, the chosen
 * exid goes to App.User.Tixian, and the withdrawals so far are listed below.
 */
public class TxExchangeActivity extends BaseActivity {

    private static final String TAG = "TxExchangeActivity";
    /**
     * Null until UserExchange answers. Grid taps read model.list.exchange, and the grid has no
     * items before then.
     */
    private UserExchange model;
    /**
     * exid of the chosen option; 0 until one is tapped, which the server refuses.
     */
    private int exid = 0;
    /**
     * Set by initAlipay. Until its answer arrives, the bind button takes the bind path.
     */
    private boolean isAlipay = false;
    private GridView gridview;
    private ListView listview;
    private View empty;
    private TextView alipay;
    private TextView bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_exchange);
        gridview = findViewById(R.id.gridview);
        listview = findViewById(R.id.listview);
        empty = findViewById(R.id.empty);
        alipay = findViewById(R.id.alipay);
        bind = findViewById(R.id.bind);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlipay) {
                    unBindAlipay();
                } else {
                    bindAlipay();
                }
            }
        });
        findViewById(R.id.tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tixian();
            }
        });
        // Single choice keeps one option checked; the check and exid change together on each tap.
        gridview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's options were built in the same order as model.list.exchange, so
                // position i is exchange entry i.
                exid = model.list.exchange.get(position).exid;
            }
        });
        initData();
        initAlipay();
        initRecord();
    }

    private void initData() {
        MainHttp.UserExchange(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                model = new Gson().fromJson(response, new TypeToken<UserExchange>() {
                }.getType());
                ((TextView) findViewById(R.id.money)).setText(model.list.money);
                ((TextView) findViewById(R.id.gold)).setText(model.list.gold);
                List<String> options = new ArrayList<>();
                for (UserExchange.Lists.Exchange e : model.list.exchange) {
                    // Example: an option with money "10" is shown as "10元".
                    options.add(e.money + "元");
                }
                gridview.setAdapter(new ArrayAdapter<>(TxExchangeActivity.this, R.layout.item_tx_exchange, options));
                // Each reload, including the one after a withdrawal, clears the choice, so another
                // tap is needed before the next withdrawal.
                exid = 0;
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    private void initAlipay() {
        MainHttp.UserInfo(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A missing is_alipay reads as 0, unbound. A malformed answer leaves isAlipay
                    // as it was, and the texts are still redrawn from it.
                    isAlipay = new JSONObject(response).optInt("is_alipay") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                alipay.setText(isAlipay ? "已绑定支付宝" : "未绑定支付宝");
                bind.setText(isAlipay ? "解除绑定" : "绑定支付宝");
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    private void initRecord() {
        // TxRecordAdapter only ever shows the empty view, so a reload hides it first.
        empty.setVisibility(View.GONE);
        // Each reload sets a new adapter, built with 1 and the empty view.
        listview.setAdapter(new TxRecordAdapter(this, 1, empty));
    }

    private void tixian() {
        MainHttp.UserTixian(exid, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    showText(jsonObject.optString("msg"));
                    // msg is shown for every code, but only code 0 reloads the options and the
                    // record.
                    if (jsonObject.optInt("code") == 0) {
                        initData();
                        initRecord();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    /**
     * Gets the signed auth request from the server, lets Alipay authorise it (AuthTask blocks, so
     * it runs off the main thread), then sends the auth code and Alipay user id to BindAlipay.
     */
    private void bindAlipay() {
        MainHttp.UserAlipayRequest(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                UserAlipayRequest request = new Gson().fromJson(response, new TypeToken<UserAlipayRequest>() {
                }.getType());
                // param is passed unchanged to AuthTask as the auth request.
                final String authInfo = request.list.param;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new AuthTask(TxExchangeActivity.this).authV2(authInfo, true);
                        // The result is handled back on the main thread because onAuthResult
                        // updates views and sends requests.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAuthResult(result);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    /**
     * result holds resultStatus ("9000" = done) and result, a query string with result_code ("200" =
     * authorised), auth_code and user_id.
     */
    private void onAuthResult(Map<String, String> result) {
        Log.w(TAG, "onAuthResult: " + result);
        String authCode = "";
        String userId = "";
        String resultCode = "";
        String text = result.get("result");
        if (!TextUtils.isEmpty(text)) {
            // Example: "result_code=200&auth_code=ab&user_id=12" gives resultCode "200", authCode
            // "ab" and userId "12". Pairs without '=' and unknown keys are skipped, and a value
            // keeps any later '=' because only the first one splits.
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i < 0) continue;
                String key = pair.substring(0, i);
                String value = pair.substring(i + 1);
                if (key.equals("auth_code")) {
                    authCode = value;
                } else if (key.equals("user_id")) {
                    userId = value;
                } else if (key.equals("result_code")) {
                    resultCode = value;
                }
            }
        }
        // Both checks must pass. A cancelled or failed authorisation stops here and the server is
        // not contacted.
        if (!"9000".equals(result.get("resultStatus")) || !"200".equals(resultCode)) {
            showText("支付宝授权失败");
            return;
        }
        MainHttp.UserBindAlipay(authCode, userId, showMsgAndReloadAlipay());
    }

    /** Binding and unbinding both show the server's msg, then reload the Alipay state. */
    private ResponseHandler showMsgAndReloadAlipay() {
        return new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    showText(new JSONObject(response).optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads even when msg cannot be parsed, so the shown state follows the server.
                initAlipay();
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        };
    }

    private void unBindAlipay() {
        MainHttp.UserUnBindAlipay(showMsgAndReloadAlipay());
    }
}
