/*
 * Shows the product at once from the JSON row it was started with, then requests the full detail
 * by item id and token and redraws the same views from that answer through showItem. Buy fetches
 * the share text and puts it on the clipboard; the home button returns result 1 and closes.
 */
package com.brireren.lotuspond.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.http.TkDetailHandler;
import com.brireren.lotuspond.model.TkTkl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one coupon product. The "list" extra is the product row the list showed; App.Tk.Detail
 * then refreshes it. Buying copies the share text (淘口令) of App.Tk.Tkl. Result 1 closes the
 * calling list as well.
 */
public class TkDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TkDetailActivity";
    /**
     * Stays "" when the "list" extra cannot be read, and both requests are then sent with that
     * value.
     */
    private String itemid = "";
    private ImageView itempic;
    private TextView title, itemendprice, itemprice, itemsale, couponmoney, fanli, description;
    private View coupon_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_detail);
        itempic = findViewById(R.id.itempic);
        title = findViewById(R.id.title);
        itemendprice = findViewById(R.id.itemendprice);
        itemprice = findViewById(R.id.itemprice);
        itemsale = findViewById(R.id.itemsale);
        couponmoney = findViewById(R.id.couponmoney);
        fanli = findViewById(R.id.fanli);
        description = findViewById(R.id.description);
        coupon_container = findViewById(R.id.coupon_container);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);

        try {
            // A missing or malformed extra is only logged; the views keep their layout defaults
            // and the detail request still runs.
            JSONObject item = new JSONObject(getIntent().getStringExtra("list"));
            itemid = item.optString("item_id");
            showItem(item);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "onCreate: " + e.getMessage());
        }
        initDetail();
    }

    private void initDetail() {
        MainHttp.TkDetail(itemid, HttpBase.token, new TkDetailHandler() {
            @Override
            public void onSuccess(String data) {
                try {
                    showItem(new JSONObject(data));
                } catch (JSONException e) {
                    Log.w(TAG, "initDetail: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                Log.w(TAG, "initDetail: " + message);
            }
        });
    }

    private void showItem(JSONObject item) {
        // optString returns "" for a missing key, so a partial answer still fills every view; a
        // missing price shows as a bare "¥".
        title.setText(item.optString("title"));
        itemendprice.setText("¥" + item.optString("zk_final_price"));
        itemprice.setText("¥" + item.optString("reserve_price"));
        // The list price is drawn struck through beside the final price.
        itemprice.getPaint().setStrikeThruText(true);
        itemsale.setText("销量" + item.optString("volume"));
        fanli.setText("返" + item.optString("fanli") + "元");
        String coupon_money = item.optString("coupon_money");
        // The coupon block is hidden when coupon_money is missing or "0". Otherwise "5", for
        // example, shows as "领5元券".
        if (TextUtils.isEmpty(coupon_money) || coupon_money.equals("0")) {
            coupon_container.setVisibility(View.GONE);
        } else {
            coupon_container.setVisibility(View.VISIBLE);
            couponmoney.setText("领" + coupon_money + "元券");
        }
        // An empty description leaves the text already shown, so a detail answer without one keeps
        // what the row gave.
        if (!TextUtils.isEmpty(item.optString("description"))) {
            description.setText(item.optString("description"));
        }
        // The image URL is pict_url with the wh value appended as is.
        Glide.with(this).load(item.optString("pict_url") + item.optString("wh")).into(itempic);
    }

    /**
     * Copies the share text of the product; pasted in Taobao it opens the product with its coupon.
     */
    private void TkTkl() {
        MainHttp.TkTkl(itemid, new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                TkTkl tkTkl = new Gson().fromJson(data, TkTkl.class);
                // A missing list or empty content counts as failure, and the clipboard is left
                // untouched.
                if (tkTkl.list == null || TextUtils.isEmpty(tkTkl.list.content)) {
                    ToastUtils.show("获取淘口令失败");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces whatever primary clip the clipboard held.
                cm.setPrimaryClip(ClipData.newPlainText("Label", tkTkl.list.content));
                ToastUtils.show("已复制淘口令，打开手机淘宝即可领券购买");
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                TkTkl();
                break;
            case R.id.home:
                setResult(1);
                finish();
                break;
        }
    }
}
