/*
 * Acts as the app's launch screen: it pulls remote configuration, handles first-run consent,
 * resolves an incoming deep link and decides where the user goes next. Every launch fires an
 * asynchronous config request that copies ad and book settings into static fields on MyApplication
 * and into SharedPreUtils. A first launch fetches the same config, shows a privacy dialog and,
 * once the user agrees, asks for storage permission. A later launch with permission, or the
 * permission result, starts push and link handling (initML) and then either loads a splash ad or
 * calls goHome directly. The JMLink callback fills the routing string fields that goHome and
 * goSexSelect later forward as extras. The goHome flag lets a route that has already started a
 * screen stop goHome from starting another.
 */
package com.brireren.lotuspond.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkResponse;
import cn.jiguang.jmlinksdk.api.JMLinkResponseObj;
import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZUtils;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.activity.SexSelectActivity;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.widget.YinSiDialog;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.PreferenceHelper;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private SharedPreferences mPerferences;
    private RelativeLayout mSplashContainer;
    /**
     * Gates goHome(): while true, every splash-ad ending (error, timeout, skip, time over)
     * navigates onward; newIntent sets it to false when a link route opens its own screen, after
     * which goHome() does nothing.
     */
    private Boolean goHome = true;
    private TTFullScreenVideoAd mttFullVideoAd;
    private String host = "";//跳转地址
    /**
     * The routing fields start as empty strings and are overwritten in the JMLink response
     * callback with whatever paramMap.get returns for each key; goHome and goSexSelect pass them
     * on unchanged as intent extras.
     */
    private String book_id = "";
    private String next_chapte = "";
    private String qudao = "";
    private String uid = "";
    private String extra_chapter_pos = "";
    private String infoid = "";
    private String itemid = "";
    private String vid = "";
    private String linkid = "";
    private String id = "";

    /**
     * Created lazily on the main thread in initBaseConfig and reused, so its click listener is
     * attached only once.
     */
    private YinSiDialog yinSiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        // requestWindowFeature must run before setContentView, which is why the title and
        // fullscreen flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Runs on every launch and returns at once; its network result arrives later on a
        // background thread, independent of the branch chosen below.
        initSwitch();
        mPerferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The default true sends a fresh install to the consent flow; only the dialog's agree
        // button writes false.
        if (mPerferences.getBoolean("isFirst", true)) {
            initBaseConfig();
        } else {
            // With permission already held, startup continues right away; otherwise the request
            // uses code 100, and onRequestPermissionsResult resumes the same two calls.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                initML();
                //开屏广告
                initOther(mPerferences);
            } else {
                EasyPermissions.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Posts an empty form to the config endpoint and, when ret is 200, stores the video, open-ad
     * and book settings both as statics and as strings in SharedPreUtils. Because initOther reads
     * open_ad_show from SharedPreUtils synchronously, the value it sees may come from an earlier
     * launch if this request has not finished yet.
     */
    private void initSwitch() {
        String url = "https://api.reader.example/?s=App.Config.Index";
        RequestBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .build();


        Call call = MyApplication.okHttpClient.newCall(request);
        // enqueue delivers both callbacks on an OkHttp worker thread, not the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only once
                // here.
                final String result = response.body().string();
                // Closes the loader in case initBaseConfig showed it on this same launch.
                AppLoading.close();
                Log.w(TAG, "基础配置---1: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when ret is missing or not numeric; the catch below then skips
                    // storing anything.
                    int ret = jsonObject.getInt("ret");
                    if (200 == ret) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            Log.w(TAG, "onResponse: 1111");
                            JSONObject video = data.optJSONObject("video");
                            // optInt yields 0 and optString yields "" for absent keys; each value
                            // is kept twice, as a typed static and as a persisted string.
                            MyApplication.ad_show = video.optInt("ad_show");
                            MyApplication.ad_num = video.optInt("ad_num");
                            MyApplication.tk_title = video.optString("tk_title");

                            SharedPreUtils.getInstance().putString("ad_show", video.optString("ad_show"));
                            SharedPreUtils.getInstance().putString("ad_num", video.optString("ad_num"));
                            SharedPreUtils.getInstance().putString("tk_title", video.optString("tk_title"));
                            // Kept as a string; initOther compares it case-insensitively with "1"
                            // to decide whether to show a splash ad.
                            MyApplication.open_ad_show = data.optString("open_ad_show");
                            SharedPreUtils.getInstance().putString("open_ad_show", data.optString("open_ad_show"));
                            SharedPreUtils.getInstance().putString("open_video_interact", data.optString("open_video_interact"));
                            SharedPreUtils.getInstance().putString("open_book_interact", data.optString("open_book_interact"));

                            // The book block is optional; when it is absent, the book statics keep
                            // whatever values they already held.
                            JSONObject book = data.optJSONObject("book");
                            if (book != null) {
                                MyApplication.book_ad_show = book.optInt("ad_show");
                                MyApplication.book_ad_num = book.optInt("ad_num");
                                MyApplication.book_minute = book.optString("minute");

                                SharedPreUtils.getInstance().putString("book_ad_show", book.optString("ad_show"));
                                Log.w(TAG, "onResponse:  book_ad_show: " + MyApplication.book_ad_show + "   book_ad_num: " + MyApplication.book_ad_num);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Only request code 100 continues startup. It runs initML and initOther without checking
        // grantResults, so the app proceeds whether or not the permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 25:
                if (grantResults.length > 0)
                    ;
                break;
            case 26:
                if (grantResults.length > 0)
                    ;
                break;
            case 27:
                if (grantResults.length > 0)
                    ;
                break;
            case 28:
                if (grantResults.length > 0)
                    ;
                break;
            case 29:
                if (grantResults.length > 0)
                    ;
                break;
            case 100:
                initML();
                initOther(mPerferences);
                Log.w(TAG, "agreeClick: ");
                // The privacy status value 1 is passed to BaiduAction only when Utils.isBaiDu()
                // returns true.
                if(Utils.isBaiDu()){
                    BaiduAction.setPrivacyStatus(1);

                }

                break;
        }
    }

    /**
     * Starts crash reporting, binds the splash container, restores the static session fields on
     * HttpBase from storage and then chooses between a splash ad and immediate navigation.
     */
    private void initOther(SharedPreferences perferences) {
        //bugly初始化
        CrashReport.initCrashReport(MainActivity.this, "YOUR_BUGLY_APP_ID", true);
        //开屏广告
        mSplashContainer = findViewById(R.id.activity_main);
        // TextUtils.isEmpty treats null and "" alike, so the token is always a non-null string;
        // exp, channel and uid are copied as stored.
        HttpBase.token = TextUtils.isEmpty(SharedPreUtils.getInstance().getString("token")) ? "" : SharedPreUtils.getInstance().getString("token");
        HttpBase.exp = SharedPreUtils.getInstance().getString("exp");
        // These same preference keys are written by the JMLink callback, so a later link response
        // replaces both the statics and the stored values.
        HttpBase.channel = PreferenceHelper.getInstance().getSharedString("qudao");
        HttpBase.uid = PreferenceHelper.getInstance().getSharedString("uid");
        Log.w(TAG, "onCreate: " + HttpBase.exp + "\n" + HttpBase.channel + "\n" + HttpBase.uid);

        // Defaults to "": with no stored flag, for example when no config has been saved yet, the
        // comparison fails and goHome() runs without an ad.
        String open_ad_show = SharedPreUtils.getInstance().getString("open_ad_show", "");
        Log.w(TAG, "initOther: open_ad_show: " + open_ad_show);
        if (open_ad_show.equalsIgnoreCase("1")) {
            initTTConfig();
            initTT();
        } else {
            goHome();
        }
    }

    //穿山甲sdk初始化
    private void initTTConfig() {
        // The SDK must be initialised before initTT asks for its ad manager; initOther calls the
        // two in that order.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(true) //使用TextureView控件播
                        // 放视频,默认为SurfaceView,当有SurfaceView冲突的场景,可以使用TextureView
                        .appName("APP测试媒体")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(true)  //测试阶段打开,可以通过日志排查问题,上线时去除该调用
                        .directDownloadNetworkType() //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .asyncInit(true)   //是否异步初始化sdk,设置为true可以减少sdk的初始化耗时。
                        .build());
    }

    /*
     * 首次进入初始化基础配置
     */
    private void initBaseConfig() {
        // First-launch path: shows the loader and requests the same config. It stores the settings
        // only as statics, without persisting them, and, when a yslist object is present, shows
        // the privacy dialog with its content.
        AppLoading.show(this);
        String url = "https://api.reader.example/?s=App.Config.Index";
        RequestBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .build();
        Call call = MyApplication.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without config, the first launch cannot show the consent dialog, so the activity
                // closes itself.
                AppLoading.close();
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                AppLoading.close();
                Log.w(TAG, "基础配置: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.getInt("ret");
                    if (200 == ret) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            Log.w(TAG, "onResponse: 1111");
                            JSONObject video = data.optJSONObject("video");
                            MyApplication.ad_show = video.optInt("ad_show");
                            MyApplication.ad_num = video.optInt("ad_num");
                            MyApplication.tk_title = video.optString("tk_title");

                            MyApplication.open_ad_show = data.optString("open_ad_show");
                            JSONObject book = data.optJSONObject("book");
                            if (book != null) {
                                MyApplication.book_ad_show = book.optInt("ad_show");
                                MyApplication.book_ad_num = book.optInt("ad_num");
                                MyApplication.book_minute = book.optString("minute");
                                Log.w(TAG, "onResponse:  book_ad_show: " + MyApplication.book_ad_show + "   book_ad_num: " + MyApplication.book_ad_num);
                            }

                            // The dialog is the only way forward from a first launch: agreeing
                            // leads to the permission request, and declining closes the activity.
                            JSONObject yslist = data.optJSONObject("yslist");
                            Log.w(TAG, "onResponse: yslist " + yslist);
                            if (yslist != null) {
                                String content = yslist.optString("content");
                                Log.w(TAG, "onResponse: content:  " + content);
                                // The dialog must be built and shown on the UI thread, so the work
                                // is posted to the main looper from the network callback.
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (yinSiDialog == null) {
                                            yinSiDialog = new YinSiDialog(MainActivity.this);
                                            yinSiDialog.setYinSiDialogClick(new YinSiDialog.YinSiDialogClick() {
                                                @Override
                                                public void agreeClick() {
                                                    yinSiDialog.dismiss();
                                                    // isFirst is saved before the permission prompt, so
                                                    // the next launch skips the dialog even if the app
                                                    // is closed during the prompt; apply() writes
                                                    // asynchronously.
                                                    SharedPreferences.Editor editor = mPerferences.edit();
                                                    editor.putBoolean("isFirst", false);
                                                    editor.apply();
                                                    // Code 100 routes the result to the case in
                                                    // onRequestPermissionsResult that resumes startup.
                                                    EasyPermissions.requestPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }

                                                @Override
                                                public void noAgreeClick() {
                                                    yinSiDialog.dismiss();
                                                    finish();
                                                }
                                            });
                                        }
                                        Log.w(TAG, "onResponse: 22222");
                                        yinSiDialog.show();
                                        yinSiDialog.setContent(content);
                                    }
                                });
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns on push and link SDK debug mode, registers the link response callback and then hands
     * the launch intent's URI to routerV2. Registering first means a listener is already in place
     * when that URI is routed.
     */
    private void initML() {
        //极光跳转
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MainActivity.this);

        JMLinkAPI.getInstance().setDebugMode(true);
        JMLinkAPI.getInstance().init(this);
        Uri data = getIntent().getData();
        Log.e("MainActivity", "data = " + data);
        JMLinkAPI.getInstance().register(new JMLinkResponse() {
            @Override
            public void response(JMLinkResponseObj replay) {
                // Any link response sets this static flag on ReadActivity.
                ReadActivity.isFromML = true;
                Log.e("MainActivity", "replay = " + replay.paramMap + " " + replay.uri + " " + replay.source + " " + replay.type);
                // Fields are updated only when the response carries a parameter map; otherwise the
                // previous values stay.
                if (replay.paramMap != null) {
                    if (replay.uri != null) {
                        // The URI host is taken first, but a REPLAY source replaces it with the
                        // "render" parameter. For example, for source REPLAY, host becomes
                        // paramMap's "render" value whatever the URI was.
                        host = replay.uri.getHost();
                    }
                    if ("REPLAY".equalsIgnoreCase(replay.source.name())) {
                        host = replay.paramMap.get("render");
                        Log.w(TAG, "response: render: " + host);
                    }
                    book_id = replay.paramMap.get("book_id");//book_id参数
                    next_chapte = replay.paramMap.get("next_chapte");//next_chapte参数
                    qudao = replay.paramMap.get("channelCode");//qudao参数
                    uid = replay.paramMap.get("uid");//uid参数
                    extra_chapter_pos = replay.paramMap.get("extra_chapter_pos");//extra_chapter_pos参数
                    infoid = replay.paramMap.get("infoid");//infoid参数
                    itemid = replay.paramMap.get("itemid");//itemid参数
                    vid = replay.paramMap.get("vid");//vid参数
                    linkid = replay.paramMap.get("linkid");//linkid参数
                    id = replay.paramMap.get("id");//id参数
                    // linkid is persisted only when it is non-empty, so an empty value does not
                    // overwrite one saved earlier.
                    if (!TextUtils.isEmpty(linkid)) {
                        SharedPreUtils.getInstance().putString("linkid", linkid);
                    }
                    // channel and uid are written to HttpBase and stored as they arrived, even
                    // when the map had no value for them.
                    HttpBase.channel = qudao;
                    HttpBase.uid = uid;
                    PreferenceHelper.getInstance().putSharedString("qudao", qudao);
                    PreferenceHelper.getInstance().putSharedString("uid", uid);
                    Log.w(TAG, "response22222: host   " + host + "  book_id: " + book_id + "   next_chapte: " + next_chapte + "   qudao: " +
                            qudao + "   uid: " + uid + "   extra_chapter_pos: " + extra_chapter_pos + "  infoid: " + infoid + "   itemid: " + itemid + "  vid: " + vid + "  linkid: " + linkid + "   id: " + id);
                }
            }
        });
        JMLinkAPI.getInstance().routerV2(data);
    }

    /**
     * Loads a splash ad sized from the screen dimensions through Utils.px2dp, with 75 taken off
     * the height and a 3000 ms load timeout. A load error, a timeout, a skip or the end of the
     * display time each lead to goHome().
     */
    private void initTT() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //穿山甲
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setImageAcceptedSize(Utils.px2dp(this, JZUtils.getScreenWidth(MainActivity.this)), Utils.px2dp(this, JZUtils.getScreenHeight(MainActivity.this)) - 75)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                goHome();
            }

            @MainThread
            @Override
            public void onTimeout() {
                goHome();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns without attaching a view or an interaction listener.
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is attached only while the activity is still alive and the container
                // was found; removeAllViews keeps a single splash view in it.
                if (view != null && mSplashContainer != null && !MainActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把图片视频或两合一视图添加到容器中
                    mSplashContainer.addView(view);
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow: ");
                        // The ad logo view stays in the layout and is made visible only once the
                        // SDK reports the ad as shown.
                        View dd = findViewById(R.id.ad_logo);
                        dd.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdSkip() {
                        goHome();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goHome();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Parses book_id as a JSON string and chooses a route by plain substring tests on the raw
     * text, checked in the order book_id, infoid, newsid, pt. Because the tests are on text,
     * letters in either a key or a value match. For example, {"receipt":1} has none of the first
     * three but contains "pt", so it opens HomeActivity on tab 4.
     */
    private void newIntent(String host, String book_id) {
        //判断跳转地址
        try {
            // Text that is not JSON throws here; the catch leaves goHome true and starts no
            // screen.
            JSONObject jsonObject = new JSONObject(book_id);
            if (book_id.contains("book_id")) {
                // Cleared before any screen starts, so later goHome() calls become no-ops.
                goHome = false;
                String book_id_str;
                String next_chapte_str = "";
                book_id_str = jsonObject.getString("book_id");
                if (book_id.contains("next_chapte")) {
                    next_chapte_str = jsonObject.getString("next_chapte");
                }

                if (book_id.contains("sort_id")) {
                    String sort_id = jsonObject.getString("sort_id");
                    // The request is sent with empty handlers and its result is ignored; the
                    // reader opens at once without waiting for it.
                    MainHttp.DefaultBook(host, book_id_str, next_chapte_str, sort_id, new ResponseHandler() {
                        @Override
                        public void onSuccess(String info) {

                        }

                        @Override
                        public void onFailure(String e) {

                        }
                    });
                    // With sort_id present, the reader opens at next_chapte_str, which is "" when
                    // that key is absent; without sort_id, the book detail screen opens instead.
                    ReadActivity.startActivityReading(this, book_id_str, next_chapte_str, sort_id);
                } else {
                    Intent intent = new Intent(MainActivity.this, BookDetailActivity.class);
                    intent.putExtra("extra_book_id", jsonObject.getString("book_id"));
                    startActivity(intent);
                }
                finish();
            } else if (book_id.contains("infoid")) {
                goHome = false;
                MainHttp.DefaultPt(host, jsonObject.getString("infoid"), new ResponseHandler() {
                    @Override
                    public void onSuccess(String info) {

                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
                Intent intent = new Intent(MainActivity.this, PtPayDetailActivity.class);
                intent.putExtra("shared", true);
                intent.putExtra("tzinfoid", jsonObject.getString("infoid"));
                startActivity(intent);
                finish();
            } else if (book_id.contains("newsid")) {
                goHome = false;
                Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                intent.putExtra("info_id", jsonObject.getString("newsid"));
                startActivity(intent);
                finish();
            } else if (book_id.contains("pt")) {
                goHome = false;
                // Set before the activity starts; this route uses tab 4, while goHome() uses tab
                // 1.
                HomeActivity.TABTAG = 4;
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a link arrives while this activity already exists, the new URI is routed through
        // JMLink, whose registered callback then updates the routing fields.
        super.onNewIntent(intent);
        Uri data = intent.getData();
        Log.e("MainActivity", "data = " + data);
        JMLinkAPI.getInstance().routerV2(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the full-screen video ad when the activity is destroyed.
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
    }

    /**
     * Forwards every routing field except qudao and uid, which travel through HttpBase and stored
     * preferences instead.
     */
    private void goSexSelect() {
        Intent intent = new Intent(MainActivity.this, SexSelectActivity.class);
        intent.putExtra("host", host);
        intent.putExtra("book_id", book_id);
        intent.putExtra("next_chapte", next_chapte);
        intent.putExtra("extra_chapter_pos", extra_chapter_pos);
        intent.putExtra("infoid", infoid);
        intent.putExtra("itemid", itemid);
        intent.putExtra("vid", vid);
        intent.putExtra("linkid", linkid);
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing once a link route has cleared goHome. An empty or missing sex value sends the
     * user to sex selection; otherwise HomeActivity opens on tab 1 with the routing extras. In
     * both cases this activity finishes, so Back does not return to the splash screen.
     */
    private void goHome() {
        if (goHome) {
            //判断性别,跳转性別選擇页面
            String sex = SharedPreUtils.getInstance().getString("sex");
            if (TextUtils.isEmpty(sex)) {
                goSexSelect();
            } else {
                HomeActivity.TABTAG = 1;
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                intent.putExtra("host", host);
                intent.putExtra("book_id", book_id);
                intent.putExtra("next_chapte", next_chapte);
                intent.putExtra("extra_chapter_pos", extra_chapter_pos);
                intent.putExtra("infoid", infoid);
                intent.putExtra("itemid", itemid);
                intent.putExtra("vid", vid);
                intent.putExtra("linkid", linkid);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
                Log.w(TAG, "goHome: host " + host + "  book_id " + book_id + "   next_chapte " + next_chapte + "  extra_chapter_pos: " + extra_chapter_pos +
                        "  infoid: " + infoid + "   itemid: " + itemid + "  vid: " + vid + "  linkid: " + linkid + "   id: " + id);
            }

        }
    }
}
