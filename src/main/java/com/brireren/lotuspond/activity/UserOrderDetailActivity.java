/*
 * Loads one order by the "infoid" extra, fills the detail views from the parsed UserOrderDetail
 * and sets two action buttons by the order's status and lx values. Those buttons either open
 * follow-up screens or send UserOrderReceive; a successful call sets the shared field code to 1
 * and runs initData again, which refetches and redraws the whole screen. The raw response is also
 * read with org.json for its "like" array, shown as a list of items that open TkDetailActivity.
 * Back and the back button return code as the result, so the caller learns whether the order
 * changed.
 */
package com.brireren.lotuspond.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.TkListsAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserOrderDetail;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderDetailActivity extends BaseShareActivity {
    /**
     * Result code handed back on exit: 0 while nothing changed, set to 1 after a receive call
     * succeeds or PtRepayActivity returns 1.
     */
    private int code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_detail);
        handleStatusbar();
        // Desc takes focus once the layout is set, so it is the focused view when the screen
        // opens.
        findViewById(R.id.Desc).setFocusable(true);
        findViewById(R.id.Desc).setFocusableInTouchMode(true);
        findViewById(R.id.Desc).requestFocus();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(code,getIntent());
                finish();
            }
        });
        this.initData();
    }

    /**
     * Supplies the orange colour resource to BaseShareActivity in place of its own colour.
     */
    @Override
    public int getStatusBarColor() {
        return R.color.orange;
    }

    /**
     * Also runs again after each successful action, so each pass fetches again and resets the
     * views and listeners from the new response.
     */
    private void initData() {
        AppLoading.show(this);
        final String infoid = getIntent().getStringExtra("infoid");
        MainHttp.UserOrderDetail(infoid,new ResponseHandler(){
            @Override
            public void onSuccess(String response) {
                AppLoading.close();
                Gson gson = new Gson();
                final UserOrderDetail model = gson.fromJson(response, new TypeToken<UserOrderDetail>(){}.getType());
                // These finals hide the outer infoid and copy fields from the response, so the
                // click handlers below use the server's values, not the intent extra.
                final String infoid = model.list.infoid;
                final String tzinfoid = model.list.tzinfoid;
                final String orderid = model.list.orderid;
                final int status = model.list.status;
                final int lx = model.list.lx;
                ((TextView) findViewById(R.id.Desc)).setText(model.list.desc);
                ((TextView) findViewById(R.id.name)).setText(model.list.name);
                ((TextView) findViewById(R.id.tel)).setText(model.list.tel);
                ((TextView) findViewById(R.id.address)).setText(model.list.address);
                ((TextView) findViewById(R.id.desc)).setText(model.list.desc);
                ((TextView) findViewById(R.id.title)).setText(model.list.title);
                ((TextView) findViewById(R.id.sku)).setText(model.list.sku);
                ((TextView) findViewById(R.id.price)).setText(model.list.price);
                ((TextView) findViewById(R.id.orderid)).setText("订单编号：" + model.list.orderid);
                ((TextView) findViewById(R.id.paytype)).setText("支付方式：" + (model.list.paytype.equals("alipay") ? "支付宝" : "微信"));
                // model.list.time holds seconds; appending "000" gives milliseconds for Date, e.g.
                // "1700000000" becomes 1700000000000.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(Long.valueOf(model.list.time + "000"));
                ((TextView) findViewById(R.id.paytime)).setText("下单时间：" + sdf.format(date));
                // The shipping and receipt fields (fahuotime, kdname, kdhao, shouhuotime) are made
                // visible and filled only when non-empty.
                if(!model.list.fahuotime.isEmpty()){
                    findViewById(R.id.fahuotime).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.fahuotime)).setText(model.list.fahuotime);
                }
                if(!model.list.kdname.isEmpty()){
                    findViewById(R.id.kdname).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.kdname)).setText(model.list.kdname);
                }
                if(!model.list.kdhao.isEmpty()){
                    findViewById(R.id.kdhao).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.kdhao)).setText(model.list.kdhao);
                    // A long press on kdhao copies it to the clipboard and shows a copied toast;
                    // it returns true so the press is consumed.
                    findViewById(R.id.kdhao).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(model.list.kdhao);
                            showText("已复制");
                            return true;
                        }
                    });
                }
                if(!model.list.shouhuotime.isEmpty()){
                    findViewById(R.id.shouhuotime).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.shouhuotime)).setText(model.list.shouhuotime);
                }
                ImageView Status = findViewById(R.id.Status);
                TextView cancel =  findViewById(R.id.cancel);
                TextView repay =  findViewById(R.id.repay);
                // Status picks the badge and which of cancel and repay show: 0 unpaid, 1 paid, 2
                // awaiting receipt, 3 received, -1 cancelled; any other value hides the badge and
                // both buttons.
                switch (status){
                    case 0:
                        Status.setBackgroundResource(R.drawable.order_unpay);
                        cancel.setVisibility(View.VISIBLE);
                        repay.setVisibility(View.VISIBLE);
                        // Unpaid: cancel sends UserOrderReceive with 1, and repay, labelled to
                        // pay, opens PtRepayActivity.
                        repay.setText("去支付");break;
                    case 1:
                        Status.setBackgroundResource(R.drawable.order_payed);
                        // A paid order gets a share button only when lx is 1; it opens
                        // PtPayDetailActivity with tzinfoid.
                        if(lx==1){
                            cancel.setVisibility(View.GONE);
                            repay.setVisibility(View.VISIBLE);
                            repay.setText("去分享");
                        } else{
                            cancel.setVisibility(View.GONE);
                            repay.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        Status.setBackgroundResource(R.drawable.order_receive);
                        cancel.setVisibility(View.GONE);
                        repay.setVisibility(View.VISIBLE);
                        // Confirm receipt: repay sends UserOrderReceive with 2.
                        repay.setText("确认收货");
                        break;
                    case 3:
                        Status.setBackgroundResource(R.drawable.order_received);
                        cancel.setVisibility(View.GONE);
                        repay.setVisibility(View.GONE);
                        break;
                    case -1:
                        Status.setBackgroundResource(R.drawable.order_cancel);
                        cancel.setVisibility(View.VISIBLE);
                        // Cancelled: cancel becomes an order-again button that opens
                        // PtDetailActivity for the item; it also gets a 10dp right margin, the one
                        // layout change in this switch.
                        cancel.setText("再次拼单");
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancel.getLayoutParams();
                        layoutParams.rightMargin = Utils.dp2px(UserOrderDetailActivity.this,10);
                        cancel.setLayoutParams(layoutParams);
                        repay.setVisibility(View.GONE);
                        break;
                    default:
                        Status.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        repay.setVisibility(View.GONE);
                }

                ImageLoader.with(UserOrderDetailActivity.this, model.list.titlepic, R.drawable.default_error, (ImageView) findViewById(R.id.titlepic));
                // Cancel is visible only for status 0 or -1, so the else branch is reached only
                // for status 0.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(status==-1){
                            Intent intent = new Intent(UserOrderDetailActivity.this, PtDetailActivity.class);
                            intent.putExtra("id",model.list.infoid);
                            startActivity(intent);
                        } else{
                            AppLoading.show(UserOrderDetailActivity.this);
                            MainHttp.UserOrderReceive(infoid,1,new ResponseHandler(){
                                @Override
                                public void onSuccess(String response) {
                                    AppLoading.close();
                                    // Marks the order as changed before the reload, so leaving the
                                    // screen returns 1.
                                    code = 1;
                                    initData();
                                }
                                @Override
                                public void onFailure(String message) {
                                    AppLoading.close();
                                    showText(message);
                                }
                            });
                        }
                    }
                });
                // The status values come from this response and are fixed in the listener; a new
                // status takes effect only after initData sets the listeners again.
                repay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(status==0){
                            Intent intent = new Intent(UserOrderDetailActivity.this, PtRepayActivity.class);
                            intent.putExtra("orderid",orderid);
                            intent.putExtra("infoid",infoid);
                            intent.putExtra("type",lx);
                            // Request code 1 lets onActivityResult tell a payment result apart
                            // from a TkDetailActivity result, which uses 0.
                            startActivityForResult(intent,1);
                        } else if(status==1){
                            Intent intent = new Intent(UserOrderDetailActivity.this, PtPayDetailActivity.class);
                            intent.putExtra("tzinfoid",tzinfoid);
                            startActivity(intent);
                        } else if(status==2){
                            AppLoading.show(UserOrderDetailActivity.this);
                            MainHttp.UserOrderReceive(infoid,2,new ResponseHandler(){
                                @Override
                                public void onSuccess(String response) {
                                    AppLoading.close();
                                    code = 1;
                                    initData();
                                }

                                @Override
                                public void onFailure(String message) {
                                    AppLoading.close();
                                    showText(message);
                                }
                            });
                        }
                    }
                });
                try {
                    // Read separately with org.json so each item can be passed on as its own JSON
                    // string; a missing "list" or "like" key throws, is caught, and leaves the
                    // section hidden.
                    final JSONArray list = new JSONObject(response).getJSONObject("list").getJSONArray("like");
                    // The section is made visible only when the array has items.
                    if (list.length() > 0) {
                        findViewById(R.id.likeLayout).setVisibility(View.VISIBLE);
                        NoScrollListView gridview = findViewById(R.id.gridview);
                        TkListsAdapter tkListsAdapter = new TkListsAdapter(UserOrderDetailActivity.this, "", "", null, gridview);
                        gridview.setAdapter(tkListsAdapter);
                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    Intent intent = new Intent(UserOrderDetailActivity.this, TkDetailActivity.class);
                                    // position indexes the same array, so the item's JSON is sent
                                    // as the "list" extra.
                                    intent.putExtra("list", list.getJSONObject(position).toString());
                                    startActivityForResult(intent,0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String message) {
                AppLoading.close();
                showText(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(code,getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 counts: from PtRepayActivity (request 1) it marks the order changed and
        // reloads; from TkDetailActivity (request 0) this screen closes with -1, which
        // UserOrderActivity2 passes up as 4.
        if(resultCode==1){
            if (requestCode == 1) {
                code = 1;
                initData();
            } else{
                setResult(-1,getIntent());
                finish();
            }
        }
    }
}
