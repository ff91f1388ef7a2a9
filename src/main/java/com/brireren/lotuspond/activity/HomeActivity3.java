/*
 * Runs a vertically paged video feed. urlList is filled by paged requests to video_list_url and
 * shown through ListVideoAdapter in a RecyclerView driven by ViewPagerLayoutManager, with ad
 * placeholders added from express ads loaded in batches. Each bind asks preLoadSingle to queue
 * file preloads for up to five items, and binding the last item starts loadMoreVideo; its pages
 * are buffered in urlListTem, flushed on the UI thread, and then passed to judgeTaoBaoKe. Each
 * page change reports the viewing span of the page left, plays the new page and inserts ads
 * further down. A progress ring driven by an ObjectAnimator pauses when the feed sits idle; when
 * the ring completes, shangBaoLingQuJinBi reports it, and the claim button calls lingqujinbi,
 * which may start a new ring. OkHttp callbacks run off the main thread, and most of their view
 * updates are posted through runOnUiThread.
 */
package com.brireren.lotuspond.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.newbiechen.ireader.utils.MD5Utils;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.ListVideoAdapter;
import com.brireren.lotuspond.evnet.CommentLoadMoreEvent;
import com.brireren.lotuspond.evnet.EventHideHomeTab;
import com.brireren.lotuspond.evnet.LoginDialogEvent;
import com.brireren.lotuspond.evnet.LoginSuccessEvent;
import com.brireren.lotuspond.evnet.PersonHomeGuanzhuEvent;
import com.brireren.lotuspond.evnet.ProgressStartStopEvent;
import com.brireren.lotuspond.evnet.ShareSuccessEvent;
import com.brireren.lotuspond.evnet.ShowSpHbDialogEvent;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.evnet.VideoHongBaoEvent;
import com.brireren.lotuspond.evnet.VideoShareModel;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.CommentModel;
import com.brireren.lotuspond.model.DoubelClickEvent;
import com.brireren.lotuspond.model.TaoBaoKeModel;
import com.brireren.lotuspond.model.VideoModel;
import com.brireren.lotuspond.model.VideoShareModle;
import com.brireren.lotuspond.service.NetWorkChangReceiver;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.MediaPlayerUtils;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.CirclePercentView;
import com.brireren.lotuspond.widget.CommentDialog;
import com.brireren.lotuspond.widget.HongBaoDialog;
import com.brireren.lotuspond.widget.MeiRiJinBiDialog;
import com.brireren.lotuspond.widget.MeiRiXianJinDialog;
import com.brireren.lotuspond.widget.OnViewPagerListener;
import com.brireren.lotuspond.widget.QianDaoHongBaoDialog;
import com.brireren.lotuspond.widget.ShareDialog;
import com.brireren.lotuspond.widget.ShareSuccessDialog;
import com.brireren.lotuspond.widget.ShiDuDialog;
import com.brireren.lotuspond.widget.ViewPagerLayoutManager;
import com.brireren.lotuspond.widget.XiaoShuoLiuLanDialog;
import com.belreno.PreloadManager;
import com.belreno.PreloadTask;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class HomeActivity3 extends BaseShareActivity implements View.OnClickListener {


    /**
     * Shared LitePal database handle, assigned in onCreate after the view, data and listeners are
     * set up. Because it is public static, it holds whatever the most recent onCreate stored.
     */
    public static SQLiteDatabase db;
    private String TAG = getClass().getSimpleName();
    private RecyclerView rv;
    /**
     * Items the feed shows, with videos and ad placeholders mixed. The list is passed to
     * ListVideoAdapter in initView, and structural changes here are followed by an adapter notify.
     * mCurrentPosition and mLastPostion index into this list.
     */
    private ArrayList<VideoModel> urlList = new ArrayList<>();
    /**
     * Holding buffer for pages fetched by loadMoreVideo. flushVideoTem copies it into urlList and
     * clears it.
     */
    private ArrayList<VideoModel> urlListTem = new ArrayList<>();
    /**
     * Ads whose onRenderSuccess has fired, in arrival order. Nothing is removed from it;
     * currentadPos counts how many have been placed, so adList.get(currentadPos) is the next
     * unused ad.
     */
    private ArrayList<TTNativeExpressAd> adList = new ArrayList<>();
    private ListVideoAdapter listVideoAdapter;
    private ViewPagerLayoutManager linearLayoutManager;
    /**
     * Index of the page now playing. It stays -1 until the first onPageSelected, so at first any
     * index from 4 up can take an ad in addToVideoList. A repeated selection of this index returns
     * early.
     */
    private int mCurrentPosition = -1;
    /**
     * Index from the previous onPageSelected call, starting at 0. It is read before being
     * overwritten, to cancel that page's preload and to report its viewing span.
     */
    private int mLastPostion = 0;
    /**
     * The model that shangbao reports on. onPageSelected and initdata replace it, and so does
     * every adapter bind through onCurrentHolderModel.
     */
    private VideoModel mPlayingVideoModel = null;
    /**
     * The model that share events act on. Share clicks, page selection and binds all set it.
     */
    private VideoModel mShareModel = null;
    private Context mContext;
    /**
     * Holder from the last comment click. CommentLoadMoreEvent carries no holder, so the load-more
     * request reuses this one.
     */
    private ListVideoAdapter.VideoViewHolder mCommitHolder;
    private String video_list_url = "https://server.example/?s=App.Video.Show";
    private String video_digg_url = "https://server.example/?s=App.Video.Vdigg";
    /**
     * Id of the current page's video, kept as a string. loadCommentData sends this value, not the
     * id of the model it is given.
     */
    private String aweme_id;
    /**
     * Video list page number. initdata counts up from 0, and loadMoreVideo continues from where
     * initdata stopped: it increments before each request and steps back on failure.
     */
    private int page = 0;
    /**
     * Comment page for the next request: 0 for a fresh open, and one more for each load-more.
     */
    private int commentPage = 0;
    private boolean isLoadCommentMore = false;
    /**
     * Load-more guard. CommentLoadMoreEvent clears it before requesting, and the reply or a
     * failure sets it again.
     */
    private boolean isLoadCommentFinished = true;
    private CommentDialog commentDialog;
    private HongBaoDialog hongBaoDialog;
    private RelativeLayout hongbaoContainer;
    private ImageView hongbao_progress_bg;
    private CirclePercentView hongbao_progress;
    private ObjectAnimator animator;
    private View hongbao_lingqu_iv;

    private int MSG_STOP_PROGRESS = 100;
    /**
     * Delivers the idle timeout armed by sendMsgToStop. The no-argument constructor binds the
     * handler to the looper of the thread that builds the activity, so the pause happens on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.w(TAG, "handleMessage: " + msg.what);
            if (msg.what == MSG_STOP_PROGRESS && animator != null) {
                animator.pause();
            }
        }
    };
    /**
     * Start of the current viewing span, in milliseconds. It begins at construction time and is
     * reset at the end of each page change, after shangbao has sent it.
     */
    private long stime = System.currentTimeMillis();
    private long etime = 0;
    private MeiRiJinBiDialog meiRiJinBiDialog;
    private JSONObject user;
    private JSONObject gift;
    private String status;
    /**
     * Server token for one ring cycle, set from RdVideo_ST or from nextRdVideo after a claim.
     * shangBaoLingQuJinBi sends nothing while it is empty.
     */
    private String min_token = "";
    /**
     * Ring length and idle pause, as whole-second strings from the server. initProgress and
     * sendMsgToStop turn them into milliseconds.
     */
    private String ringSeconds = "60";
    private String idlePauseSeconds = "30";
    private boolean isCanSeeNext = false;
    /**
     * Set to true after a successful RdVideo_ST reply, which stops onResume from asking again. A
     * failed request sets it back to false, and LoginSuccessEvent asks whatever its value.
     */
    private boolean isLoadKanShiPingHongBao = false;
    private JSONObject signhb;
    /**
     * This holder and the model field below are the last ones reported by onCurrentHolderModel.
     * DoubelClickEvent applies zan to them.
     */
    private ListVideoAdapter.VideoViewHolder holder;
    private Animation animation;
    private List<CommentModel> listcomments = new ArrayList<>();
    /**
     * Count of ads from adList already placed, and so the index of the next ad to place.
     */
    int currentadPos = 0;
    /**
     * False while a loadMoreVideo request is in flight. Further calls return at once, so only one
     * loadMoreVideo request runs at a time.
     */
    private boolean isVideoLoadFished = true;
    private boolean isHasTaoBaoKe = false;
    /**
     * False while judgeTaoBaoKe still has requests outstanding. isHasTaoBaoKe records whether any
     * reply in that round carried goods.
     */
    private boolean isFinish = true;
    /**
     * Time of the last back press that was not a second press, used for the 2 s window in
     * onKeyDown.
     */
    private long exitTime = 0;
    private ListVideoAdapter.VideoViewHolder mCurrentShareHolder;
    private VideoModel model;
    /**
     * Urls already handed to preloading by preLoadSingle; a url found here is skipped. Being
     * static, the list is shared by every instance of this activity.
     */
    public static CopyOnWriteArrayList<String> listPreDowning = new CopyOnWriteArrayList<>();
    private View hb;
    private LinearLayout ss;
    private TextView hong_bao_tag;
    private NetWorkChangReceiver netWorkChangReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered before the view setup and the requests, so events posted while
        // they run reach the @Subscribe methods. onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.activity_home3);

        // initView must run first. initdata's callback notifies listVideoAdapter, and setlistener
        // attaches to rv, linearLayoutManager and the adapter, all of which initView creates.
        initView();
        initdata();
        setlistener();
        db = LitePal.getDatabase();

        // The stored ad_show flag decides ad loading here. The value "1" requests storage write
        // permission with request code 29 and starts the first ad batch; any other value loads no
        // ads at this point.
        String ad_show = SharedPreUtils.getInstance().getString("ad_show", "");
        Log.w(TAG, "onCreate: ad_show: " + ad_show);
        if (ad_show.equalsIgnoreCase("1")) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 29);
            initTTAd();
        }
        initBaseConfig();
        initDouyinShare();

        // jiang_tixing is shown here and hidden again in onClick once ss is tapped.
        if (MyApplication.isTodayFirst) {
            findViewById(R.id.jiang_tixing).setVisibility(View.VISIBLE);
        }

        registerNetChangeLister();
    }

    /**
     * Receives connectivity and Wi-Fi change broadcasts through NetWorkChangReceiver. onDestroy
     * unregisters this same instance behind a null check.
     */
    private void registerNetChangeLister() {
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//监听wifi是开关变化的状态
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi连接状态广播,是否连接了一个有效路由
        registerReceiver(netWorkChangReceiver, intentFilter);
    }

    /**
     * Shows the progress ring and hides the claim button and tag. The animator is built only on
     * the first call. Its duration comes from ringSeconds at that moment, so later changes to
     * ringSeconds do not change it.
     */
    private void initProgress() {
        // The view is looked up on every call, but the animator keeps the view it was built with.
        hongbao_progress = findViewById(R.id.home_hongbao_progress);
        hongbaoContainer.setVisibility(View.VISIBLE);
        hongbao_lingqu_iv.setVisibility(View.INVISIBLE);
        hong_bao_tag.setVisibility(View.INVISIBLE);
        if (animator == null) {
            // ObjectAnimator sets the "percentage" property by reflection, so CirclePercentView
            // needs a setPercentage(float) setter. The value climbs from 0 to 100 over the
            // duration.
            animator = ObjectAnimator.ofFloat(hongbao_progress, "percentage", 0, 100);
            int duration = 60 * 1000;
            try {
                // ringSeconds must be whole seconds written as digits. "45" gives 45 000 ms, and
                // anything non-numeric, including "", keeps the 60 s default.
                duration = Integer.valueOf(ringSeconds) * 1000;
            } catch (Exception e) {

            }
            Log.w(TAG, "initProgress: duration=  " + duration);
            animator.setDuration(duration);//效果持续的时间
            // A repeat count of 0 plays the animation once, so onAnimationEnd marks one finished
            // ring.
            animator.setRepeatCount(0);//重复的次数
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    Log.w(TAG, "onAnimationStart: ");
                    // Arms the idle timer as soon as the ring starts, so it pauses if the feed is
                    // not scrolled within idlePauseSeconds seconds.
                    sendMsgToStop();

                }

                // Android also calls onAnimationEnd after cancel() on a started animator. The
                // cancel in the status "2" branch of loadKanHongBaoZhuanJinBi therefore reaches
                // here too, and shangBaoLingQuJinBi then stops only if min_token is empty.
                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.w(TAG, "onAnimationEnd: ");
                    shangBaoLingQuJinBi();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    Log.w(TAG, "onAnimationCancel: ");
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    Log.w(TAG, "onAnimationRepeat: ");
                }
            });
        }

        // The start is posted one second after the views are swapped. It runs on every call,
        // including the calls after a claim that reuse the animator built the first time.
        hongbao_progress.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "run: animator.start");
                animator.start();
            }
        }, 1000);
    }

    /**
     * Reports a finished ring by posting token and min_token to RdVideo_ET. On ret 200 it hides
     * the ring and shows the claim button and tag on the UI thread. A failure or any other ret
     * changes nothing, so the full ring stays visible.
     */
    private void shangBaoLingQuJinBi() {
        if (TextUtils.isEmpty(min_token)) {
            return;
        }

        String url = "https://server.example/?s=App.Gift.RdVideo_ET";

        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("min_token", "" + min_token)
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Rebuilds the request as a query string from the encoded form fields, for the log
                // line only; the request itself is not changed.
                StringBuilder stringBuilder = new StringBuilder(url);
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    stringBuilder.append("&" + body.encodedName(i) + "=" + body.encodedValue(i));
                }
                Log.w(TAG, "onResponse: url: " + stringBuilder);
                String result = response.body().string();
                Log.w(TAG, "onResponse: 上报红包   " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The JSON is parsed on the network thread, and only the view changes are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonObject.optInt("ret") == 200) {
                                hongbao_lingqu_iv.setVisibility(View.VISIBLE);
                                hong_bao_tag.setVisibility(View.VISIBLE);
                                hongbaoContainer.setVisibility(View.INVISIBLE);


                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Initializes DouYinOpenApiFactory with the client key during onCreate, before DouYinShare
     * calls DouYinOpenApiFactory.create.
     */
    private void initDouyinShare() {
        String clientkey = "YOUR_DOUYIN_CLIENT_KEY";
        DouYinOpenApiFactory.init(new DouYinOpenConfig(clientkey));

    }

    /**
     * Requests up to three draw-feed express ads sized for a 1080 by 1920 view.
     */
    private void initTTAd() {
        int widthPixels = Utils.getDisplayMetrics(this).widthPixels;
        int heightPixels = Utils.getDisplayMetrics(this).heightPixels;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                Log.w(TAG, "获取广告成功: " + ads.size());
                // Each ad is rendered, and only its onRenderSuccess adds it to adList. An ad whose
                // render fails never reaches the list.
                for (TTNativeExpressAd ad : ads) {
                    ad.setCanInterruptVideoPlay(true);
                    //设置广告的互动类型监听
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            Log.w(TAG, "onAdDismiss");
                        }

                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.w(TAG, "onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.w(TAG, "onAdShow");

                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Log.w(TAG, "onRenderFail");

                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            Log.w(TAG, "onRenderSuccess");
                            adList.add(ad);

                        }
                    });

                    ad.render();
                }
                // This count is taken right after the render() calls, so it includes only ads
                // whose onRenderSuccess has already run. Each repeat asks for up to three more
                // ads. onError does not request again, so a load error ends the chain.
                if (adList.size() < 10) {
                    initTTAd();
                }

            }
        });
    }

    /**
     * Puts an ad placeholder at every index divisible by 4 past the current page, counting from 1, so index 0 is always
     * a video. Each insert shifts later items down, and the loop bound is read again on every
     * pass. Example: 10 videos and 3 ready ads give inserts at 4 and then 8, making 12 items, and
     * the loop stops at i = 12. Running it again skips slots that already hold an ad, so repeated
     * calls do not stack ads.
     */
    private void addToVideoList() {
        Log.w(TAG, "视频个数: " + urlList.size() + "  广告个数: " + adList.size() + "  currentadPos: " + currentadPos);
        if (urlList != null) {
            for (int i = 1; i < urlList.size(); i++) {
                if (i % 4 == 0 && i > mCurrentPosition && currentadPos < adList.size() && urlList.get(i).getTtNativeExpressAd() == null) {
                    VideoModel videoModel = new VideoModel();
                    // The empty url makes preLoadSingle skip this placeholder. The attached ad
                    // marks the slot, and the null check in the loop reads that mark.
                    videoModel.setUrl("");
                    videoModel.setTtNativeExpressAd(adList.get(currentadPos));
                    currentadPos++;
                    urlList.add(i, videoModel);
                    // Notifying the single insert keeps the adapter's positions in step with the
                    // shifted list. Inserts land only after mCurrentPosition, so the playing page
                    // keeps its index.
                    listVideoAdapter.notifyItemInserted(i);
                    Log.w(TAG, i + " 已添加 " + currentadPos + " 位置广告");
                }
            }
        }

        // When the stored ad_show value is "1", asks for more ads when there are fewer ads than
        // half the list size. Example: 21 items and 9 ads gives 10 > 9, so another batch is requested.
        if ((urlList.size() / 2) > adList.size() && "1".equalsIgnoreCase(SharedPreUtils.getInstance().getString("ad_show", ""))) {
            initTTAd();
        }

    }

    private void setlistener() {
        // Scroll state drives the ring. Settling to idle re-arms the pause timer, and any drag or
        // fling resumes a paused ring, so the ring keeps running only while the user moves within
        // idlePauseSeconds of the last stop.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendMsgToStop();
                } else {
                    if (animator != null && animator.isPaused()) {
                        animator.resume();
                    }
                }
            }
        });

        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Releases playback when the detached item's Jzvd player holds the url now
                // playing, unless that player is full screen. Both player libraries are released,
                // so neither keeps playing an item that is off screen.
                Jzvd jzvd = view.findViewById(R.id.videoPlayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

        linearLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first item becomes the model that shangbao reports once the user moves on,
                // and playback starts on the first attached child.
                if (urlList != null && urlList.size() > 0) {
                    mPlayingVideoModel = urlList.get(0);
                }
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

                // Only the release of the page recorded as current stops playback; releasing any
                // other page leaves the player alone.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {

                boolean isPre;
                // Moving to a larger index counts as forward. Going from 3 to 4 cancels the
                // preload task for the url at 3, the page just left; moving back cancels nothing.
                if (position > mLastPostion) {
                    isPre = true;
                } else {
                    isPre = false;
                }
                if (isPre) {
                    //滑动上一个，打断下载任务
                    Log.w(PreloadTask.TAG, "cancel task pos " + mLastPostion);
                    PreloadManager.getInstance(HomeActivity3.this).removePreloadTask(urlList.get(mLastPostion).getUrl());
                }

                // Captured before mLastPostion is overwritten, so it holds the page being left,
                // which the comment below reports on.
                VideoModel left = urlList.get(mLastPostion);
                mLastPostion = position;
                // A repeat selection of the current page only updates mLastPostion: nothing is
                // reported, playback does not restart and no ad is inserted.
                if (mCurrentPosition == position) return;
                // shangbao runs before the new page is taken as playing and before stime is reset
                // below. The reported span therefore runs from the previous selection until now,
                // sent with the id of the page being left (a bind may have changed mPlayingVideoModel).
                mPlayingVideoModel = left;
                shangbao();
                mPlayingVideoModel = urlList.get(position);
                mShareModel = mPlayingVideoModel;
                // aweme_id follows the page, so a later comment open loads this video's comments.
                aweme_id = mPlayingVideoModel.getAweme_id() + "";
                autoPlayVideo(position);
                mCurrentPosition = position;

                // Landing on any page after the first posts the event that hides the home tab and
                // rebinds every item.
                if (position >= 1) {
                    EventBus.getDefault().post(new EventHideHomeTab(false));
                    listVideoAdapter.notifyDataSetChanged();
                }

                // Runs after mCurrentPosition has moved, so new ad slots start beyond the page now
                // showing. stime restarts afterwards to begin the new page's span.
                addToVideoList();
                stime = System.currentTimeMillis();

            }
        });


        listVideoAdapter.setPreLoad(new ListVideoAdapter.PreLoad() {
            @Override
            public synchronized void PreLoadVideo(List<VideoModel> list, int pos) {
                preLoadSingle(list, pos);

            }

            @Override
            public void onCommentClick(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
                // Kept so that CommentLoadMoreEvent can reach the same holder when more comments
                // are requested.
                mCommitHolder = holder;
                loadCommentData(holder, false, model);
            }

            @Override
            public void onFavClick(ListVideoAdapter.VideoViewHolder holder, View view, VideoModel model) {

                Log.w(TAG, "onFavClick  " + HttpBase.token);
                zan(holder, model);
            }

            @Override
            public void onTuJiClick(VideoModel model) {
                Intent intent = new Intent(HomeActivity3.this, TuJiActivity.class);
                startActivity(intent);
            }

            @Override
            public void onHeJiClick(VideoModel urlBean) {

            }

            @Override
            public void onShareClick(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
                // Stored so that a later VideoShareModel event shares this model; the holder is
                // kept alongside it.
                mShareModel = model;
                mCurrentShareHolder = holder;
                ShareDialog shareDialog = new ShareDialog(HomeActivity3.this, R.style.commentDialog);
                shareDialog.show();


            }

            @Override
            public void onShowTBK(ListVideoAdapter.VideoViewHolder holder, VideoModel urlBean) {

            }

            @Override
            public void onJiangClick(VideoModel urlBean) {

            }

            @Override
            public void onHongBaoClick(VideoModel urlBean) {
                // Without a token, a login prompt is requested instead. With a token, the dialog
                // exists only after loadHongBaoData or loadHongBaoDataAndShow has built it, so an
                // earlier click shows nothing.
                if (TextUtils.isEmpty(HttpBase.token)) {
                    EventBus.getDefault().post(new LoginDialogEvent());
                    return;
                }
                if (hongBaoDialog != null) {
                    hongBaoDialog.show();
                }
            }

            @Override
            public void onCurrentHolderModel(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
                // The adapter reports the bound holder here, and it replaces the playing and share
                // models. For this reason onPageSelected captures the page being left before
                // calling shangbao.
                mPlayingVideoModel = model;
                mShareModel = model;
                HomeActivity3.this.holder = holder;
                HomeActivity3.this.model = model;
            }
        });


    }

    /**
     * Queues file preloads for a window of up to five items starting at pos. Example: a 12-item
     * list with pos 9 covers items 9 to 11; pos 11, the last item, also starts loadMoreVideo(11).
     */
    private synchronized void preLoadSingle(List<VideoModel> list, int pos) {
        if (list == null) {
            return;
        }

        if (pos + 1 == list.size()) {
            loadMoreVideo(pos);
        }
        List<VideoModel> videoModels;
        if (list.size() < pos + 5) {
            videoModels = list.subList(pos, list.size());
        } else {
            videoModels = list.subList(pos, pos + 5);
        }

        for (int i = 0; i < videoModels.size(); i++) {
            VideoModel videoModel = videoModels.get(i);
            // Ad placeholders carry an empty url and are skipped.
            if (!TextUtils.isEmpty(videoModel.getUrl())) {
                if (listPreDowning.contains(videoModel.getUrl())) {
                    continue;
                }
                Log.w(TAG, "add to cache   " + videoModel.getUrl());
                // The url is recorded before the file check. A file already on disk is therefore
                // marked too, and it is not checked again while it stays in listPreDowning.
                listPreDowning.add(videoModel.getUrl());
                // The cache file is named with a 16-character MD5 of the url plus ".mp4", under
                // MyApplication.HOME_BASE_URL. Nothing is queued if that file exists or the model
                // reports it has finished.
                final File filePath = new File(MyApplication.HOME_BASE_URL + MD5Utils.strToMd5By16(videoModel.getUrl()) + ".mp4");
                if (filePath != null && filePath.exists() || (videoModel != null && videoModel.isFinished())) {
                    Log.w(TAG, "file exist, no need down " + filePath.getAbsolutePath());
                } else {
                    videoModel.setmPath(filePath);
                    // The model receives its target file before queuing, and pos + i is passed as
                    // the task position, so with pos 9 the third item is queued as 11.
                    PreloadManager.getInstance(HomeActivity3.this).addPreloadTask(videoModel, pos + i);
                }
            }
        }

    }

    private void sendMsgToStop() {

        // Any pending message is dropped first, so only the latest arm counts and each arm pushes
        // the pause back by the full delay. Example: with 30 s, going idle at 10 s and again at 25
        // s pauses at 55 s, not 40 s.
        if (mHandler.hasMessages(MSG_STOP_PROGRESS)) {
            mHandler.removeMessages(MSG_STOP_PROGRESS);
        }
        int delay = 150 * 1000;
        // idlePauseSeconds must hold whole seconds as digits. "30" gives 30 000 ms. Only an empty
        // value falls back to 150 s.
        if (!TextUtils.isEmpty(idlePauseSeconds)) {
            delay = Integer.valueOf(idlePauseSeconds) * 1000;
        }
        Log.w(TAG, "onScrollStateChanged: sendEmptyMessageDelayed   delay:" + delay);
        mHandler.sendEmptyMessageDelayed(MSG_STOP_PROGRESS, delay);
    }

    /**
     * Reports how long the page being left was on screen. It posts token, aweme_id, stime and the
     * current time, both times in whole seconds. Example: stime 125 900 ms is sent as "125". The
     * reply is only logged.
     */
    private void shangbao() {
        if (mPlayingVideoModel == null || TextUtils.isEmpty(mPlayingVideoModel.getAweme_id() + "")) {
            return;
        }
        String url = "https://server.example/?s=App.Video.Log";
        String time = stime / 1000 + "";
        Log.w(TAG, "shangbao:  time  " + time);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("aweme_id", mPlayingVideoModel.getAweme_id() + "")
                .add("stime", time)
                .add("etime", (System.currentTimeMillis() / 1000) + "")
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse: 视频记录: " + result);

            }
        });
    }


    /**
     * Fetches Gift.Index and keeps user, gift and signhb in fields for the event handlers. These
     * fields are written on the network thread, before any UI work.
     */
    public void loadHongBaoData(boolean isRefresh) {
        String url = "https://server.example/?s=App.Gift.Index";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "红包数据: " + result);
                // A body that does not start with "{" counts as no data and is dropped before
                // parsing.
                if (!result.startsWith("{")) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    user = data.optJSONObject("user");
                    gift = data.optJSONObject("gift");

                    if (gift == null) {
                        return;
                    }

                    JSONObject meirixj = gift.optJSONObject("meirixj");
                    JSONObject meirijb = gift.optJSONObject("meirijb");
                    JSONObject readxj = gift.optJSONObject("readxj");
                    JSONObject videojb = gift.optJSONObject("videojb");
                    JSONObject choujing = gift.optJSONObject("choujing");
                    signhb = gift.optJSONObject("signhb");
                    JSONObject readtk = gift.optJSONObject("readtk");
                    JSONObject sharexj = gift.optJSONObject("sharexj");
                    // Only the sections present are collected, in a fixed order from meirixj to
                    // sharexj. This list reaches HongBaoDialog only when the dialog is
                    // constructed.
                    List<JSONObject> list = new ArrayList<>();
                    if (meirixj != null) {
                        list.add(meirixj);
                    }
                    if (meirijb != null) {
                        list.add(meirijb);
                    }
                    if (readxj != null) {
                        list.add(readxj);
                    }
                    if (videojb != null) {
                        list.add(videojb);
                    }
                    if (choujing != null) {
                        list.add(choujing);
                    }
                    if (signhb != null) {
                        list.add(signhb);
                    }
                    if (readtk != null) {
                        list.add(readtk);
                    }
                    if (sharexj != null) {
                        list.add(sharexj);
                    }

                    if (data != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ss.setVisibility(View.VISIBLE);

                                // With isRefresh true, a missing dialog is built at once without a
                                // dismiss listener, and an existing dialog is refreshed only while
                                // it is showing. With isRefresh false, a dialog is built only when
                                // missing, with a logging dismiss listener, and an existing one is
                                // left alone.
                                if (isRefresh && hongBaoDialog == null) {
                                    hongBaoDialog = new HongBaoDialog(HomeActivity3.this, R.style.commentDialog, list, user);
                                }


                                if (isRefresh && hongBaoDialog != null && hongBaoDialog.isShowing()) {
                                    hongBaoDialog.refresh(user);
                                } else if (hongBaoDialog == null) {
                                    hongBaoDialog = new HongBaoDialog(HomeActivity3.this, R.style.commentDialog, list, user);
                                    hongBaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            Log.w(TAG, "onDismiss: 继续播放22");
                                        }
                                    });
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Toggles the digg state through video_digg_url. Without a token it requests the login dialog
     * and sends nothing.
     */
    private void zan(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {

        if (TextUtils.isEmpty(HttpBase.token)) {
            EventBus.getDefault().post(new LoginDialogEvent());
            return;
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("aweme_id", model.getAweme_id() + "")
                .build();

        Request request = new Request.Builder().url(video_digg_url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "点赞: " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // data.result 1 means the digg is now set and 0 means it is now
                            // cleared. Any other result, or a ret other than 200, changes nothing.
                            if (200 == jsonObject.getInt("ret")) {
                                if (jsonObject.getJSONObject("data") != null) {

                                    if (jsonObject.getJSONObject("data").getInt("result") == 1) {
                                        // 点赞
                                        String msg = jsonObject.getJSONObject("data").optString("msg");
                                        model.setIs_digg(true);
                                        String fav = (String) holder.fav.getText();
                                        // The count changes only when it is a plain number; empty
                                        // text, or text containing 万 or 点赞, is left as it is.
                                        // Example: "12" becomes "13" on set and "11" on clear.
                                        if (!TextUtils.isEmpty(fav) && !fav.contains("万") && !fav.contains("点赞")) {
                                            int dianzancount = Integer.valueOf(fav);
                                            dianzancount++;
                                            holder.fav.setText(dianzancount + "");
                                        }
                                        // animationView and aixin_white swap visibility, so only
                                        // one of the two shows.
                                        holder.animationView.setVisibility(View.VISIBLE);
                                        holder.animationView.playAnimation();
                                        holder.aixin_white.setVisibility(View.INVISIBLE);


                                    } else if (jsonObject.getJSONObject("data").getInt("result") == 0) {
                                        // 取消赞
                                        model.setIs_digg(false);
                                        String fav = (String) holder.fav.getText();
                                        if (!TextUtils.isEmpty(fav) && !fav.contains("万") && !fav.contains("点赞")) {
                                            int dianzancount = Integer.valueOf(fav);
                                            dianzancount--;
                                            holder.fav.setText(dianzancount + "");
                                        }
                                        holder.animationView.setVisibility(View.INVISIBLE);
                                        holder.aixin_white.setVisibility(View.VISIBLE);
                                    }

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    private synchronized void loadMoreVideo(int pos) {
        // The flag is reset at the start of the response, before the body is read, so the chained
        // call below can proceed.
        if (!isVideoLoadFished) {
            return;
        }
        isVideoLoadFished = false;
        // page moves before the request is sent; onFailure steps it back so the same page is
        // requested next time.
        page++;
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("page", page + "")
                .build();

        Request request = new Request.Builder().url(video_list_url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                page--;
                isVideoLoadFished = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isVideoLoadFished = true;
                String result = response.body().string();
                Log.w(TAG, "加载更多,返回结果: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("ret") == 200) {
                        if (jsonObject.get("data") instanceof JSONArray) {
                            ArrayList<VideoModel> listtem = (ArrayList<VideoModel>) JSON.parseArray(jsonObject.getJSONArray("data").toString(), VideoModel.class);
                            if (listtem != null && listtem.size() != 0) {

                                // Pages collect in urlListTem until there are more than 20 items,
                                // then go into urlList in one batch. Example: pages of 8 build up
                                // as 8, 16, 24, and the 24 are appended together. An empty or
                                // non-array page ends the chain and appends what has built up.
                                urlListTem.addAll(listtem);

                                if (urlListTem.size() > 20) {
                                    flushVideoTem(pos);
                                } else {
                                    loadMoreVideo(pos);
                                }
                            } else {
                                flushVideoTem(pos);
                            }
                        } else {
                            // data that is not an array is taken as the end of the list: the
                            // buffered pages are flushed, and a toast is requested from this
                            // network thread.
                            flushVideoTem(pos);
                            ToastUtils.show("已加载全部");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Moves buffered pages into the feed. The buffer is copied and cleared on the calling thread,
     * then the copy is appended on the UI thread, followed by a full rebind and judgeTaoBaoKe from
     * pos. An empty buffer does nothing.
     */
    private void flushVideoTem(int pos) {
        if (urlListTem.isEmpty()) {
            return;
        }
        ArrayList<VideoModel> batch = new ArrayList<>(urlListTem);
        urlListTem.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                urlList.addAll(batch);
                listVideoAdapter.notifyDataSetChanged();
                judgeTaoBaoKe(urlList, pos);
            }
        });
    }

    private void judgeTaoBaoKe(ArrayList<VideoModel> urlList, int pos) {
        // isFinish becomes true again once every request sent here has answered or failed.
        // Until then later calls stop at this guard.
        if (!isFinish) {
            return;
        }
        isFinish = false;
        isHasTaoBaoKe = false;
        // pending starts at 1 to keep the round open while the loop is still sending, and the call
        // after the loop drops that hold. Example: three unjudged items raise it to 4, the loop's
        // call takes it to 3, and the third reply takes it to 0 and ends the round. If no request
        // is sent, the loop's call ends the round at once.
        AtomicInteger pending = new AtomicInteger(1);

        // Starts from pos, which was the last index when loading began, so the batch just appended
        // is covered. Only models whose isHasJudger() is false are queried.
        for (int i = pos; i < urlList.size(); i++) {
            VideoModel videoModel = urlList.get(i);
            if (!videoModel.isHasJudger()) {
                String url = "https://server.example/?s=App.Video.Good";
                RequestBody requestBody = new FormBody.Builder()
                        .add("aweme_id", videoModel.getAweme_id() + "")
                        .build();
                Request request = new Request.Builder().url(url).post(requestBody).build();
                pending.incrementAndGet();
                MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        finishTaoBaoKe(pending);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.w(TAG, "淘宝客数据: position:    " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Goods count only when ret is 200 and data.data is a JSON array; any
                            // other shape leaves the model unchanged.
                            if (200 == jsonObject.optInt("ret") && jsonObject.optJSONObject("data") != null && jsonObject.optJSONObject("data").opt("data") instanceof JSONArray) {
                                List<TaoBaoKeModel> taoBaoKeModels = JSON.parseArray(jsonObject.optJSONObject("data").optJSONArray("data").toString(), TaoBaoKeModel.class);

                                if (taoBaoKeModels != null && taoBaoKeModels.size() != 0) {
                                    Log.w(TAG, "onResponse:  设置淘宝客");
                                    isHasTaoBaoKe = true;
                                    // The goods list is stored on the model from the network
                                    // thread; the rebind in finishTaoBaoKe is what shows it.
                                    videoModel.setTaoBaoKeModels(taoBaoKeModels);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finishTaoBaoKe(pending);
                    }
                });
            }
        }
        finishTaoBaoKe(pending);
    }

    /**
     * Only the call that takes pending to zero continues, on whichever thread it runs. It then
     * reopens the guard on the UI thread and rebinds only if some reply carried goods.
     */
    private void finishTaoBaoKe(AtomicInteger pending) {
        if (pending.decrementAndGet() != 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isFinish = true;
                if (isHasTaoBaoKe) {
                    Log.w(TAG, "judgeTaoBaoKe: notifyDataSetChanged" + isFinish);
                    listVideoAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void loadCommentData(ListVideoAdapter.VideoViewHolder holder, boolean isLoadMore, VideoModel model) {

        // A fresh open starts at page 0, and each load-more asks for the next page.
        if (isLoadMore) {
            commentPage++;
        } else {
            commentPage = 0;
        }

        String video_comment_url = "https://server.example/?s=App.Video.Comment";
        Log.w(TAG, "aweme_id: " + aweme_id + "  commentPage: " + commentPage);
        // The request uses the aweme_id field, which holds the current page's video, not the model
        // argument; the model goes only to the dialog.
        RequestBody requestBody = new FormBody.Builder()
                .add("aweme_id", aweme_id)
                .add("page", commentPage + "")
                .build();
        Request request = new Request.Builder().url(video_comment_url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isLoadCommentFinished = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "评论结论: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("ret") == 200) {
                        // A data object instead of an array means there is no new list. A fresh
                        // open starts from an empty list; a load-more keeps what it holds.
                        if (jsonObject.get("data") instanceof JSONObject) {
                            if (!isLoadMore) {
                                // The list is cleared and filled on the network thread, before the
                                // UI update is posted.
                                listcomments.clear();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadCommentFinished = true;
                                    if (!isLoadMore) {
                                        // This dialog is not kept in commentDialog. A later
                                        // load-more therefore updates the dialog stored there, if
                                        // there is one, or opens a new one.
                                        new CommentDialog(HomeActivity3.this, holder, R.style.commentDialog, listcomments, model).show();
                                    }
                                }
                            });
                            return;
                        }
                        List<CommentModel> list = JSON.parseArray(jsonObject.getJSONArray("data").toString(), CommentModel.class);
                        if (!isLoadMore) {
                            listcomments.clear();
                        }
                        listcomments.addAll(list);
                        if (listcomments != null && listcomments.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The load-more guard is released here when the list is not
                                    // empty. onFailure and the empty-data branch release it as well.
                                    isLoadCommentFinished = true;
                                    // A load-more updates the open dialog's list. A fresh open, or
                                    // a load-more with no stored dialog, builds a new dialog and
                                    // keeps it in commentDialog.
                                    if (isLoadMore && commentDialog != null) {
                                        commentDialog.setList(listcomments);
                                    } else {
                                        commentDialog = new CommentDialog(HomeActivity3.this, holder, R.style.commentDialog, listcomments, model);
                                        commentDialog.show();
                                    }
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommentLoadMoreEvent message) {
        // Clearing isLoadCommentFinished before the request drops further load-more events until
        // the reply arrives. The model passed is null, so any dialog built on this path receives
        // no model.
        if (!isLoadCommentMore && isLoadCommentFinished) {
            isLoadCommentFinished = false;
            loadCommentData(mCommitHolder, true, null);
        }
    }


    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(LoginDialogEvent loginDialogEvent) {
        // The login dialog opens only when the user is not logged in, and the success listener set
        // here is empty.
        LoginManager loginManager = new LoginManager(this);
        if (!LoginManager.isLogin()) {
            loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                }
            });
            loginManager.showLoginDialog();

        }
    }


    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShowSpHbDialogEvent showSpHbDialogEvent) {
        Log.w(TAG, "onGetMessage: showSpHbDialogEvent");
        LoginManager loginManager = new LoginManager(this);
        // When the user is logged in, the gift data is fetched and shown after a one-second delay.
        // Otherwise the login dialog opens first and the fetch runs on login success.
        if (LoginManager.isLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHongBaoDataAndShow();
                }
            }, 1000);

        } else {
            loginManager.showLoginDialog();
            loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadHongBaoDataAndShow();
                }
            });

        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShareSuccessEvent shareSuccessEvent) {

        // Posts to Welfare.Share. ShareSuccessDialog shows data.list.gold only when ret is 200,
        // data.code is 0 and list is present; any other reply is only logged.
        String url = "https://server.example/?s=App.Welfare.Share";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse: 微信分享成功:  " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("ret") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && data.optInt("code") == 0) {
                            JSONObject list = data.optJSONObject("list");
                            if (list != null) {
                                String gold = list.optString("gold");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareSuccessDialog shareSuccessDialog = new ShareSuccessDialog(HomeActivity3.this, R.style.commentDialog, gold);
                                        shareSuccessDialog.show();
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

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(PersonHomeGuanzhuEvent personHomeGuanzhuEvent) {
        if (personHomeGuanzhuEvent != null) {
            // Every item whose uid, as a string, matches the event's uid ignoring case takes the
            // new follow state; all items are then rebound.
            for (VideoModel videoModel : urlList) {
                if ((videoModel.getUid() + "").equalsIgnoreCase(personHomeGuanzhuEvent.getUid())) {
                    videoModel.setIs_follow(personHomeGuanzhuEvent.isGuanZhu());
                }
            }

            if (listVideoAdapter != null) {
                listVideoAdapter.notifyDataSetChanged();
                Log.w(TAG, "onGetMessage:   notifyDataSetChanged");
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoubelClickEvent doubelClickEvent) {
        // Acts on the holder and model from the latest bind, not on a position. Nothing happens
        // before the first bind.
        if (holder != null && model != null) {
            zan(holder, model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LoginSuccessEvent loginSuccessEvent) {
        // Reloads the ring state after login, whether or not an earlier load succeeded.
        loadKanHongBaoZhuanJinBi();
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(VideoShareModel shareModel) {
        // Shares whatever mShareModel last pointed to. Type 2 goes to DouYinShare, and every other
        // type goes to Weixin with the type passed on.
        if (mShareModel == null) {
            return;
        }

        VideoShareModle videoShareModle = mShareModel.getShare_info();
        Log.w(TAG, videoShareModle + "   type: " + shareModel.getType());
        if (shareModel.getType() == 2) {
            DouYinShare(videoShareModle);
        } else {
            Weixin(videoShareModle, shareModel.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ProgressStartStopEvent progressStartStopEvent) {

        Log.w(TAG, "onGetMessage: " + progressStartStopEvent);
        if (progressStartStopEvent == null || animator == null) {
            return;
        }

        // Start resumes the ring and re-arms the idle timer, so the ring still pauses after
        // idlePauseSeconds without scrolling; stop pauses it. resume() has no effect on an
        // animator that is not paused.
        if (progressStartStopEvent.isStart()) {
            animator.resume();
            sendMsgToStop();
        } else {
            animator.pause();
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(VideoHongBaoEvent videoHongBaoEvent) {

        Log.w(TAG, "onGetMessage: " + videoHongBaoEvent.getType());
        // Dispatches on the event type. "meirixj" needs gift from an earlier Gift.Index reply;
        // "videojb" and any unknown type do nothing.
        switch (videoHongBaoEvent.getType()) {
            case "meirixj":
                Log.w(TAG, "meirixj: gift: ");
                if (gift == null) {
                    return;
                }
                MeiRiXianJinDialog signDialog = new MeiRiXianJinDialog(this, R.style.commentDialog, gift);
                signDialog.show();
                break;
            case "meirijb":
                meirijb();
                break;
            case "signhb":
                signhb();
                break;
            case "readxj":
                readxj();
                break;
            case "sharexj":
                ShareDialog shareDialog = new ShareDialog(this, R.style.commentDialog);
                shareDialog.show();
                break;
            case "videojb":

                break;
            default:
                break;

        }
    }

    private void readxj() {
        XiaoShuoLiuLanDialog xiaoShuoLiuLanDialog = new XiaoShuoLiuLanDialog(this, R.style.commentDialog);
        xiaoShuoLiuLanDialog.show();
    }

    private void signhb() {
        if (signhb != null) {
            QianDaoHongBaoDialog qianDaoHongBaoDialog = new QianDaoHongBaoDialog(this, R.style.commentDialog, signhb);
            qianDaoHongBaoDialog.show();
        }
    }

    private void meirijb() {

        // Posts to ReceiveMrJb. On ret 200 it refreshes the gift data and shows MeiRiJinBiDialog;
        // otherwise it shows the server's msg as a toast.
        String url = "https://server.example/?s=App.Gift.ReceiveMrJb";

        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    if (ret == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int status = data.optInt("status");
                        int gold = data.optInt("gold");
                        loadHongBaoData(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is built once, with the data from the first success.
                                // Later successes show it again without passing the new data.
                                if (meiRiJinBiDialog == null) {
                                    meiRiJinBiDialog = new MeiRiJinBiDialog(HomeActivity3.this, R.style.commentDialog, data);

                                }
                                meiRiJinBiDialog.show();
                                // The sound plays for any status except 2.
                                if (status != 2) {
                                    MediaPlayerUtils.play("gold_tx2");
                                }


                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(msg);
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    private void DouYinShare(VideoShareModle videoShareModle) {
        if (videoShareModle == null) {
            return;
        }
        // The share needs a local image, so the picture is downloaded first and the share is sent
        // once that download completes.
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(this);

        String pic = videoShareModle.getShare_pic();
        FileDownloader.start(pic);
        ToastUtils.show("正在处理分享图片, 请稍后...");
        FileDownloader.registerDownloadStatusListener(new OnSimpleFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                super.onFileDownloadStatusCompleted(downloadFileInfo);
                // The listener ignores downloads of other urls and unregisters itself when its own
                // download completes, so it shares once. Only the completed status is handled.
                if (downloadFileInfo != null && pic.equalsIgnoreCase(downloadFileInfo.getUrl())) {
                    Log.w(TAG, "onFileDownloadStatusCompleted: " + pic + "     " + downloadFileInfo.getFilePath());
                    FileDownloader.unregisterDownloadStatusListener(this);

                    ShareToContact.Request request = new ShareToContact.Request();
                    ArrayList<String> mUri = new ArrayList<>();
                    mUri.add(downloadFileInfo.getFilePath());
                    ImageObject imageObject = new ImageObject();
                    imageObject.mImagePaths = mUri;
                    MediaContent mediaContent = new MediaContent();
                    mediaContent.mMediaObject = imageObject;
                    request.mMediaContent = mediaContent;

                    // The image goes to contacts only when the installed app supports that;
                    // otherwise a toast is shown.
                    if (douyinOpenApi.isAppSupportShareToContacts()) {
                        douyinOpenApi.shareToContacts(request);
                    } else {
                        Toast.makeText(HomeActivity3.this, "当前抖音版本不支持", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }

    private void autoPlayVideo(int postion) {

        // The position argument is not read; the player is taken from the first attached child of
        // rv. Nothing happens if rv has no children or that child has no JC player.
        if (rv == null || rv.getChildAt(0) == null) {
            return;
        }
        View childAt = rv.getChildAt(0);

        final JCVideoPlayerStandard player = childAt.findViewById(R.id.videoplayer);


        if (player != null) {
            player.startVideo();
        }
    }


    private void pausVideo() {

        // Pauses the shared JCMediaManager player when the first attached child holds a JC player.
        // MediaPlayer.pause() throws IllegalStateException in states that do not allow pausing,
        // and that exception is ignored here.
        if (rv == null || rv.getChildAt(0) == null) {
            return;
        }
        View childAt = rv.getChildAt(0);

        final JCVideoPlayerStandard player = childAt.findViewById(R.id.videoplayer);

        if (player != null) {
            try {
                JCMediaManager.instance().mediaPlayer.pause();
            } catch (IllegalStateException ef) {

            }
        }
    }


    /**
     * Fetches pages from 0 up until urlList holds at least 10 items or a page comes back empty.
     * Example: pages of 4 give 4, then 8, then 12 after page 2; page stays at 2, so loadMoreVideo
     * asks for page 3 next.
     */
    private void initdata() {


        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("page", page + "")
                .build();

        Request request = new Request.Builder().url(this.video_list_url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "返回结果: " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("ret") == 200) {
                        List<VideoModel> listtem = JSON.parseArray(jsonObject.getJSONArray("data").toString(), VideoModel.class);
                        if (listtem != null) {
                            // Items are appended on the network thread, and the adapter is told
                            // only on the last step.
                            urlList.addAll(listtem);

                            if (urlList.size() < 10 && listtem.size() != 0) {
                                page++;
                                initdata();
                            } else if (urlList.size() > 0) {
                                // The first item becomes the model and comment id in use before
                                // any page is selected. If urlList is still empty at this point,
                                // neither is set.
                                mPlayingVideoModel = urlList.get(0);
                                aweme_id = urlList.get(0).getAweme_id() + "";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listVideoAdapter.notifyDataSetChanged();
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

    private void initView() {

        hb = findViewById(R.id.hb);
        rv = findViewById(R.id.rv);
        ss = findViewById(R.id.ss);
        hong_bao_tag = findViewById(R.id.hong_bao_tag);
        findViewById(R.id.ss).setOnClickListener(this);
        hongbaoContainer = findViewById(R.id.hongbaoContainer);
        hongbao_progress_bg = findViewById(R.id.hongbao_progress_bg);
        hongbao_lingqu_iv = findViewById(R.id.hongbao_lingqu_iv);
        hongbao_lingqu_iv.setOnClickListener(this);

        // The vertical ViewPagerLayoutManager reports init, release and selection events to the
        // listener installed in setlistener.
        linearLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // Up to five detached item views are kept so they can be reused without rebinding.
        rv.setItemViewCacheSize(5);
        listVideoAdapter = new ListVideoAdapter(urlList, this);
        rv.requestDisallowInterceptTouchEvent(false);
        rv.setAdapter(listVideoAdapter);

        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkfileCount();
            }
        }, 10 * 60 * 1000);

    }

    private void checkfileCount() {
    }


    /**
     * Loads app settings with an empty form. The video block sets ad_show, ad_num and tk_title on
     * MyApplication, and the optional book block sets the book ad settings. The optional mp3 block
     * is stored, and its six sound urls are each sent to FileDownloader.
     */
    private void initBaseConfig() {
        String url = "https://server.example/?s=App.Config.Index";

        RequestBody requestBody = new FormBody.Builder().build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "基础配置: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.getInt("ret")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONObject video = data.optJSONObject("video");
                            MyApplication.ad_show = video.optInt("ad_show");
                            MyApplication.ad_num = video.optInt("ad_num");
                            MyApplication.tk_title = video.optString("tk_title");

                            JSONObject book = data.optJSONObject("book");
                            if (book != null) {
                                MyApplication.book_ad_show = book.optInt("ad_show");
                                MyApplication.book_ad_num = book.optInt("ad_num");
                                MyApplication.book_minute = book.optString("minute");
                                Log.w(TAG, "onResponse:  book_ad_show: " + MyApplication.book_ad_show + "   book_ad_num: " + MyApplication.book_ad_num);
                            }

                            JSONObject mp3 = data.optJSONObject("mp3");
                            if (mp3 != null) {
                                MyApplication.mp3 = mp3;
                                String gold = mp3.optString("gold");
                                String hongbao = mp3.optString("hongbao");
                                String choujiang = mp3.optString("choujiang");
                                String golddz = mp3.optString("golddz");
                                String moneydz = mp3.optString("moneydz");
                                String signhbdz = mp3.optString("signhbdz");
                                List<String> list = new ArrayList<>();
                                list.add(gold);
                                list.add(hongbao);
                                list.add(choujiang);
                                list.add(golddz);
                                list.add(moneydz);
                                list.add(signhbdz);

                                for (String url : list) {
                                    FileDownloader.start(url);
                                }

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
     * 返回键显示底部tab
     */
    @Override
    public void onBackPressed() {
        // While the home tab is hidden, back shows it again and rebinds instead of leaving.
        if (!HomeActivity.isHomeTabShowing) {
            EventBus.getDefault().post(new EventHideHomeTab(true));
            listVideoAdapter.notifyDataSetChanged();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // TABTAG is set before super.onResume(). Each resume then continues Jzvd playback,
        // refreshes the gift data and rebinds; it also reloads the ring state unless RdVideo_ST
        // has already succeeded.
        HomeActivity.TABTAG = 3;
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        loadHongBaoData(true);
        if (listVideoAdapter != null) {
            listVideoAdapter.notifyDataSetChanged();
        }

        if (!isLoadKanShiPingHongBao) {
            loadKanHongBaoZhuanJinBi();
        }
    }

    private void loadKanHongBaoZhuanJinBi() {
        // Reads the ring state. Status "2" cancels the ring and hides its views, "0" starts a
        // ring, and "1" shows the claim button. Any other value leaves the views as they are,
        // though the fields are still updated.
        String url = "https://server.example/?s=App.Gift.RdVideo_ST";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isLoadKanShiPingHongBao = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse33: 看视频 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (200 == jsonObject.optInt("ret")) {
                        isLoadKanShiPingHongBao = true;
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            status = data.optString("status");
                            min_token = data.optString("min_token");
                            // Missing keys turn ringSeconds and idlePauseSeconds into "". The ring
                            // then falls back to 60 s and the idle pause to 150 s.
                            ringSeconds = data.optString("second");
                            idlePauseSeconds = data.optString("second2");
                            Log.w(TAG, "onResponse: " + min_token + "      second: " + ringSeconds);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ("2".equalsIgnoreCase(status)) {
                                        if (animator != null) {
                                            animator.cancel();
                                        }
                                        hongbaoContainer.setVisibility(View.INVISIBLE);
                                        hongbao_lingqu_iv.setVisibility(View.INVISIBLE);
                                        hong_bao_tag.setVisibility(View.INVISIBLE);
                                    } else if ("0".equalsIgnoreCase(status)) {
                                        initProgress();
                                    } else if ("1".equalsIgnoreCase(status)) {
                                        Log.w(TAG, "run:   status  " + status);
                                        hongbao_lingqu_iv.setVisibility(View.VISIBLE);
                                        hong_bao_tag.setVisibility(View.VISIBLE);
                                        hongbaoContainer.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        // Pauses Jzvd playback so that goOnPlayOnResume can continue it, then releases all JC
        // players; any exception from that release is ignored.
        JzvdStd.goOnPlayOnPause();

        try {
            JCVideoPlayer.releaseAllVideos();
        } catch (Exception efsdfE) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the EventBus and receiver registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ss:

                // ss needs a token. With one, it fetches and shows the gift dialog and hides the
                // reminder shown in onCreate.
                if (TextUtils.isEmpty(HttpBase.token)) {
                    EventBus.getDefault().post(new LoginDialogEvent());
                    return;
                }
                loadHongBaoDataAndShow();
                findViewById(R.id.jiang_tixing).setVisibility(View.GONE);
                break;

            case R.id.hongbao_lingqu_iv:
                lingqujinbi();
                break;
        }
    }

    /**
     * Parses Gift.Index the same way as loadHongBaoData, but always shows the dialog. The dialog
     * is built with DialogActivity3 if missing, refreshed with user, and the video is paused
     * behind it.
     */
    private void loadHongBaoDataAndShow() {
        String url = "https://server.example/?s=App.Gift.Index";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "红包数据: " + result);
                if (!result.startsWith("{")) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    user = data.optJSONObject("user");
                    gift = data.optJSONObject("gift");

                    if (gift == null) {
                        return;
                    }

                    JSONObject meirixj = gift.optJSONObject("meirixj");
                    JSONObject meirijb = gift.optJSONObject("meirijb");
                    JSONObject readxj = gift.optJSONObject("readxj");
                    JSONObject videojb = gift.optJSONObject("videojb");
                    JSONObject choujing = gift.optJSONObject("choujing");
                    signhb = gift.optJSONObject("signhb");
                    JSONObject readtk = gift.optJSONObject("readtk");
                    JSONObject sharexj = gift.optJSONObject("sharexj");
                    List<JSONObject> list = new ArrayList<>();
                    if (meirixj != null) {
                        list.add(meirixj);
                    }
                    if (meirijb != null) {
                        list.add(meirijb);
                    }
                    if (readxj != null) {
                        list.add(readxj);
                    }
                    if (videojb != null) {
                        list.add(videojb);
                    }
                    if (choujing != null) {
                        list.add(choujing);
                    }
                    if (signhb != null) {
                        list.add(signhb);
                    }
                    if (readtk != null) {
                        list.add(readtk);
                    }
                    if (sharexj != null) {
                        list.add(sharexj);
                    }

                    if (data != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hongBaoDialog == null) {
                                    hongBaoDialog = new HongBaoDialog(HomeActivity3.this, R.style.DialogActivity3, list, user);
                                }
                                hongBaoDialog.refresh(user);
                                hongBaoDialog.show();
                                // Dialog keeps a single dismiss listener, so this one replaces the
                                // logging listener from loadHongBaoData.
                                hongBaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                    }
                                });

                                pausVideo();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Claims the reward. data status 2 means it was granted. If nextRdVideo is present, it
     * supplies a new min_token and ringSeconds, and the ring is started again.
     */
    private void lingqujinbi() {
        String url = "https://server.example/?s=App.Gift.RdVideo_Receive";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse:  领红包结果  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (200 == jsonObject.optInt("ret")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && 2 == data.optInt("status")) {
                            JSONObject nextRdVideo = data.optJSONObject("nextRdVideo");
                            int gold = data.optInt("gold");
                            // On the UI thread the amount is shown with a plus sign, so gold 50
                            // reads "+50", and the success animation plays.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView) findViewById(R.id.gold)).setText("+" + gold);
                                    showSuccessAnima(findViewById(R.id.success_container));
                                    if (nextRdVideo != null) {
                                        MediaPlayerUtils.play("gold1");
                                        min_token = nextRdVideo.optString("min_token");
                                        // The new second value is stored, but initProgress reuses
                                        // the animator from its first call, so the next ring keeps
                                        // that first duration.
                                        ringSeconds = nextRdVideo.optString("second");
                                        isCanSeeNext = true;
                                        initProgress();
                                    } else {
                                        isCanSeeNext = false;
                                    }
                                }
                            });


                            Log.w(TAG, "onResponse: 领取成功");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Loads the float animation once. fillAfter keeps the container at the animation's last frame.
     */
    private void showSuccessAnima(View container) {

        if (animation == null) {
            animation = AnimationUtils.loadAnimation(this, R.anim.piao_fu_anim2);
            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        // The container appears at once and the animation starts three seconds later; a null
        // container is skipped.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.startAnimation(animation);
                }
            }, 3 * 1000);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2 s after the last counted one is a first press, and a press
        // within 2 s finishes the activity. Example: presses at 0 and 1 500 ms finish it, but a
        // press at 2 500 ms counts as a first press again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) >= 2000) {
                Log.w("exitdialog", "onKeyDown: 1111_1");
                exitTime = System.currentTimeMillis();
                if (LoginManager.isLogin()) {
                    // For a logged-in user with try-read data, first presses alternate. One shows
                    // ShiDuDialog and sets the flag; the next clears the flag and posts a sticky
                    // SwithTabEvent(1). A user who is not logged in always gets the tab switch.
                    if (MyApplication.isVideoShowShiDuDialog == false & MyApplication.isTryReadHasData == true) {
                        MyApplication.isVideoShowShiDuDialog = true;
                        ShiDuDialog shiDuDialog = new ShiDuDialog(HomeActivity3.this, R.style.DialogActivity3);
                        shiDuDialog.show();
                    } else {
                        MyApplication.isVideoShowShiDuDialog = false;
                        EventBus.getDefault().postSticky(new SwithTabEvent(1));
                    }
                } else {
                    MyApplication.isVideoShowShiDuDialog = false;
                    EventBus.getDefault().postSticky(new SwithTabEvent(1));
                }
            } else {
                finish();

            }
            // The back key-down is consumed here, so super.onKeyDown is not called for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
