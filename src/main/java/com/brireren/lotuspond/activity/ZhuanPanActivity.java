/*
 * Runs a prize-wheel screen backed by two form POSTs that carry the stored token. The status
 * request shows either a countdown to the next round or the number of draws left. On its first
 * response it also builds a scrolling record marquee and a two-tab pager. The draw button fetches
 * a prize into the shared data field, and animate() then spins the wheel to that prize. When the
 * spin ends, a dialog shows the prize and the status is fetched again. Looping music starts once
 * the storage permission is granted, and it follows the pause, resume and destroy steps of the
 * screen.
 */
package com.brireren.lotuspond.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.ChouJiangListAdapter;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.PiaoFuModel;
import com.brireren.lotuspond.utils.CommonCallback;
import com.brireren.lotuspond.utils.ComplexViewMF;
import com.brireren.lotuspond.utils.CountDownUtils;
import com.brireren.lotuspond.utils.MediaPlayerUtils;
import com.brireren.lotuspond.utils.SmartScrollView;
import com.brireren.lotuspond.utils.TabLayoutUtil;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.ChouJiangSuccessDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuanPanActivity extends BaseActivity {

    private static final String TAG = "ZhuanPanActivity";
    private View zhuan_jiang;
    /**
     * Latest prize response, written by initdata and read by animate and its end listener; it is
     * cleared after the dialog, so animate returns early until a new response arrives.
     */
    private JSONObject data;
    private View chou_jiang_btn;
    private Animation animation;
    private MarqueeView<RelativeLayout, PiaoFuModel> marqueeView4;
    private List<PiaoFuModel> piaoFuModelList;
    private TextView times;
    /**
     * Null means no countdown is running; the status callback creates one only in that state, and
     * onCountFinished resets it before reloading so the reload can start the next one.
     */
    private CountDownUtils countDownUtils;
    private SmartScrollView scrollview;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View content;
    /**
     * Rules text from the status response; initTab passes it to the pager adapter, so it must be
     * assigned before initTab runs.
     */
    private String desc;
    private ChouJiangListAdapter adapter;
    private View shou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_pan);
        // Views, listeners and requests are set up only when a token exists; with an empty token
        // the layout appears with nothing wired to it.
        if (!TextUtils.isEmpty(HttpBase.token)) {
            animation = AnimationUtils.loadAnimation(this, R.anim.piao_fu_anim);
            animation.setFillAfter(true);
            // Request code 25 is matched in onRequestPermissionsResult, which is the only place
            // the music starts.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
            initView();
            initBaseInfo(true);
            handleStatusbar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 25) {
            // An empty result array, as with a cancelled request, plays nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaPlayerUtils.playLoop("chouj");
                }
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return super.getStatusBarColor();
    }

    /**
     * Passing true shows the loading overlay and builds the marquee and tabs once; the later calls
     * from the countdown end and the spin end pass false and only refresh the countdown or the
     * remaining-count text.
     */
    private void initBaseInfo(boolean isFirst) {
        if (isFirst) AppLoading.show(this);
        String url = "https://api.lotuspond.example/?s=App.Gift.Lottery";
        RequestBody requestBody = new FormBody.Builder().add("token", "" + HttpBase.token).build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new CommonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                Log.w(TAG, "onSuccess: 基本信息: " + data.toString());
                if (isFirst) AppLoading.close();
                desc = data.optString("desc");
                String next_time = data.optString("next_time");

                if (!TextUtils.isEmpty(next_time)) {
                    long time = getTime(next_time);
                    // Seconds left until next_time, truncated; a time 90 500 ms ahead gives 90.
                    // getTime returns 0 on a parse failure, which makes this a large negative
                    // number.
                    long all = (time - System.currentTimeMillis()) / 1000;
                    Log.w(TAG, "onSuccess:   time   " + time + "      all  " + all + "     next_time: " + next_time);
                    // The countdown is created inside runOnUiThread so that it starts on the main
                    // thread, whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh after a spin can arrive while a countdown is still
                            // running; this guard stops a second one from being created over it.
                            if (countDownUtils == null) {
                                countDownUtils = new CountDownUtils();
                                countDownUtils.initData(all, times);
                                countDownUtils.setOnCount(new CountDownUtils.onCount() {
                                                              @Override
                                                              public void onCountFinished() {
                                                                  // Cleared before reloading so that the null check
                                                                  // above lets the new response start a fresh
                                                                  // countdown.
                                                                  countDownUtils = null;
                                                                  initBaseInfo(false);
                                                              }
                                                          }
                                );
                            }
                        }
                    });
                } else {
                    // Without a next_time, the text shows the remaining count from times instead
                    // of a countdown.
                    times.setText("您还剩余" + data.optInt("times") + "次抽奖机会");
                }
                // The marquee and tabs are built only on the first response; later refreshes skip
                // this block.
                if (isFirst) {
                    JSONArray recordArray = data.optJSONArray("record");
                    // A missing record array becomes an empty string, so the marquee is skipped.
                    String record = recordArray == null ? "" : recordArray.toString();
                    if (!TextUtils.isEmpty(record)) {
                        // Fastjson converts the org.json array text into model objects for the
                        // marquee factory.
                        piaoFuModelList = JSON.parseArray(record, PiaoFuModel.class);
                        if (piaoFuModelList != null && piaoFuModelList.size() > 0)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPiaoFu();
                                }
                            });
                    }
                    // Runs after desc is set above, so the rules tab receives the text from this
                    // same response.
                    initTab();
                }
            }
        });

    }

    private void showPiaoFu() {
        Log.w(TAG, "showPiaoFu: " + piaoFuModelList.size());
        // Each record is shown in turn, entering from the bottom and leaving at the top.
        marqueeView4 = findViewById(R.id.marqueeView4);
        MarqueeFactory<RelativeLayout, PiaoFuModel> marqueeFactory = new ComplexViewMF(this);
        marqueeFactory.setData(piaoFuModelList);
        marqueeView4.setInAndOutAnim(R.anim.in_bottom, R.anim.out_top);
        marqueeView4.setMarqueeFactory(marqueeFactory);
        marqueeView4.startFlipping();
    }

    private void initTab() {
        // The null check makes the setup run once, even if initTab is called again.
        if (tabLayout == null) {
            tabLayout = findViewById(R.id.tabLayout);
            tabLayout.addTab(tabLayout.newTab().setText("活动规则"));
            tabLayout.addTab(tabLayout.newTab().setText("中奖记录"));
            ArrayList<String> listName = new ArrayList<>();
            listName.add("活动规则");
            listName.add("中奖记录");
            // This local shadows the viewPager field, but the lookup uses the same id, so it gets
            // the view that initView stored.
            ViewPager viewPager = findViewById(R.id.viewPager);
            adapter = new ChouJiangListAdapter(this, listName, desc);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager, true);
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            // The code assumes the tab strip is child 0 of the TabLayout and each tab's title is
            // child 1 of its tab view. Tab 0 starts selected, so it gets the selected style here.
            TextView title = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
            title.setTextAppearance(this, R.style.TabLayoutTextStyle);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // TabLayoutTextStyle marks the selected title and TabLayoutTextStyle2 the
                    // unselected ones.
                    TextView title = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                    title.setTextAppearance(ZhuanPanActivity.this, R.style.TabLayoutTextStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView title = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                    title.setTextAppearance(ZhuanPanActivity.this, R.style.TabLayoutTextStyle2);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            Log.w(TAG, "initTab:  2222");
            tabLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the tab bar clears the scroll view's bottom flag; returning false
                    // leaves the touch to the tab bar's own handling.
                    scrollview.setScrolledToBottom(false);
                    return false;
                }
            });
        }

    }

    private void initView() {
        zhuan_jiang = findViewById(R.id.zhuan_jiang);
        chou_jiang_btn = findViewById(R.id.chou_jiang_btn);
        shou = findViewById(R.id.shou);
        times = findViewById(R.id.times);
        scrollview = findViewById(R.id.scrollview);
        viewPager = findViewById(R.id.viewPager);
        content = findViewById(R.id.content);
        // The content view takes focus at start, so focus begins on it rather than on a child
        // inside the scroll view.
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same as for the tab bar: a touch on the pager clears the bottom flag and still
                // reaches the pager.
                scrollview.setScrolledToBottom(false);
                return false;
            }
        });
        scrollview.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // The bottom flag is cleared again as soon as the scroll view reports reaching the
                // bottom.
                scrollview.setScrolledToBottom(false);
            }

            @Override
            public void onScrolledToTop() {

            }
        });
        Log.w(TAG, "initView: ");
        chou_jiang_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(TAG, "onClick: ");
                // Each click sends a prize request, and the spin starts from its response.
                initdata();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Needs data from a prize response; without it nothing spins.
     */
    private void animate() {
        if (data == null)
            return;
        int prize_angle = data.optInt("prize_angle");
        // Six full turns (2160 degrees) minus the prize angle; a prize_angle of 90 rotates 2070
        // degrees and stops 90 degrees short of a whole turn.
        float all = 2160 - prize_angle;
        // The view pivots on its own centre, and each spin starts again from 0 degrees.
        Animation animation = new RotateAnimation(0, all, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());//设置插值器
        animation.setDuration(3000);// 设置动画持续时间
        // Fill-after keeps the wheel at its final angle after the 3-second animation.
        animation.setFillAfter(true);
        zhuan_jiang.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The pointer view is hidden for the spin; this listener never shows it again.
                shou.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // prize_gold is read before data is cleared two lines below.
                String prize_gold = data.optString("prize_gold");
                ChouJiangSuccessDialog chouJiangSuccessDialog = new ChouJiangSuccessDialog(ZhuanPanActivity.this, R.style.commentDialog, prize_gold);
                chouJiangSuccessDialog.show();
                data = null;
                // The status is reloaded without the loading overlay to update the countdown or
                // remaining count; the adapter refresh and tab fitting follow it.
                initBaseInfo(false);
                if (adapter != null) adapter.notifyDataSetChanged();
                TabLayoutUtil.fitTabsToTitles(tabLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initdata() {
        String url = "https://api.lotuspond.example/?s=App.Gift.LotteryPrize";
        RequestBody requestBody = new FormBody.Builder().add("token", HttpBase.token).build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new CommonCallback() {
            @Override
            public void onSuccess(JSONObject d) {
                super.onSuccess(data);
                // Stored in the field before animate runs, because animate and its end listener
                // read the field, not this parameter.
                data = d;
                Log.w(TAG, "onSuccess: data   " + data);
                // Shows the remaining count from the prize response before the spin starts.
                times.setText("您还剩余" + data.optInt("times") + "次抽奖机会");

                animate();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so its finish callback cannot reload after the screen is
        // gone; the shared player is stopped.
        if (countDownUtils != null)
            countDownUtils.cancel();
        if (MyApplication.mediaPlayer != null)
            MyApplication.mediaPlayer.stop();
    }

    // 返回"yyyy-MM-dd HH:mm:ss"格式的long型日期
    public static long getTime(String user_time) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds,
        // and returns 0 when the text does not parse.
        long re_time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(user_time);
            return d.getTime();
        } catch (ParseException e) {

        }
        return re_time;
    }


    /**
     * Formats the millisecond value as an HH:mm:ss clock time in the default time zone and adds
     * the countdown label in front.
     */
    public static String getHMS(long timetemp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timetemp);
        SimpleDateFormat fmat = new SimpleDateFormat("HH:mm:ss");
        String time = fmat.format(calendar.getTime());
        return "下一轮倒计时: " + time;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The shared player pauses while the screen is hidden and resumes in onResume.
        if (MyApplication.mediaPlayer != null)
            MyApplication.mediaPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.mediaPlayer != null)
            MyApplication.mediaPlayer.start();
    }
}
