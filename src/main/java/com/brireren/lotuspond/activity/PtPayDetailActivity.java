/*
 * Shows the state of one group-buy team after payment. The team id comes from the launching intent
 * or, failing that, from a push payload. initData wires the join button, resolves the id through
 * checkPushData, then requests the team detail. The success callback fills the product fields,
 * decides whether the current user is the team leader, runs a countdown for open teams, sizes the
 * member grid and shows recommended items. The parsed model, product id and status are kept in
 * fields so the click handlers and newPt can use them after the response arrives, and onDestroy
 * cancels the countdown started there.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.PtPtDetailAdapter;
import com.brireren.lotuspond.adapter.TkListsAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.PtPtDetail;
import com.brireren.lotuspond.utils.TimeTools;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtPayDetailActivity extends BaseShareActivity {

    private static final String TAG = "PtPayDetailActivity";
    /**
     * Team id sent to the detail request and forwarded to PtDetailActivity; set from the intent
     * extra or by checkPushData.
     */
    private String tzinfoid;
    /**
     * Product id from the response, forwarded by both join paths; null until the detail request
     * succeeds.
     */
    private String id;
    private Boolean shared;
    /**
     * Parsed detail response; newPt reads its share data, and the share label that leads there is
     * only set after this field is assigned.
     */
    private PtPtDetail model;
    /**
     * Team status from the response, handled in onSuccess as 0 open with countdown, 1 formed, 2
     * failed.
     */
    private int status;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_pay_detail);
        initData();
    }

    /**
     * Shows the loading overlay, which both response callbacks close again.
     */
    private void initData() {
        AppLoading.show(this);
        tzinfoid = getIntent().getStringExtra("tzinfoid");
        shared = getIntent().getBooleanExtra("shared", false);
        Log.w(TAG, "initData: tzinfoid: " + tzinfoid + "      shared: " + shared);

        findViewById(R.id.ljct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PtPayDetailActivity.this, PtDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("tzinfoid", tzinfoid);
                intent.putExtra("isCanTuan", true);
                startActivity(intent);
            }
        });
        /**----------------------处理推送过来的intent------------------------*/
        if (TextUtils.isEmpty(tzinfoid)) {
            // Without an id in the extras the screen came from a notification; checkPushData fills
            // tzinfoid or finishes the activity.
            checkPushData();
        }
        /**----------------------处理推送过来的intent------------------------*/
        MainHttp.PtPtDetail(tzinfoid, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                AppLoading.close();
                Gson gson = new Gson();
                // The whole response is mapped onto PtPtDetail; every field used below lives under
                // its list object.
                model = gson.fromJson(response, new TypeToken<PtPtDetail>() {
                }.getType());
                id = model.list.id;
                status = model.list.status;
                ((TextView) findViewById(R.id.title)).setText("     " + model.list.title);
                ((TextView) findViewById(R.id.sku)).setText(model.list.sku);
                ((TextView) findViewById(R.id.tnum)).setText(model.list.tnum + "人团");
                ((TextView) findViewById(R.id.price)).setText(model.list.price);
                ((TextView) findViewById(R.id.yuanjia)).setText(model.list.yuanjia);
                ((TextView) findViewById(R.id.yuanjia)).getPaint().setStrikeThruText(true);
                RoundedImageView imageView = findViewById(R.id.titlepic);
                ((TextView) findViewById(R.id.num)).setText("还差" + model.list.num + "人拼购成功，");
                Glide.with(PtPayDetailActivity.this).load(model.list.titlepic).into(imageView);
                String uid = "";
                List<PtPtDetail.Lists.Tuan> tuanList = model.list.tuan;
                if (tuanList != null && tuanList.size() != 0) {
                    // The leader is the first member whose istz equals 1; if none matches, uid
                    // stays empty.
                    for (PtPtDetail.Lists.Tuan model : tuanList) {
                        if (model.istz == 1) {
                            uid = model.uid;
                            break;
                        }
                    }
                }
                // An empty stored user id never matches, so a user without one always gets the
                // join label.
                String uid_my = SharedPreUtils.getInstance().getString("uid_my", "");
                Log.w(TAG, "onSuccess:  团长id: " + uid + "   当前用户:  " + uid_my);
                // The newPt label set here is what newPt later compares against to choose between
                // sharing and joining.
                if (!TextUtils.isEmpty(uid_my) && uid_my.equalsIgnoreCase(uid)){
                    findViewById(R.id.ljct).setVisibility(View.GONE);
                    Log.w(TAG, "onSuccess:  当前用户是团长");
                    ((TextView) findViewById(R.id.newPt)).setText("我要去分享");
                }else {
                    Log.w(TAG, "onSuccess:  当前用户不是团长");
                    ((TextView) findViewById(R.id.newPt)).setText("我要去参团");
                }
                if (status == 0) {
                    // 未成团
                    shared.booleanValue();
                    final TextView endtime = findViewById(R.id.endtime);
                    // endtime is in seconds while currentTimeMillis is in milliseconds. For
                    // endtime 1,000 and a clock of 940,000 ms the remainder is 60,000 ms, counted
                    // down in one-second ticks.
                    long millisInFuture = (long) (model.list.endtime) * 1000;
                    long time_now = millisInFuture - System.currentTimeMillis();
                    // A deadline that has already passed shows the ended label and a zero clock
                    // instead of starting a timer.
                    if (time_now > 0) {
                        // Kept in a field so onDestroy can cancel it.
                        countDownTimer = new CountDownTimer(time_now, 1000) {
                            @Override
                            public void onTick(long l) {
                                endtime.setText(TimeTools.getCountTimeByLong(l));
                            }

                            @Override
                            public void onFinish() {
                                endtime.setText("00:00:00");
                            }
                        }.start();
                    } else {
                        ((TextView) findViewById(R.id.time_leave)).setText("已结束");
                        endtime.setText("00:00:00");
                    }
                } else if (status == 1) {
                    // 成团
                    findViewById(R.id.top_container).setVisibility(View.GONE);
                    findViewById(R.id.pic).setBackgroundResource(R.drawable.icon_pt_success);
                } else if (status == 2) {
                    // 失败
                    findViewById(R.id.pic).setBackgroundResource(R.drawable.icon_pt_fail);
                    ((TextView) findViewById(R.id.time_leave)).setText("已结束");
                }
                GridView gridview = findViewById(R.id.gridview);
                // The adapter gets the team size and the member list, and its item count drives
                // the grid sizing below.
                PtPtDetailAdapter adapter = new PtPtDetailAdapter(PtPayDetailActivity.this, model.list.tnum, model.list.tuan);
                gridview.setAdapter(adapter);
                reSizeGridView(gridview, adapter.getCount());
                /** 关联推荐*/
                try {
                    // Recommendations are read by reparsing the raw response with org.json, not
                    // from the Gson model. A missing list or like array throws JSONException,
                    // which is caught, so the rest of the screen still shows.
                    JSONObject object = new JSONObject(response);
                    JSONObject list = object.getJSONObject("list");
                    JSONArray like = list.getJSONArray("like");
                    if (like.length() > 0) {
                        findViewById(R.id.likeLayout).setVisibility(View.VISIBLE);
                        NoScrollListView gridview2 = findViewById(R.id.gridview2);
                        final TkListsAdapter adapter2 = new TkListsAdapter(PtPayDetailActivity.this, "", "", null, gridview2);
                        gridview2.setAdapter(adapter2);
                        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                try {
                                    Intent intent = new Intent(PtPayDetailActivity.this, TkDetailActivity.class);
                                    // The tapped entry is looked up by position in the adapter's
                                    // list and passed to TkDetailActivity as JSON text.
                                    intent.putExtra("list", adapter2.list.getJSONObject(i).toString());
                                    startActivity(intent);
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

    /**----------------------处理推送过来的intent------------------------*/
    private void checkPushData() {
        // Two payload shapes are accepted: the intent data URI whose string is itself JSON, or a
        // JMessageExtra string extra; in both the id is read from n_extras.infoid.
        Uri data = getIntent().getData();
        if (data != null) {
            Log.w(TAG, "checkPushData: data " + data);
            try {
                JSONObject json = new JSONObject(data.toString());
                JSONObject n_extras = json.optJSONObject("n_extras");
                if (n_extras != null) {
                    tzinfoid = n_extras.optString("infoid");
                    Log.w(TAG, "checkPushData: infoid" + tzinfoid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With neither data nor extras the method returns here, before the finish check below.
            if (getIntent().getExtras() == null) return;
            String extra = getIntent().getExtras().getString("JMessageExtra");
            Log.w(TAG, "checkPushData: extra: " + extra);
            if (TextUtils.isEmpty(extra)) return;
            try {
                JSONObject json = new JSONObject(extra);
                JSONObject n_extras = json.optJSONObject("n_extras");
                if (n_extras != null) {
                    tzinfoid = n_extras.optString("infoid");
                    Log.w(TAG, "checkPushData: infoid" + tzinfoid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If neither source yields an id, the activity is finished.
        if (TextUtils.isEmpty(tzinfoid)) {
            finish();
        }
    }

    /**
     * Caps the grid at five 64dp columns. 3 members give a 192dp-wide grid of 3 columns; 8 members
     * give a 320dp grid of 5 columns, with the other 3 wrapping to a second row.
     */
    private void reSizeGridView(GridView gridView, int count) {
        if (gridView == null) return;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (count <= 5) {
            params.width = Utils.dp2px(this, 64) * count;
        } else {
            params.width = Utils.dp2px(this, 64) * 5;
        }
        gridView.setHorizontalSpacing(Utils.dp2px(this, 8));
        if (count <= 5) {
            gridView.setNumColumns(count);
        } else {
            gridView.setNumColumns(5);
        }
        gridView.setLayoutParams(params);
    }

    /**
     * Measures each adapter item unconstrained and adds one item height per completed row, plus
     * vertical spacing on API 16 and above, then one more height for a partly filled last row.
     * With 7 items in 3 columns that is 2 × (height + spacing) + height. Width is the item count
     * times the last item's measured width passed through dp2px, and fewer items than columns
     * shrinks the column count to one row.
     */
    private void calGridViewSumWH(int columnNum, GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0, width = 0;
        for (int index = 0, len = adapter.getCount(); index < len; index++) {
            View listItem = adapter.getView(index, null, gridView);
            listItem.measure(0, 0);//计算子项View 的宽高
            Log.w(TAG, "calGridViewSumWH: listItem.getMeasuredWidth() " + listItem.getMeasuredWidth());
            width = Utils.dp2px(this, listItem.getMeasuredWidth());
            if ((index + 1) % columnNum == 0) {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    totalHeight += listItem.getMeasuredHeight() + gridView.getVerticalSpacing();
                } else {
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            boolean isLastItem = (index + 1 == len);                //最后一个item
            boolean hasNoAltogether = (index + 1) % columnNum != 0; //最后一行未排满
            if (isLastItem & hasNoAltogether) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        // Below API 16 a fixed 20 pixels is added in place of the per-row spacing.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            totalHeight = totalHeight + 20;
        }
        if (adapter.getCount() < columnNum) {//一行之内
            gridView.setNumColumns(adapter.getCount());
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        params.width = adapter.getCount() * width;
        gridView.setLayoutParams(params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second text updates once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void morePt(View view) {
        startActivity(new Intent(this, PtListsActivity.class));
    }

    /**
     * Chooses the action from the button's current label. The leader label shares the first weixin
     * entry of the model's share list, and the member label opens PtDetailActivity with the same
     * extras as the join button. Any other text finishes the screen.
     */
    public void newPt(View view) {
        TextView textView = findViewById(R.id.newPt);
        if(textView.getText().toString().equalsIgnoreCase("我要去分享")){
            Share(model.list.share.get(0).weixin.title, model.list.share.get(0).weixin.content, model.list.share.get(0).weixin.url, model.list.share.get(0).weixin.pic);
        }else if(textView.getText().toString().equalsIgnoreCase("我要去参团")){
            Intent intent = new Intent(this, PtDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("tzinfoid", tzinfoid);
            intent.putExtra("isCanTuan", true);
            startActivity(intent);
        }else {
            finish();
        }
    }
}
