/*
 * Shows one group-buy item fetched by id and sends the user on to PtPayActivity to buy. initData
 * gets the id from the intent, or from a push payload if the intent has none, then requests the
 * detail. getData fills the screen from the returned "list" JSON, builds the attribute popup when
 * the item has a "sku" array, and loads the first page of unfinished groups. The buy handlers
 * (oldBuy, newBuy, click, clickMore) set the shared fields type and infoid, then go to login, to
 * the attribute popup, or straight to newIntent.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.PtUnfinishedAdapter;
import com.brireren.lotuspond.adapter.PtUnfinishedMoreAdapter;
import com.brireren.lotuspond.adapter.SkuAdapter;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.CustomDialog;
import com.brireren.lotuspond.widget.ImageCycle;
import com.brireren.lotuspond.widget.SupportPopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one group-buy item. It handles buying at the old price (type 1) and opening or
 * joining a group (type 2). Both unfinished-group adapters report row taps back here through click
 * and clickMore.
 */
public class PtDetailActivity extends BaseShareActivity implements PtUnfinishedAdapter.Callback, PtUnfinishedMoreAdapter.Callback {
    private static final String TAG = "PtDetailActivity";
    /**
     * infoid is the group id sent to payment: empty means open a new group. skuStr holds the
     * chosen attributes joined by ";".
     */
    private String
            id,
            infoid = "",
            price = "",
            yuanjia = "",
            title = "",
            titlepic = "",
            skuStr = "";
    /**
     * Lists comes from the intent and is true when this screen was opened from the group list.
     * showGame tracks whether the rules text is expanded.
     */
    private Boolean
            Lists,
            showGame = false;
    /**
     * type is 0 when the popup was opened only to pick attributes, 1 for old-price buying and 2
     * for group buying. status is the item state from the server.
     */
    private int  //访问类型
            type = 0,
            status;
    private JSONObject list; //商品详情
    private CustomDialog dialog;
    private SkuAdapter adapter;
    private JSONArray skuArray;
    private SupportPopupWindow popupWindow;
    private PtUnfinishedAdapter ptAdapter;
    private PtUnfinishedMoreAdapter moreAdapter;

