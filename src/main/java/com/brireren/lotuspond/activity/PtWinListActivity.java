/*
 * Shows the winner list for one group-buy item. The activity reads an "id" extra, requests the
 * data from MainHttp while a loading overlay is shown, then fills the header views, the roster
 * grid and an optional list of related items from the response. The response is parsed twice: Gson
 * builds the PtWinList model, and a raw JSONObject supplies the "like" array for OrderLikeAdapter.
 * The roster grid starts truncated with a trailing "more" cell, and a ShowMoreEvent arriving on
 * EventBus refills the same backing list with the full roster. A tip panel is filled on each
 * successful response and opened or closed by showTips(View).
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.event.ShowMoreEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.OrderLikeAdapter;
import com.brireren.lotuspond.adapter.PtWinListAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.PtWinList;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtWinListActivity extends BaseShareActivity {

    private PtWinListAdapter adapter;
    /**
     * Tracks whether the tip panel is open; it starts false, so the first toggle opens it.
     */
    private Boolean showTips = false;
    private PtWinList model;
    /**
     * Backing list passed to PtWinListAdapter; it is refilled in place and followed by
     * notifyDataSetChanged, so this instance must not be replaced.
     */
    private List<PtWinList.Lists.Roster> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_win_list);
        initData();
        // The guard prevents a double registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        AppLoading.show(this);
        final String id = getIntent().getStringExtra("id");
        MainHttp.PtWinList(id, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                AppLoading.close();
                // model stays null until the first successful response, which onGetMessage checks
                // before using it.
                model = new Gson().fromJson(response, new TypeToken<PtWinList>(){}.getType());
                ((TextView)findViewById(R.id.title)).setText(model.list.title);
                ((TextView)findViewById(R.id.price)).setText("¥" + model.list.price + " /件");
                ((TextView)findViewById(R.id.time)).setText("开奖时间：" + model.list.time);
                RoundedImageView img = findViewById(R.id.titlepic);
                Glide.with(PtWinListActivity.this).load(model.list.titlepic).into(img);
                showTips();
                GridView gridview = findViewById(R.id.gridview);
                // With 20 roster entries, the first 11 are copied and a placeholder flagged isMore
                // is added, giving 12 cells. With exactly 12 entries, all are shown and no
                // placeholder is added.
                if (model.list.roster.size() > 12) {
                    list.addAll(model.list.roster.subList(0, 11));
                    PtWinList.Lists.Roster roster = new PtWinList.Lists.Roster();
                    roster.nickname = "查看更多";
                    roster.isMore = true;
                    list.add(roster);
                } else {
                    list.addAll(model.list.roster);
                }
                // The adapter is created on the first success; any later refill only needs a
                // notify.
                if (adapter == null) {
                    adapter = new PtWinListAdapter(PtWinListActivity.this, list);
                    gridview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                try {
                    // A missing "list" or "like" key throws JSONException, which is printed and
                    // leaves likeLayout as the layout sets it.
                    JSONObject json = new JSONObject(response);
                    JSONArray likeList = json.getJSONObject("list").getJSONArray("like");
                    if (likeList.length() > 0) {
                        findViewById(R.id.likeLayout).setVisibility(View.VISIBLE);
                        NoScrollListView gridview2 = findViewById(R.id.gridview2);
                        OrderLikeAdapter adapter2 = new OrderLikeAdapter(PtWinListActivity.this, likeList);
                        gridview2.setAdapter(adapter2);
                        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                try {
                                    Intent intent = new Intent(PtWinListActivity.this, TkDetailActivity.class);
                                    // Position i indexes likeList directly, and the item is passed
                                    // to the detail screen as a JSON string under "list".
                                    intent.putExtra("list", likeList.getJSONObject(i).toString());
                                    startActivityForResult(intent, 1);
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
            public void onFailure(String msg) {
                AppLoading.close();
                showText(msg);
            }
        });
    }

    /**
     * Delivered on the main thread, so the handler can touch the adapter and its list.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShowMoreEvent event) {
        // An event that arrives before the response has loaded is ignored.
        if (model != null && adapter != null) {
            // Clearing before adding replaces the truncated roster and its "more" placeholder with
            // every entry.
            list.clear();
            list.addAll(model.list.roster);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips showTips and swaps the arrow icon and the visibility of tipLayout together, so the
     * icon always matches the panel.
     */
    public void showTips(View view) {
        if (showTips) {
            showTips = false;
            findViewById(R.id.tipImg).setBackgroundResource(R.mipmap.ic_arrow_right);
            findViewById(R.id.tipLayout).setVisibility(View.GONE);
        } else {
            showTips = true;
            findViewById(R.id.tipImg).setBackgroundResource(R.mipmap.ic_arrow_down);
            findViewById(R.id.tipLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only sets the six tip texts; whether the panel is visible is left to showTips(View).
     */
    private void showTips() {
        ((TextView)findViewById(R.id.tip1)).setText(Html.fromHtml("<font color='#FFA200'>开团：</font>选择心仪商品支付开团并邀请好友参加；"));
        ((TextView)findViewById(R.id.tip2)).setText(Html.fromHtml("<font color='#FFA200'>参团：</font>进入朋友分享的页面，点击“立即参团”按钮，付款后即参团成功；"));
        ((TextView)findViewById(R.id.tip3)).setText(Html.fromHtml("<font color='#FFA200'>抽奖拼团成功：</font>开团或参团成功后，在24小时内到达指定人数，则拼团成功，并获得抽奖资格；"));
        ((TextView)findViewById(R.id.tip4)).setText(Html.fromHtml("<font color='#FFA200'>开奖：</font>抽奖商品开奖后，您可以在“我的拼团”内查看中奖名单；"));
        ((TextView)findViewById(R.id.tip5)).setText(Html.fromHtml("<font color='#FFA200'>抽奖拼团失败：</font>团长开团24小时内未达指定人数，则拼团失败，将退还支付款项；"));
        ((TextView)findViewById(R.id.tip6)).setText(Html.fromHtml("<font color='#FFA200'>退款：</font>拼团退款将在1-12个工作日内安排退至原支付账户，具体到账时间以支付宝为准，请注意查收。"));
    }
}