    /**
     * When true, the intent also carries "tzinfoid", which becomes infoid, so buying joins that
     * group instead of opening a new one.
     */
    private boolean isCanTuan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_detail);
        handleStatusbar();
        initData();
    }

    private void initData() {
        AppLoading.show(this);
        id = getIntent().getStringExtra("id");
        Lists = getIntent().getBooleanExtra("Lists", false);

        isCanTuan = getIntent().getBooleanExtra("isCanTuan", false);
        if (isCanTuan) {
            infoid = getIntent().getStringExtra("tzinfoid");
        }
        Log.w(TAG, "initData: infoid:  "+infoid);

        // Intents with no "id" extra (such as push notifications) carry it inside a push payload
        // instead.
        if (TextUtils.isEmpty(id)) {
            checkPushData();
        }
        // getData needs list, so it is called only from this callback, once the response arrives.
        MainHttp.PtDetail(id, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                AppLoading.close();
                try {
                    list = new JSONObject(response).getJSONObject("list");
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                AppLoading.close();
                getData();
            }
        });
    }

    /**
     * Reads the id from one of two sources: the intent data URI, whose whole string is parsed as
     * JSON, or the "JMessageExtra" string in the extras. Both use the "n_extras.id" field. The
     * method returns early if there are no extras or the string is empty.
     */
    private void checkPushData() {
        Uri data_ur = getIntent().getData();
        if (data_ur != null) {
            Log.w(TAG, "checkPushData: data " + data_ur);
            try {
                JSONObject data = new JSONObject(data_ur.toString());
                JSONObject extras = data.optJSONObject("n_extras");
                if (extras != null) {
                    id = extras.optString("id");
                    Log.w(TAG, "checkPushData: id" + id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            String extra = bundle.getString("JMessageExtra");
            Log.w(TAG, "checkPushData: extra: " + extra);
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(extra);
                JSONObject extras = json.optJSONObject("n_extras");
                if (extras != null) {
                    id = extras.optString("id");
                    Log.w(TAG, "checkPushData: id" + id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no id from any source, the screen closes.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    /**
     * Each getString throws on a missing key. The single catch at the end then skips every later
     * step, including the popup, the unfinished groups and the web page.
     */
    private void getData() {
        try {
            ((TextView) findViewById(R.id.title)).setText(list.getString("title") + list.getString("ftitle")); //标题
            ((TextView) findViewById(R.id.description)).setText(list.getString("description")); //描述
            ((TextView) findViewById(R.id.price)).setText(list.getString("price")); //价格
            ((TextView) findViewById(R.id.yuanjia)).setText(list.getString("yuanjia")); //原价
            ((TextView) findViewById(R.id.yuanjia)).getPaint().setStrikeThruText(true);
            ((TextView) findViewById(R.id.game)).setText(list.getString("game").replace("\\r\\n", "\r\n"));

            final TextView oldBuy = findViewById(R.id.oldBuy_tv);
            final TextView newBuy = findViewById(R.id.newBuy_tv);
            newBuy.setText("¥" + list.getString("price"));

            status = list.getInt("status");
            // For status 0 the buy button reads "not started", and for status 2 "waiting for the
            // draw". Only status 1 shows the old-price button and both prices, and newBuy acts
            // only on status 1. Other values keep the "¥price" text set above.
            switch (status) {
                case 0:
                    newBuy.setText("未开始");
                    break;
                case 1:
                    oldBuy.setVisibility(View.VISIBLE);
                    oldBuy.setText("¥" + list.getString("yuanjia"));
                    newBuy.setText("¥" + list.getString("price"));
                    break;
                case 2:
                    newBuy.setText("等待开奖");
                    break;
            }

            // Joins the tags with a dot separator, e.g. ["a","b","c"] gives "a · b · c" with no
            // trailing separator.
            final StringBuffer wm = new StringBuffer();
            JSONArray array = list.optJSONArray("tag");
            for (int i = 0; i < array.length(); i++) {
                wm.append(array.get(i));
                if (i != array.length() - 1) {
                    wm.append(" · ");
                }
            }
            ((TextView) findViewById(R.id.tag)).setText(wm.toString());
            ((TextView) findViewById(R.id.tag1)).setText(list.getString("tag1"));

            // Sets the cover height to the screen width, making the image area square.
            RelativeLayout cover = findViewById(R.id.coverLayout);
            int width = Utils.getWidthInPx(this);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cover.getLayoutParams();
            lp.height = width;
            cover.setLayoutParams(lp);

            // The "tuji" image URLs feed the carousel, with the indicator dots going into
            // viewGroup.
            array = list.optJSONArray("tuji");
            List<String> mlist = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                mlist.add(array.getString(i));
            }
            ViewGroup group = findViewById(R.id.viewGroup);
            ImageCycle cycle = findViewById(R.id.cycle);
            cycle.setWebResources(group, mlist, null);

            ((TextView) findViewById(R.id.num)).setText(list.optString("tnum")+"人团");

            // Kept in fields for the attribute popup and for the payment screen.
            titlepic = list.getString("titlepic");
            title = list.getString("title");
            price = list.getString("price");
            yuanjia = list.getString("yuanjia");
            skuArray = list.optJSONArray("sku");
            // The SkuAdapter is created only inside popupWindow. The buy handlers therefore test
            // skuArray.length() before they read adapter.
            if (skuArray.length() > 0) {
                findViewById(R.id.skuLayout).setVisibility(View.VISIBLE);
                popupWindow();
            }

            PtUnfinished();

            WebView webview = findViewById(R.id.webview);
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            webview.loadUrl(list.getString("contenturl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests page "1" of unfinished groups for this item. It runs after the detail loads and
     * again when payment returns result code 1.
     */
    private void PtUnfinished() {
        MainHttp.PtUnfinished(id, "1", new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("list");
                    if (ptAdapter != null) {
                        // Stops the countdown timers of the adapter being replaced, so old rows
                        // stop ticking.
                        ptAdapter.cancelAllTimers();
                    }
                    if (array.length() > 0) {
                        findViewById(R.id.ptLayout).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tnum)).setText(String.valueOf(array.length())); //进行中
                        ListView listview = findViewById(R.id.listview); //未完成团列表
                        ptAdapter = new PtUnfinishedAdapter(PtDetailActivity.this, array, PtDetailActivity.this);
                        listview.setAdapter(ptAdapter);
                    } else {
                        findViewById(R.id.ptLayout).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    //展开收起玩法
    public void showGame(View v) {
        if (showGame) {
            showGame = false;
            findViewById(R.id.gameImg).setBackgroundResource(R.mipmap.ic_arrow_right);
            findViewById(R.id.game).setVisibility(View.GONE);
        } else {
            showGame = true;
            findViewById(R.id.gameImg).setBackgroundResource(R.mipmap.ic_arrow_down);
            findViewById(R.id.game).setVisibility(View.VISIBLE);
        }
    }

    //参团购买
    @Override
    public void click(View v) {
        // The row's tag holds its position in ptAdapter.list, which gives the group's tzinfoid.
        Log.w(TAG, "click: 111111");
        try {
            // type is set first, so that if the attribute popup opens, its buy button goes on to
            // payment.
            type = 2;
            int position = (int) v.getTag();
            infoid = ptAdapter.list.getJSONObject(position).getString("tzinfoid");
            if (HttpBase.token.isEmpty()) {
                Login();
            } else {
                // Attributes are incomplete when fewer choices are stored in skuMap than there are
                // attribute groups in skuList.
                if (skuArray.length() > 0 && adapter.skuMap.size() < adapter.skuList.length()) {
                    onSku();
                } else {
                    newIntent();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //参团购买
    @Override
    public void clickMore(View v) {
        // Works like click, but for rows in the "more" dialog. The dialog is closed first so the
        // popup or the next screen is not hidden behind it.
        try {
            type = 2;
            dialog.dismiss();
            int position = (int) v.getTag();
            infoid = moreAdapter.list.getJSONObject(position).getString("tzinfoid");
            if (HttpBase.token.isEmpty()) {
                Login();
            } else {
                if (skuArray.length() > 0 && adapter.skuMap.size() < adapter.skuList.length()) {
                    onSku();
                } else {
                    newIntent();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更多
    public void getMore(View v) {
        // Builds a new dialog and a new paging adapter on every call. The previous adapter's
        // timers are stopped before it is dropped.
        dialog = new CustomDialog(this, R.style.DialogActivity);
        dialog.setContentView(R.layout.dialog_pt_more);
        dialog.show();
        ListView listview = dialog.findViewById(R.id.listview); //未完成团列表
        if (moreAdapter != null) {
            moreAdapter.cancelAllTimers();
        }
        moreAdapter = new PtUnfinishedMoreAdapter(this, id, this);
        listview.setAdapter(moreAdapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row visible, that row's "pid" becomes the
                // cursor for the next page. The next page is requested only while the adapter's
                // loading flag is true.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        try {
                            moreAdapter.pid = moreAdapter.list.getJSONObject(view.getLastVisiblePosition()).getString("pid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (moreAdapter.loading) {
                            moreAdapter.upData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //全部拼团
    public void getLists(View v) {
        // When this screen was opened from the list, finishing returns to that list instead of
        // stacking a second copy.
        if (Lists)
            finish();
        else
            startActivity(new Intent(this, PtListsActivity.class));
    }

    //popupWindow
    private void popupWindow() {
        // Builds the attribute chooser once per detail load, filled from the fields cached in
        // getData.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sku, new LinearLayout(this), false);
        RoundedImageView pic = view.findViewById(R.id.pic);
        Glide.with(this).load(titlepic).into(pic);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.yuanjia)).getPaint().setStrikeThruText(true);
        ((TextView) view.findViewById(R.id.price)).setText(price);

        ListView listview = view.findViewById(R.id.listview);

        adapter = new SkuAdapter(this, skuArray);
        listview.setAdapter(adapter);

        view.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w(TAG, "onClick: 33333");
                // Purchase is refused until every attribute group has a choice.
                if (adapter.skuMap.size() < adapter.skuList.length()) {
                    showText("请选择商品属性");
                } else {
                    StringBuffer wm = new StringBuffer();
                    // Values are read from skuMap by index 0 to size-1. For example, choices "red"
                    // and "L" give "red;L", which is shown on the attribute row.
                    for (int i = 0; i < adapter.skuMap.size(); i++) {
                        wm.append(adapter.skuMap.get(i));
                        if (i < adapter.skuMap.size() - 1) {
                            wm.append(";");
                        }
                    }
                    skuStr = wm.toString();
                    ((TextView) findViewById(R.id.sku)).setText(skuStr);
                    popupWindow.dismiss();
                    // type 0 means the popup was opened from the attribute row, so the choice is
                    // only recorded and no purchase starts.
                    if (type > 0) {
                        newIntent();
                    }
                }
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The full-screen, focusable popup takes all touches until it is dismissed.
        popupWindow = new SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mobile_grey30_bg));
        popupWindow.setFocusable(true);
    }

    //sku弹窗
    private void onSku() {
        // Toggles the popup under topLayout. Nothing happens when the item has no attributes,
        // because then no popup was built.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(findViewById(R.id.topLayout));
            }
        }
    }

    /**
     * Passes the whole detail JSON as a string along with type, attributes, group id and item id.
     * The result comes back in onActivityResult.
     */
    private void newIntent() {
        Log.e("PtDetailActivity", "infoid=" + infoid);
        Intent intent = new Intent(this, PtPayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("sku", skuStr);
        intent.putExtra("infoid", infoid);
        intent.putExtra("list", list.toString());
        intent.putExtra("id_can_tuan", id);
        intent.putExtra("isCanTuan", isCanTuan);
        startActivityForResult(intent, 0);
    }

    //sku
    public void onSku(View v) {
        // type 0 marks a plain attribute choice, so the popup's buy button will not open payment.
        type = 0;
        onSku();
    }

    //旧价购买
    public void oldBuy(View v) {
        Log.w(TAG, "oldBuy: 11111");
        // infoid is left as it is. Only type tells payment that this is an old-price purchase.
        type = 1;
        if (HttpBase.token.isEmpty()) {
            Login();
        } else {
            if (skuArray.length() > 0 && adapter.skuMap.size() < adapter.skuList.length()) {
                onSku();
                Log.w(TAG, "oldBuy: 55555");
            } else {
                newIntent();
            }
        }
    }

    //开团购买
    public void newBuy(View v) {
        Log.w(TAG, "newBuy: 222222");
        if (status == 1) {
            type = 2;
            // Without isCanTuan, infoid is cleared so payment opens a new group rather than
            // reusing a group id from an earlier row tap.
            infoid = isCanTuan ? getIntent().getStringExtra("tzinfoid") : "";
            if (HttpBase.token.isEmpty()) {
                Login();
            } else {
                if (skuArray.length() > 0 && adapter.skuMap.size() < adapter.skuList.length()) {
                    onSku();
                    Log.w(TAG, "newBuy: 444444");
                } else {
                    newIntent();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from payment reloads the unfinished groups so the list reflects the new
        // purchase.
        if (resultCode == 1) {
            PtUnfinished();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both adapters' countdown timers so they stop running after the screen is gone.
        super.onDestroy();
        if (ptAdapter != null) {
            ptAdapter.cancelAllTimers();
        }
        if (moreAdapter != null) {
            moreAdapter.cancelAllTimers();
        }
    }
}
