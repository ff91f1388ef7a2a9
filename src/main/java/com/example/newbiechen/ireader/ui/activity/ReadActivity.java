/*
 * Runs the full-screen reader for one book: it opens a book, pages through its chapters with a
 * PageLoader and gets the catalogue and chapter text back through ReadContract presenter
 * callbacks. It also locks paid VIP chapters behind a buy or top-up flow, puts native express ads
 * between page turns, and starts trial-reading countdowns that claim a reward. It saves reading
 * history and, on exit, may offer an add-to-shelf prompt or one of several promotion dialogs. The
 * static start methods pack the book and a position into the intent, and initData decodes them,
 * falling back to push payloads. initWidget builds the PageLoader that initClick, the presenter
 * callbacks and the Handler all use. Static flags on MyApplication carry state across reader
 * sessions and are reset in onDestroy.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.ChapterInfoBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.example.newbiechen.ireader.model.bean.ShareBean;
import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.example.newbiechen.ireader.model.bean.packages.WelfareSharePackage;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.model.local.ReadSettingManager;
import com.example.newbiechen.ireader.presenter.ReadPresenter;
import com.example.newbiechen.ireader.presenter.contract.ReadContract;
import com.example.newbiechen.ireader.ui.adapter.CategoryAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.ui.dialog.AddBookshelfDialog;
import com.example.newbiechen.ireader.ui.dialog.PaySelectDialog;
import com.example.newbiechen.ireader.ui.dialog.ReadSettingDialog;
import com.example.newbiechen.ireader.utils.BrightnessUtils;
import com.example.newbiechen.ireader.utils.LogUtils;
import com.example.newbiechen.ireader.utils.RxUtils;
import com.example.newbiechen.ireader.utils.ScreenUtils;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.StringUtils;
import com.example.newbiechen.ireader.utils.SystemBarUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.RechargeDialog;
import com.example.newbiechen.ireader.widget.page.PageLoader;
import com.example.newbiechen.ireader.widget.page.PageView;
import com.example.newbiechen.ireader.widget.page.TxtChapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brireren.dubu.R;
import com.brireren.lotuspond.activity.UserWelfareActivity;
import com.brireren.lotuspond.evnet.FinishReadActEvent;
import com.brireren.lotuspond.evnet.ShowReadLoginEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserInfo;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.PayManager;
import com.brireren.lotuspond.utils.ShareManager;
import com.brireren.lotuspond.widget.HomeQianDaoDialog;
import com.brireren.lotuspond.widget.HomeShiPinDialog;
import com.brireren.lotuspond.widget.ShiDuDialog;
import com.brireren.lotuspond.widget.WidgetProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View half of ReadContract: it asks the presenter for work, and the results come back
 * through the finish*, show*, buyChapterSuccess and errorChapter callbacks further down.
 */
public class ReadActivity extends BaseMVPActivity<ReadContract.Presenter> implements ReadContract.View {
    /**
     * Written here only by checkPushData, once a book id has been recovered from push data; being
     * static, it outlives this activity instance.
     */
    public static String bookId = "";
    /**
     * Read in initData to hide the comment entry; this class never writes it.
     */
    public static boolean isFromML = false;
    private static final String TAG = "ReadActivity";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_CHAPTER_POS = "extra_chapter_pos";
    public static final String EXTRA_SDTOKEN = "extra_sdtoken";
    public static final String EXTRA_SDTIME = "extra_sdtime";
    /**
     * Request code that onActivityResult checks before re-reading the full-screen setting and
     * re-laying out the bottom menu.
     */
    public static final int REQUEST_MORE_SETTING = 1;

    /**
     * What-codes for mHandler: scroll the catalogue to the current chapter, reopen the current
     * chapter, or toast a reading-reward message.
     */
    private final static int WHAT_CATEGORY = 1;
    private final static int WHAT_CHAPTER = 2;
    private static final int WHAT_WELFARE = 3;

    // 系统亮度 URI
    private final Uri BRIGHTNESS_MODE_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    /**
     * The brightness observer compares each changed URI against these three fields to decide how
     * to react, so they are built once per instance.
     */
    private final Uri BRIGHTNESS_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    /**
     * This setting is looked up by its raw key name rather than through a Settings.System
     * constant.
     */
    private final Uri BRIGHTNESS_ADJ_URI =
            Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Trial-reading length in seconds, taken from EXTRA_SDTIME with a default of 0;
     * checkTrialReading multiplies it by 1000 to get the countdown in milliseconds.
     */
    private int sdtime;
    /**
     * A non-empty trial token puts the screen in trial mode: showCategory then skips caching
     * chapters and deletes the local copy of the book, and the token is passed on to every chapter
     * load and recharge request.
     */
    private String sdtoken;
    /**
     * showAd shows ads only while this is 0; UserInfo() refreshes it on every resume. initData
     * reads the same preference into a local variable with the same name, not into this field.
     */
    private int is_pay = 0;

    @BindView(R.id.ad_layout)
    RelativeLayout ad_layout;
    @BindView(R.id.ad_title)
    TextView ad_title;
    @BindView(R.id.ad_btn)
    ImageView ad_btn;
    @BindView(R.id.main_container)
    RelativeLayout main_container;
    @BindView(R.id.express_container2)
    RelativeLayout mExpressContainer;
    @BindView(R.id.loading)
    ProgressBar loading;
    /**
     * Zero-based index of the chapter to open. EXTRA_CHAPTER_POS is one-based and initData
     * subtracts one from it, while book_chapter_pos is already zero-based and replaces the value
     * as it is.
     */
    private int chapterPos = 0;
    /**
     * Parsed from book_page_pos in initData.
     */
    private int pagePos = 0;
    /**
     * Holds every trial countdown that has been started so onDestroy can cancel them all; a
     * chapter change adds a new timer without stopping the earlier ones.
     */
    private List<CountTimer> countTimerList = new ArrayList<CountTimer>();
    @BindView(R.id.unlockButton)
    Button unlockButton;
    @BindView(R.id.rechargeTipText)
    TextView rechargeTipText;
    @BindView(R.id.vipLockLayout)
    LinearLayout vipLockLayout;
    @BindView(R.id.autoLockCheckBox)
    CheckBox autoLockCheckBox;
    @BindView(R.id.chapterCurrencyText)
    TextView chapterCurrencyText;
    @BindView(R.id.bookCurrencyText)
    TextView bookCurrencyText;
    @BindView(R.id.moreImage)
    ImageView moreImage;
    @BindView(R.id.commentImage)
    ImageView commentImage;
    @BindView(R.id.commentNumText)
    TextView commentNumText;
    /**
     * Chapter info keyed by chapter id, filled by finishChapter; onChapterChange looks the current
     * chapter up here to decide whether to start a trial timer, so a chapter whose content has not
     * yet arrived gets no timer.
     */
    private Map<String, ChapterInfoBean> chapterMap = new HashMap<>();
    /**
     * Coin balance kept as a string and parsed with Double.parseDouble wherever it is compared
     * with a chapter's price; finishUserInfo replaces it.
     */
    private String balance = "0.0";
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;

    /**
     * Only logs; no error is shown to the user.
     */
    @Override
    public void showError(String... msg) {
        Log.w(TAG, "showError:  " + msg);
    }

    @Override
    public void complete() {

    }

    PayManager payManager;
    private RechargeTypeBean rechargeTypeData;
    /**
     * Set in onChapterChange for a VIP chapter just before getUserInfo is requested, and consumed
     * by finishUserInfo, which passes it to refreshVipSale.
     */
    private ChapterInfoBean.SimpleChapterInfo currChapterInfo;
    /**
     * The catalogue entry for the chapter on screen; buyChapterSuccess reloads exactly this
     * chapter after a purchase.
     */
    private TxtChapter currTxtChapter;
    TTAdNative mTTAdNative;
    SharedPreferences sharedPreferences;
    /**
     * Taken from the intent's CollBookBean, or from push data when that is empty; every presenter
     * call is keyed by it.
     */
    private String mBookId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity Context start the reader.
     */
    public static Intent getStartIntent(Context context, CollBookBean collBook, boolean isCollected) {
        Intent intent = new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_IS_COLLECTED, isCollected)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Both positions travel as strings and initData treats them as zero-based, so 3 and 0 open the
     * fourth chapter at its first page.
     */
    public static Intent getStartIntent(Context context, CollBookBean collBook, boolean isCollected, String book_chapter_pos, String book_page_pos) {
        Intent intent = new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_IS_COLLECTED, isCollected)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .putExtra("book_chapter_pos", book_chapter_pos)
                .putExtra("book_page_pos", book_page_pos)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, CollBookBean collBook, boolean isCollected) {
        if (context == null || collBook == null) {
            return;
        }
        context.startActivity(getStartIntent(context, collBook, isCollected));
    }

    public static void startActivity(Context context, CollBookBean collBook, boolean isCollected, String book_chapter_pos, String book_page_pos) {
        if (context == null || collBook == null) {
            return;
        }
        context.startActivity(getStartIntent(context, collBook, isCollected, book_chapter_pos, book_page_pos));
    }

    /**
     * Serialises the history entry to JSON under the HistoryBook extra; unlike the other
     * overloads, it does not return early on a null context.
     */
    public static void startActivity(Context context, HistoryBook historyBook) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("HistoryBook", JSON.toJSONString(historyBook));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Takes a zero-based chapter index and stores it one-based, because initData subtracts one
     * again: chapterPos 4 becomes "5" and then 4.
     */
    public static void startActivity(Context context, CollBookBean collBook, int chapterPos) {
        if (context == null || collBook == null) {
            return;
        }
        context.startActivity(getStartIntent(context, collBook, false)
                .putExtra(EXTRA_CHAPTER_POS, String.valueOf(chapterPos + 1)));
    }

    //试读
    public static void startActivityTrialReading(Context context, String bookId, String sortId, String sdtoken, int sdtime) {
        // Returns early on a null context or book id. sortId is one-based: subtracting one and
        // adding it back leaves the same number, so "7" is sent as "7" and opens index 6, while an
        // unparsable sortId leaves 0 and sends "1", the first chapter.
        if (context == null || bookId == null) {
            return;
        }
        CollBookBean collBook = new CollBookBean();
        collBook.set_id(bookId);
        int chapterPos = 0;
        try {
            chapterPos = Integer.parseInt(sortId) - 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        context.startActivity(getStartIntent(context, collBook, false)
                .putExtra(EXTRA_CHAPTER_POS, String.valueOf(chapterPos + 1))
                .putExtra(EXTRA_SDTIME, sdtime)
                .putExtra(EXTRA_SDTOKEN, sdtoken));
    }

    //进入阅读
    public static void startActivityReading(Context context, String book_id, String next_chapte, String extra_chapter_pos) {
        // The one-based chapter string is forwarded unchanged. next_chapte is also put into its
        // own extra, which initData reports to the server when HttpBase.isFromML is set.
        CollBookBean collBook = new CollBookBean();
        collBook.set_id(book_id);
        collBook.setChapteId(next_chapte);
        Log.w(TAG, "startActivityReading: next_chapte   " + next_chapte);
        collBook.setChapteId(next_chapte);

        int chapterPos = 0;
        try {
            chapterPos = Integer.parseInt(extra_chapter_pos);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_IS_COLLECTED, false);
        intent.putExtra(EXTRA_COLL_BOOK, collBook);
        intent.putExtra("next_chapte", next_chapte);
        intent.putExtra(EXTRA_CHAPTER_POS, extra_chapter_pos);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.read_pv_page)
    PageView mPvPage;
    @BindView(R.id.read_tv_category)
    TextView mTvCategory;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mTvPreChapter;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mSbChapterProgress;
    @BindView(R.id.read_tv_next_chapter)
    TextView mTvNextChapter;
    @BindView(R.id.read_tv_setting)
    TextView mTvSetting;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.read_tv_night_mode)
    TextView mTvNightMode;
    @BindView(R.id.read_tv_page_tip)
    TextView mTvPageTip;
    @BindView(R.id.read_iv_category)
    ListView mLvCategory;

    private CollBookBean mCollBook;

    /**
     * Decides whether chapters are read from the local repository in processLogic, whether the
     * read record is saved in onPause and whether the add-to-shelf prompt appears on back.
     * finishBookInfo and finishToBookShelf update it.
     */
    private boolean isCollected = false;
    private boolean isNightMode = false;
    private boolean isFullScreen = false;
    /**
     * Guards the brightness observer so that onStart and onStop register and unregister it exactly
     * once per pair.
     */
    private boolean isRegistered = false;
    /**
     * Set by buyChapterSuccess so that finishChapter reopens the purchased chapter even when the
     * loader is not in its loading state; the WHAT_CHAPTER handler clears it.
     */
    private boolean needReload = false;
    /*****************ad**************************/
    private int allSee = 0;
    private String book_chapter_pos = "0";
    private String book_page_pos = "0";
    /**
     * Index in adList of the next ad to show; it only grows, and showAd compares it with adList's
     * size to decide when to fetch more.
     */
    private int currentAdPos = 0;

    /*****************view**************************/
    private PageLoader mPageLoader;
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    private ReadSettingDialog mSettingDialog;
    private PowerManager.WakeLock mWakeLock;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Holds only ads whose render succeeded, appended by bindAdListener as each render callback
     * arrives.
     */
    private List<TTNativeExpressAd> adList = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_read;
    }

    @Override
    protected ReadContract.Presenter bindPresenter() {
        return new ReadPresenter();
    }

    /**
     * Order matters here: mBookId comes from the intent bean first, checkPushData fills it only
     * when that is empty, and only then is a placeholder bean created so that it carries the
     * pushed id.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
        payManager = new PayManager(this);

        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        sdtoken = getIntent().getStringExtra(EXTRA_SDTOKEN);
        sdtime = getIntent().getIntExtra(EXTRA_SDTIME, 0);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        isFullScreen = ReadSettingManager.getInstance().isFullScreen();
        if (mCollBook != null) {
            mBookId = mCollBook.get_id();
        }

        Log.w(TAG, "initData: mBookId2 :" + mBookId);
        try {
            // Converts the one-based extra to an index: "3" gives 2 and an empty extra gives 0. A
            // parse failure is swallowed and leaves chapterPos at its current value.
            chapterPos = TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CHAPTER_POS)) ? 0 : Integer.valueOf(getIntent().getStringExtra(EXTRA_CHAPTER_POS)) - 1;
        } catch (Exception e1) {
        }

        book_chapter_pos = getIntent().getStringExtra("book_chapter_pos");
        book_page_pos = getIntent().getStringExtra("book_page_pos");


        Log.w(TAG, "initData: chapterPos: " + chapterPos + "     " + "mBookId: " + mBookId + "   book_chapter_pos: " + book_chapter_pos + "   book_page_pos: " + book_page_pos);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With no id from the intent, push data is the last source; checkPushData may call
        // finish() when it finds no id either.
        if (TextUtils.isEmpty(mBookId)) {
            checkPushData();
        }
        // initWidget returns early on a null book, so this placeholder keeps the page loader and
        // menus buildable for a book known only by id.
        if (mCollBook == null) {
            mCollBook = new CollBookBean();
            mCollBook.set_id(mBookId);
        }
        // A history position overrides the chapter extra. It is zero-based and negative values are
        // clamped to 0, so -2 opens the first chapter.
        if (!TextUtils.isEmpty(book_chapter_pos)) {
            chapterPos = Integer.parseInt(book_chapter_pos);
            if (chapterPos < 0) {
                chapterPos = 0;
            }
        }
        if (!TextUtils.isEmpty(book_page_pos)) {
            pagePos = Integer.parseInt(book_page_pos);
            pagePos = pagePos;
        }
        // An ad preference value of "1" initialises the ad loader; ads are requested only when the
        // stored is_pay is also 0, and loadExpressAd checks MyApplication.book_ad_show as well.
        String book_ad_show = SharedPreUtils.getInstance().getString("book_ad_show", "");
        Log.w(TAG, "initData: book_ad_show:  " + book_ad_show);
        if (book_ad_show.equalsIgnoreCase("1")) {
            initTTSDKConfig();
        }
        int is_pay = SharedPreUtils.getInstance().getInt("is_pay", 0);
        if (is_pay == 0 && book_ad_show.equalsIgnoreCase("1")) {
            loadExpressAd("YOUR_AD_CODE_ID");//native
        }
        // Reports the chapter to the server when HttpBase.isFromML is set; the response is only
        // logged and failures are ignored.
        if (HttpBase.isFromML) {
            String next_chapte = getIntent().getStringExtra("next_chapte");
            Log.w(TAG, "initData:  next_chapte: " + next_chapte);
            MainHttp.NewsSet(mBookId, next_chapte, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.w(TAG, "onSuccess: 静默上传结果  " + response);
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
        if (isFromML) {
            findViewById(R.id.commentLayout).setVisibility(View.INVISIBLE);
        }
        // Opening the detail screen also finishes the reader, so pressing back from the detail
        // screen does not return here.
        findViewById(R.id.todetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity.startActivity(ReadActivity.this, mBookId);
                finish();
            }
        });
        // The comment entry is hidden when the stored open_book_interact value is "0".
        if ("0".equalsIgnoreCase(SharedPreUtils.getInstance().getString("open_book_interact"))) {
            findViewById(R.id.commentLayout).setVisibility(View.INVISIBLE);
        }

        //创建AppWidget
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pinning a widget from inside the app needs API 26, which is why autoCreateWidget is
            // annotated with RequiresApi.
            autoCreateWidget();
        }
        //判断是否可以试读
        judgeShiDu();
    }

    /**
     * Sets MyApplication.isTryReadHasData from whether the server's list is empty; showShiDuDialog
     * reads that flag later. A non-zero code, a failure or a JSON error leaves the flag as it was.
     */
    private void judgeShiDu() {
        MainHttp.SdBook(new ResponseHandler() {

            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 试读:" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        List<SdBookBean> list = JSON.parseArray(jsonObject.optJSONArray("list").toString(), SdBookBean.class);
                        if (list == null || list.size() == 0) {
                            MyApplication.isTryReadHasData = false;
                        } else {
                            MyApplication.isTryReadHasData = true;
                        }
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

    /**
     * Asks the launcher at most once per process to pin the widget: isShowAddIcon is set before
     * the request, and the request is also skipped once the ISAppwidgetExist preference is true.
     * The success broadcast reaches WidgetProvider only if the user confirms the pin.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void autoCreateWidget() {
        if (MyApplication.isShowAddIcon) {
            return;
        }
        if (SharedPreUtils.getInstance().getBoolean("ISAppwidgetExist", false)) {
            return;
        }
        AppWidgetManager appWidgetManager = this.getSystemService(AppWidgetManager.class);
        //该组件就是要添加到桌面上的组件
        ComponentName myProvider = new ComponentName(this, WidgetProvider.class);
        //判断当前Launcher是否支持在应用内请求添加Widget到桌面
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            MyApplication.isShowAddIcon = true;
            //当添加Widget成功时的回调，我们应该定义一个Receiver去接受这个广播
            //当你的Widget添加到Launcher以后，这个Receiver就会收到消息，所有的都不需要再管了
            Intent pinnedWidgetCallbackIntent = new Intent(this, WidgetProvider.class);
            //创建添加成功的回调
            //只有添加成功以后才会执行这里设置的Receiver，如果不成功，不会执行这里设置的Receiver
            PendingIntent successCallback = PendingIntent.getBroadcast(this, 0,
                    pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            //Launcher会弹出一个添加widget到桌面的确认窗口，如果这里传了回调PendingIntent，那么只有添加成功以后才会执行上面设置的回调
            appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);

        }
    }

    /**
     * Without this call mTTAdNative stays null and loadExpressAd returns at once.
     */
    private void initTTSDKConfig() {
        //step1:创建TTAdNative对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //申请部分权限，如read_phone_state，防止获取不了imei时候下载类广告没有填充的问题。
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
    }

    /**
     * Requests up to three express ads at an accepted size of 350 by 350; load errors are ignored.
     * Each loaded batch is handed to bindAdListener, and the ads become usable only after they
     * render.
     */
    private void loadExpressAd(String codeId) {
        if (MyApplication.book_ad_show != 1 || mTTAdNative == null) {
            Log.e(TAG, "小说广告 已关闭");
            return;
        }
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setExpressViewAcceptedSize(350, 350)
                .setAdCount(3) //请求广告数量为1到3条
                .build();
        //step5:请求广告，调用feed广告异步请求接口，加载广告数据，返回广告信息
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                bindAdListener(ads);

            }
        });
    }


    /**
     * Renders every ad in the batch; only successful renders are appended to adList, so the list
     * fills asynchronously in render-completion order. onAdShow hides the spinner that showAd
     * turns on.
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {

        for (TTNativeExpressAd ad : ads) {

            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.w(TAG, "onAdClicked");

                }

                @Override
                public void onAdShow(View view, int type) {
                    loading.setVisibility(View.INVISIBLE);
                    Log.w(TAG, "onAdShow");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.w(TAG, "onRenderFail");
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.w(TAG, "onRenderSuccess");
                    adList.add(ad);
                }

            });
            ad.render();
        }
    }

    /**
     * Looks for a book id in two places: the intent's data URI, whose string form is parsed as
     * JSON, or the JMessageExtra string extra; both read n_extras.book_id. Only the URI path also
     * reads a one-based chapter position, so "5" becomes index 4. Returning early on missing
     * extras skips the finish check below.
     */
    private void checkPushData() {
        Uri data = getIntent().getData();
        Log.w(TAG, "checkPushData: data   " + data);
        if (data != null) {
            Log.w(TAG, "checkPushData: data " + data);
            String extra_chapter_pos = null;
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                JSONObject n_extras = jsonObject.optJSONObject("n_extras");
                if (n_extras != null) {
                    mBookId = n_extras.optString("book_id");
                    extra_chapter_pos = n_extras.optString("extra_chapter_pos");
                    Log.w(TAG, "checkPushData: book_id" + mBookId + "   extra_chapter_pos: " + extra_chapter_pos);
                    findViewById(R.id.commentLayout).setVisibility(View.INVISIBLE);
                    chapterPos = Integer.parseInt(extra_chapter_pos) - 1;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            if (getIntent().getExtras() == null) {
                return;
            }
            String extra = getIntent().getExtras().getString("JMessageExtra");
            Log.w(TAG, "checkPushData: extra: " + extra);
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(extra);
                JSONObject n_extras = jsonObject.optJSONObject("n_extras");
                if (n_extras != null) {
                    mBookId = n_extras.optString("book_id");
                    Log.w(TAG, "checkPushData: book_id" + mBookId);
                    findViewById(R.id.commentLayout).setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mBookId)) {
            finish();
        } else {
            bookId = mBookId;
        }
    }

    /**
     * The title comes from the intent bean and may be null for a placeholder book; the transparent
     * status bar is why initTopMenu pads the top menu.
     */
    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        if (mCollBook != null) {
            toolbar.setTitle(mCollBook.getTitle());
        }
        SystemBarUtils.transparentStatusBar(this);
    }

    /**
     * mPageLoader must exist before the setting dialog and before initClick, which registers
     * listeners on it; with a null book this returns early and leaves it null. The receiver
     * registered here is unregistered in onDestroy, and the wake lock built here is acquired in
     * onResume and released in onPause.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        //给PageView传入配置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT >= 11) {
            // Applies to API levels 11 through 17, where the page view is forced onto a software
            // layer.
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (mCollBook == null) {
            return;
        }
        mPageLoader = mPvPage.getPageLoader(mCollBook);
        //禁止滑动展示DrawerLayout
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //侧边打开后，返回键能够起作用
        mDlSlide.setFocusableInTouchMode(false);

        mSettingDialog = new ReadSettingDialog(this, mPageLoader);

        //设置Adapter
        setUpAdapter();

        //夜间模式按钮的状态
        toggleNightMode();

        //注册电量和时间广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Battery and minute-tick broadcasts keep the page footer's battery and clock current
        // through mReceiver.
        registerReceiver(mReceiver, intentFilter);

        // Applies the saved brightness choice at start-up: the system default when auto is set,
        // otherwise the current screen brightness.
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(this);
        } else {
            BrightnessUtils
                    .setBrightness(this, BrightnessUtils.getScreenBrightness(this));
        }

        // 初始化WakeLock
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");

        // 隐藏系统栏
        mPvPage.post(() -> hideSystemBar());

        //初始化屏幕参数
        initTopMenu();
        // Posting hideSystemBar defers it until the page view has been attached and laid out.
        initBottomMenu();
    }


    //顶部菜单留出状态栏高度
    private void initTopMenu() {
        // Pads the app bar by the status bar height from KitKat on, so the transparent status bar
        // does not cover the menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }

    }

    //全屏时底部菜单留出NavigationBar高度
    private void initBottomMenu() {
        // Also called from onActivityResult whenever the full-screen setting flips, so the bottom
        // menu clears the navigation bar only in full-screen mode.
        if (ReadSettingManager.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d(TAG, "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
    }

    //夜间模式切换
    private void toggleNightMode() {
        // Only updates the button, which names and pictures the mode a tap will switch to; the
        // page loader's own mode is set separately by the click handler.
        if (isNightMode) {
            mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_morning));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_morning);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_night));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_night);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    private void setUpAdapter() {
        mCategoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setFastScrollEnabled(true);
    }

    /**
     * Unregisters before registering so the observer is never attached twice, and swallows any
     * Throwable after logging it; onStart calls this and onStop reverses it.
     */
    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    final ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    cr.registerContentObserver(
                            BRIGHTNESS_MODE_URI, false, mBrightObserver);
                    cr.registerContentObserver(
                            BRIGHTNESS_URI, false, mBrightObserver);
                    cr.registerContentObserver(
                            BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                    isRegistered = true;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "register mBrightObserver error! " + throwable);
        }
    }

    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (isRegistered) {
                    ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    isRegistered = false;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }

    /**
     * Starts a trial countdown only for a logged-in user and a chapter whose info carries a min
     * token. With sdtime 30 the timer runs 30000 ms, ticking every 1000 ms, and then calls
     * welfareReadBook; with sdtime 0 it finishes almost immediately.
     */
    private void checkTrialReading(ChapterInfoBean chapterInfoBean) {
        if (!LoginManager.isLogin()) {
            return;
        }
        if (chapterInfoBean == null || TextUtils.isEmpty(chapterInfoBean.getMinToken())) {
            return;
        }
        Log.w(TAG, "checkTrialReading: 开始试读  ");
        CountTimer countTimer = new CountTimer(sdtime * 1000, 1000, chapterInfoBean.getChapteId(), chapterInfoBean.getMinToken());
        countTimer.start();
        countTimerList.add(countTimer);
    }

    /**
     * Relies on mPageLoader and mSettingDialog, which initWidget creates.
     */
    @Override
    protected void initClick() {
        super.initClick();
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // For a VIP chapter, a logged-in user triggers a local lookup of its price info and
            // then getUserInfo; the balance that returns drives refreshVipSale. A guest gets the
            // login dialog instead. A non-VIP chapter hides the lock panel. Any chapter may also
            // start a trial timer.
            @Override
            public void onChapterChange(int pos) {
                Log.w(TAG, "onChapterChange: " + pos);
                mCategoryAdapter.setChapter(pos);
                currTxtChapter = (TxtChapter) mCategoryAdapter.getItem(pos);
                if (currTxtChapter != null && "1".equals(currTxtChapter.getIsVip())) {
                    if (LoginManager.isLogin()) {
                        ChapterInfoBean.SimpleChapterInfo chapterInfoBean = BookRepository.getInstance().getSimpleChapterInfo(currTxtChapter.getChapteId());
                        if (chapterInfoBean != null) {
                            currChapterInfo = chapterInfoBean;
                            mPresenter.getUserInfo();
                        }
                    } else {
                        LoginManager loginManager = new LoginManager(ReadActivity.this);
                        loginManager.showLoginDialog();
                    }
                } else {
                    vipLockLayout.setVisibility(View.GONE);
                }
                if (currTxtChapter != null) {
                    checkTrialReading(chapterMap.get(currTxtChapter.getChapteId()));
                }
            }

            // Hands the batch to the presenter with the trial token, then posts WHAT_CATEGORY so
            // the catalogue scrolls to the current chapter.
            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                mPresenter.loadChapter(mBookId, requestChapters, sdtoken);

                // 装载章节列表
                mHandler.sendEmptyMessage(WHAT_CATEGORY);

                //隐藏提示
                mTvPageTip.setVisibility(View.GONE);
            }

            // Titles pass through StringUtils.convertCC before the catalogue adapter receives
            // them.
            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                Log.w(TAG, "onCategoryFinish   ");
                for (TxtChapter chapter : chapters) {
                    chapter.setTitle(StringUtils.convertCC(chapter.getTitle(), mPvPage.getContext()));
                }
                mCategoryAdapter.refreshItems(chapters);
            }

            // The seek bar counts pages from 0, so 12 pages give a max of 11 and 0 pages give 0.
            // It is frozen while the chapter is loading or in error, so it cannot seek into a page
            // that does not exist.
            @Override
            public void onPageCountChange(int count) {
                Log.w(TAG, "onPageCountChange   " + count);
                mSbChapterProgress.setMax(Math.max(0, count - 1));
                mSbChapterProgress.setProgress(0);
                // 如果处于加载中或错误状态，那么就冻结使用
                if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING
                        || mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
                    mSbChapterProgress.setEnabled(false);
                } else {
                    mSbChapterProgress.setEnabled(true);
                }
            }

            // Posting keeps the progress update and the history save on the seek bar's thread,
            // after the page change has been handled; history is therefore saved on every page
            // turn.
            @Override
            public void onPageChange(int pos) {
                Log.w(TAG, "onPageChange:   pos: " + pos);
                if (mSbChapterProgress == null) {
                    return;
                }
                mSbChapterProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mSbChapterProgress.setProgress(pos);
                        saveHistory();
                    }
                });
            }
        });
        // Tapping the ad area or the container behind it closes the ad overlay and shows the page
        // again.
        mExpressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPvPage.setVisibility(View.VISIBLE);
                ad_layout.setVisibility(View.GONE);
                ad_title.setVisibility(View.INVISIBLE);
                ad_btn.setVisibility(View.INVISIBLE);
            }
        });
        main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPvPage.setVisibility(View.VISIBLE);
                ad_layout.setVisibility(View.GONE);
                ad_title.setVisibility(View.INVISIBLE);
                ad_btn.setVisibility(View.INVISIBLE);
            }
        });

        // Shows a one-based "current/total" tip while the bottom menu is open: progress 4 with max
        // 11 reads 5/12.
        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    //显示标题
                    mTvPageTip.setText((progress + 1) + "/" + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Jumps only when the chosen page differs from the loader's current page.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pagePos = mSbChapterProgress.getProgress();
                if (pagePos != mPageLoader.getPagePos()) {
                    mPageLoader.skipToPage(pagePos);
                }
                //隐藏提示
                mTvPageTip.setVisibility(View.GONE);
            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !hideReadMenu();
            }

            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public void prePage() {

            }

            // Every forward page turn counts toward the next ad in showAd.
            @Override
            public void nextPage() {
                Log.w(TAG, "nextPage: ");
                showAd();
            }

            @Override
            public void cancel() {

            }
        });
        // A catalogue row's position is the chapter index the loader jumps to.
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mDlSlide.closeDrawer(Gravity.START);
            mPageLoader.skipToChapter(position);
        });

        // The catalogue is scrolled to the current chapter only when it has rows.
        mTvCategory.setOnClickListener((v) -> {
            //将列表定位于当前章节
            if (mCategoryAdapter.getCount() > 0) {
                mLvCategory.setSelection(mPageLoader.getChapterPos());
            }
            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.START);
        });

        mTvSetting.setOnClickListener((v) -> {
            toggleMenu(false);
            mSettingDialog.show();
        });
        // The catalogue highlight follows only when the loader actually moved to another chapter.
        mTvPreChapter.setOnClickListener((v) -> {
            if (mPageLoader.skipPreChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        });
        mTvNextChapter.setOnClickListener((v) -> {
            if (mPageLoader.skipNextChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        });
        // Flips the mode on the page loader first, then updates the button to match.
        mTvNightMode.setOnClickListener((v) -> {
            if (isNightMode) {
                isNightMode = false;
            } else {
                isNightMode = true;
            }
            mPageLoader.setNightMode(isNightMode);
            toggleNightMode();
        });
        // The settings dialog can bring the system bars back, so they are hidden again when it
        // closes.
        mSettingDialog.setOnDismissListener((dialog) -> hideSystemBar());
        // The chapter to unlock travels on the button's tag, which refreshVipSale sets.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockOrRecharge(v);
            }
        });
//        更多
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter for share data; finishBookShare handles login before sharing.
                mPresenter.bookShare(mBookId);
            }
        });
        // Builds a minimal detail bean from the book so the comments screen can show its id, name,
        // author and cover.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollBook != null) {
                    BookDetailBean bookDetailBean = new BookDetailBean();
                    bookDetailBean.setBookId(mCollBook.get_id());
                    bookDetailBean.setBookName(mCollBook.getTitle());
                    bookDetailBean.setAuthor(mCollBook.getAuthor());
                    bookDetailBean.setBookUrl(mCollBook.getCover());
                    CommentsActivity.start(ReadActivity.this, bookDetailBean);
                }

            }
        });
//        广告
        ad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge types are fetched at once for a logged-in user, or after a
                // successful login otherwise.
                LoginManager loginManager = new LoginManager(ReadActivity.this);
                if (LoginManager.isLogin()) {
                    mPresenter.getNovelRechargeTypes();
                } else {
                    loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            mPresenter.getNovelRechargeTypes();
                        }
                    });
                    loginManager.showLoginDialog();
                }
            }
        });

    }

    /**
     * Counts forward page turns in allSee. The threshold is MyApplication.book_ad_num when
     * positive, otherwise 4, and an ad shows only when the counter equals it and is_pay is 0. With
     * 4, turns one to three do nothing and the fourth shows adList[currentAdPos] and resets the
     * counter. When fewer than three rendered ads remain beyond currentAdPos, another batch is
     * requested: with 3 ads and currentAdPos 1, 1 + 3 > 3 triggers it.
     */
    private void showAd() {
        allSee = allSee + 1;
        int num = 4;
        if (MyApplication.book_ad_num > 0) {
            num = MyApplication.book_ad_num;
        }
        Log.w(TAG, "showAd      allSee= " + allSee + "    is_pay: " + is_pay);
        if (allSee > 0 && allSee == num && is_pay == 0) {
            allSee = 0;
            if (adList.size() > 0 && adList.size() > currentAdPos) {
                Log.w(TAG, "显示广告");
                loading.setVisibility(View.VISIBLE);
                mPvPage.setVisibility(View.INVISIBLE);
                ad_layout.setVisibility(View.VISIBLE);
                ad_title.setVisibility(View.VISIBLE);
                ad_btn.setVisibility(View.VISIBLE);
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(adList.get(currentAdPos).getExpressAdView());
                currentAdPos = currentAdPos + 1;
            }
            if (currentAdPos + 3 > adList.size()) {
                Log.w(TAG, "加载下一轮广告");
                loadExpressAd("YOUR_AD_CODE_ID");//native
            }
        }
    }

    /**
     * Compares the balance with the chapter price as doubles: enough coins buy the chapter
     * directly, otherwise recharge types are requested for this book and chapter. A missing tag
     * does nothing, and parse errors are swallowed.
     */
    private void unlockOrRecharge(View v) {
        try {
            ChapterInfoBean.SimpleChapterInfo chapterInfoBean = (ChapterInfoBean.SimpleChapterInfo) v.getTag();
            if (chapterInfoBean != null) {
                double bal = Double.parseDouble(balance);
                double saleprice = Double.parseDouble(chapterInfoBean.getSaleprice());
                if (bal >= saleprice) {
                    mPresenter.buyChapter(chapterInfoBean.getBookId(), chapterInfoBean.getChapteId());
                } else {
                    mPresenter.getRechargeTypes(chapterInfoBean.getBookId(), chapterInfoBean.getChapteId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the lock panel when the chapter is not VIP or when its price string sorts at or below
     * "0". With enough coins and auto-unlock ticked, it buys the chapter without ever showing the
     * panel.
     */
    private void refreshVipSale(ChapterInfoBean.SimpleChapterInfo chapterInfoBean) {
        if (!"1".equals(chapterInfoBean.getIsVip()) || chapterInfoBean.getSaleprice().compareTo("0") <= 0) {
            vipLockLayout.setVisibility(View.GONE);
            return;
        }
        chapterCurrencyText.setText(chapterInfoBean.getSaleprice());
        bookCurrencyText.setText(balance);
        try {
            double bal = Double.parseDouble(balance);
            double saleprice = Double.parseDouble(chapterInfoBean.getSaleprice());
            if (bal >= saleprice) {
                rechargeTipText.setText("书币充足，请解锁！");
                unlockButton.setText("解锁");
                // The tag carries the chapter to unlockOrRecharge() when the button is tapped, so it
                // must be set before the lock layout is shown.
                unlockButton.setTag(chapterInfoBean);
                if (autoLockCheckBox.isChecked()) {
                    mPresenter.buyChapter(chapterInfoBean.getBookId(), chapterInfoBean.getChapteId());
                } else {
                    vipLockLayout.setVisibility(View.VISIBLE);
                }
            } else {
                vipLockLayout.setVisibility(View.VISIBLE);
                rechargeTipText.setText("书币不足，请充值！");
                unlockButton.setText("充值并解锁");
                unlockButton.setTag(chapterInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏阅读界面的菜单显示
     */
    private boolean hideReadMenu() {
        // Always re-hides the system bars first, then closes at most one thing, the top menu
        // before the settings dialog, and reports whether it closed anything.
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        }
        return false;
    }


    /**
     * The navigation bar is shown or hidden as well only in full-screen mode; otherwise it stays
     * as the system left it.
     */
    private void showSystemBar() {
        //显示
        SystemBarUtils.showUnStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    private void hideSystemBar() {
        //隐藏
        SystemBarUtils.hideStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this);
        }
    }

    /**
     * Loads the animations on first use. When closing, it starts the out-animations and then sets
     * the views to GONE; when opening, it makes the views visible before animating them in. The
     * hideStatusBar flag matters only when closing.
     */
    private void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //关闭
            mAblTopMenu.startAnimation(mTopOutAnim);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);

            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.startAnimation(mBottomInAnim);
            showSystemBar();
        }
    }

    /**
     * The top-in animation doubles as the marker that all four have been loaded.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) {
            return;
        }
        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * A collected book reads its chapter list from the local repository through Rx, then asks the
     * server for a newer catalogue only when the book is not local and is flagged for update. An
     * uncollected book fetches both book info and catalogue from the server. The subscription is
     * registered with addDisposable.
     */
    @Override
    protected void processLogic() {
        super.processLogic();
        Log.w(TAG, "isCollected " + isCollected);
        if (isCollected) {
            Disposable disposable = BookRepository.getInstance()
                    .getBookChaptersInRx(mBookId)
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe((bookChapterBeen, throwable) -> {
                        mPageLoader.getCollBook().setBookChapters(bookChapterBeen);
                        mPageLoader.refreshChapterList();
                        // 如果是网络小说并且已经被缓存的,则判断是否需要更新
                        if (mCollBook != null && mCollBook.isUpdate() && !mCollBook.isLocal()) {
                            // 獲取目錄
                            mPresenter.loadCategory(mBookId);
                        }
                        LogUtils.e(throwable);
                    });
            addDisposable(disposable);
        } else {
            mPresenter.loadBookInfo(mBookId);
            mPresenter.loadCategory(mBookId);
        }

        //加载书籍信息
        mPresenter.loadBookInfo(mBookId);
    }


    /**
     * The server's isbookshelf "1" overrides the collected flag from the intent. The
     * HistorySeeModel built here is what saveHistory fills in, so no history is written until this
     * has arrived.
     */
    @Override
    public void finishBookInfo(BookDetailBean bookDetailBean) {
        if (bookDetailBean != null) {
            isCollected = "1".equals(bookDetailBean.getIsbookshelf());
        }
        if (bookDetailBean != null) {
            historySeeModel = new HistorySeeModel();
            historySeeModel.book_title = bookDetailBean.getBookName();
            historySeeModel.book_id = bookDetailBean.getBookId();
            historySeeModel.book_img = bookDetailBean.getBookUrl();
            Log.w(TAG, "onSuccess:  获取书籍详情成功" + historySeeModel);
        }

    }

    @Override
    public void showCategory(List<BookChapterBean> bookChapterBeanList, UserInfoBean userInfoBean) {
        Log.w(TAG, "showCategory  ");

        mPageLoader.getCollBook().setBookChapters(bookChapterBeanList);
        // 刷新章节列表
        mPageLoader.refreshChapterList();
        // 缓存章节目录
        if (mCollBook != null && mCollBook != null && mCollBook.isUpdate() && isCollected) {
            if (TextUtils.isEmpty(sdtoken)) {
                BookRepository.getInstance()
                        .saveBookChaptersWithAsync(bookChapterBeanList);
            }
        }
        if (!TextUtils.isEmpty(sdtoken)) {//试读
            BookRepository.getInstance().deleteBook(mBookId);
        }
        skipChapter();

    }

    /**
     * A negative index is skipped: push data asking for chapter "0" yields -1, so the loader stays
     * where it was.
     */
    private void skipChapter() {
        if (chapterPos >= 0) {
            mPageLoader.skipToChapter(chapterPos);//跳转到chapterPos
        }
    }

    @Override
    public void finishChapter(ChapterInfoBean chapterInfoBean) {
        // 1 表示正在加载
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING || needReload) {
            // The chapter is reopened through the Handler while the loader is waiting for content,
            // or after a purchase set needReload.
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
        mCategoryAdapter.notifyDataSetChanged();
        if (chapterInfoBean != null && !TextUtils.isEmpty(chapterInfoBean.getChapteId())) {
            chapterMap.put(chapterInfoBean.getChapteId(), chapterInfoBean);
        }
    }

    /**
     * A failure is reported to the loader only while it is still waiting, so an error for a
     * background prefetch does not replace a page already on screen.
     */
    @Override
    public void errorChapter() {
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();
        }
    }

    /**
     * Reloads only the current chapter with needReload set, so finishChapter reopens it and the
     * bought content replaces the locked page.
     */
    @Override
    public void buyChapterSuccess(String bookId, String chapterId) {
        vipLockLayout.setVisibility(View.GONE);
        List<TxtChapter> txtChapters = new ArrayList<>();
        txtChapters.add(currTxtChapter);
        needReload = true;
        mPresenter.loadChapter(bookId, txtChapters, sdtoken);
    }

    @Override
    public void finishRechargeTypes(List<RechargeTypeBean> rechargeTypeBeans, String bookId, String chapterId) {
        final RechargeDialog rechargeDialog = new RechargeDialog(this, rechargeTypeBeans, RechargeDialog.CheckType.HOT);
        rechargeDialog.setOnRechargeClickListener(new RechargeDialog.OnRechargeClickListener() {
            @Override
            public void onRechargeClick(View view, RechargeTypeBean rechargeTypeBean) {
                rechargeTypeData = rechargeTypeBean;
                //充值
                PayManager.showPaySelectDialog(ReadActivity.this, new PaySelectDialog.OnPaySelectedListener() {
                    @Override
                    public void onPaySelected(OrderInfoBean.PayType selectedType) {
                        //购买
                        mPresenter.rechargeNovel(selectedType, rechargeTypeBean.getId(), bookId, chapterId, sdtoken);
                    }
                });
            }
        });
        rechargeDialog.show();
    }

    /**
     * After a successful payment the chapter from the same order is bought; cancel and failure
     * leave everything as it was.
     */
    @Override
    public void finishOrderInfo(OrderInfoBean orderInfoBean, String bookId, String chapterId) {
        payManager.setOnPayListener(new PayManager.OnPayListener() {
            @Override
            public void onPaySuccess() {
                mPresenter.buyChapter(bookId, chapterId);
            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayFailure() {

            }
        });
        payManager.sendPay(orderInfoBean);
    }

    /**
     * Exits whether or not the add succeeded; only success changes the collected flag returned to
     * the caller.
     */
    @Override
    public void finishToBookShelf(boolean isSuccess) {
        if (isSuccess) {
            isCollected = true;
        }
        exit();
    }

    /**
     * A toast is posted through the Handler only when the reward's gold is above 0.
     */
    @Override
    public void finishWelfareReadBook(WelfareSharePackage.WelfareShareBean message) {
        Log.w(TAG, "finishWelfareReadBook: 试读请求结果:  " + message);
        if (message != null && message.getGold() > 0) {
            mHandler.obtainMessage(WHAT_WELFARE, message.getMessage()).sendToTarget();
        }
    }

    /**
     * Relies on currChapterInfo having been set by onChapterChange before getUserInfo was
     * requested.
     */
    @Override
    public void finishUserInfo(UserInfoBean bean) {
        balance = bean.getBalance();
        refreshVipSale(currChapterInfo);
    }

    /**
     * Uses the VIP check type and routes the selected payment type to vipPay.
     */
    @Override
    public void finishRechargeTypes(List<RechargeTypeBean> rechargeTypeBeans) {
        final RechargeDialog rechargeDialog = new RechargeDialog(this, rechargeTypeBeans, RechargeDialog.CheckType.VIP);
        rechargeDialog.setOnRechargeClickListener(new RechargeDialog.OnRechargeClickListener() {
            @Override
            public void onRechargeClick(View view, RechargeTypeBean rechargeTypeBean) {
                rechargeTypeData = rechargeTypeBean;
                //充值
                PayManager.showPaySelectDialog(ReadActivity.this, new PaySelectDialog.OnPaySelectedListener() {
                    @Override
                    public void onPaySelected(OrderInfoBean.PayType selectedType) {
                        mPresenter.vipPay(selectedType, rechargeTypeBean.getId());
                    }
                });
            }
        });
        rechargeDialog.show();
    }

    /**
     * After payment succeeds the VIP status is queried; finishQueryVip does nothing with the
     * answer.
     */
    @Override
    public void vipPaySuccess(OrderInfoBean orderInfoBean) {
        payManager.setOnPayListener(new PayManager.OnPayListener() {
            @Override
            public void onPaySuccess() {
                mPresenter.queryVipStatus();
            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayFailure() {

            }
        });
        payManager.sendPay(orderInfoBean);
    }

    @Override
    public void finishQueryVip(UserInfoBean bean) {
    }

    /**
     * Back closes the nearest layer first: the top menu (only outside full-screen; in full-screen
     * it falls through to the exit logic), then the settings dialog, then the catalogue drawer.
     */
    @Override
    public void onBackPressed() {
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //非全屏下才收缩，全屏下直接退出
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
            return;
        }
        // An uncollected book with a loaded chapter list gets the add-to-shelf prompt once per
        // reader session; the flag is set on dismiss and reset in onDestroy. Every other back
        // press goes to showRandomDialog.
        if (!isCollected && mCollBook != null && mCollBook != null
                && mCollBook.getBookChapters() != null && mCollBook.getBookChapters().size() > 0) {
            if (!MyApplication.isReadAddShelfShow) {
                //弹出加入书架提示
                AddBookshelfDialog dialog = new AddBookshelfDialog(this);
                dialog.setOnOkClickListener((view -> mPresenter.addToBookShelf(this, mCollBook)));
                dialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MyApplication.isReadAddShelfShow = true;
                    }
                });
                return;
            } else {
                showRandomDialog();
            }
        } else {
            showRandomDialog();
        }
    }

    /**
     * Shows at most one promotion dialog per reader session, because the flag is set before the
     * dialog and reset in onDestroy, so the next back press finishes the activity. nextInt(4)
     * yields 0 to 3: 0 and 2 give the video dialog, 1 the sign-in dialog, 3 the trial dialog.
     */
    private void showRandomDialog() {
        if (MyApplication.isHasShowRandom) {
            ReadActivity.this.finish();
            return;
        }
        Random random = new Random();
        int random_num = random.nextInt(4);
        MyApplication.isHasShowRandom = true;
        Log.w(TAG, "onBackPressed: random: " + random_num);
        switch (random_num) {
            case 0:  //视频
                showShiPinDialog();
                break;
            case 1://签到
                showQianDaoDialog();
                break;
            case 2://视频
                showShiPinDialog();
                break;
            case 3://试读
                showShiDuDialog();
                break;
            default:
                showQianDaoDialog();
                break;
        }
    }

    /**
     * Falls back to the video dialog when judgeShiDu found no trial books.
     */
    private void showShiDuDialog() {
        if (MyApplication.isTryReadHasData) {
            ShiDuDialog shiDuDialog = new ShiDuDialog(this, R.style.DialogActivity3);
            shiDuDialog.show();
            shiDuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else {
            HomeShiPinDialog dialog = new HomeShiPinDialog(this, R.style.DialogActivity3);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    private void showShiPinDialog() {
        HomeShiPinDialog dialog = new HomeShiPinDialog(this, R.style.DialogActivity3);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * A user who has already signed in today exits straight away instead of seeing the sign-in
     * dialog.
     */
    private void showQianDaoDialog() {
        Log.w(TAG, "showQianDaoDialog: isTodaySign: " + MyApplication.isTodaySign);
        if (MyApplication.isTodaySign) {
            exit();
        } else {
            HomeQianDaoDialog homeQianDaoDialog = new HomeQianDaoDialog(this, R.style.DialogActivity3);
            homeQianDaoDialog.show();
        }
    }

    /**
     * Returns the collected flag to the caller under result_is_collected before finishing.
     */
    private void exit() {
        Intent result = new Intent();
        result.putExtra("result_is_collected", isCollected);

        setResult(RESULT_OK, result);
        super.onBackPressed();
        finish();
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(FinishReadActEvent finishReadActEvent) {
        Log.w(TAG, "onGetMessage: finishReadActEvent");
        ReadActivity.this.finish();
    }

    /**
     * After a successful login the user is sent to the welfare screen and the reader closes.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShowReadLoginEvent showReadLoginEvent) {
        Log.w(TAG, "onGetMessage: showReadLoginEvent");
        LoginManager loginManager = new LoginManager(this);
        loginManager.showLoginDialog();
        loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                UserWelfareActivity.start(getContext());
                ReadActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBrightObserver();
    }

    /**
     * The wake lock taken here is released in onPause. is_pay and today's sign-in state are
     * refreshed on every resume, so ads and the exit dialog follow the latest server state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
        //获取用户信息
        UserInfo();
        //判断是否签到
        judgeTodayisSign();
    }

    /**
     * Can only set MyApplication.isTodaySign to true; nothing here resets it.
     */
    private void judgeTodayisSign() {
        MainHttp.TuijianQiandao(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 判断今日是否签到: " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject list = jsonObject.optJSONObject("list");
                        if (list == null) {
                            return;
                        }

                        JSONObject sign = list.optJSONObject("sign");
                        if (sign != null) {
                            //签到状态0未签到1已签到
                            String status = sign.optString("status");
                            if ("1".equalsIgnoreCase(status)) {
                                Log.w(TAG, "onSuccess: 今日已签到");
                                MyApplication.isTodaySign = true;

                            }
                        }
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

    /**
     * Runs only when HttpBase.token is non-empty; is_pay is stored both in preferences and in the
     * field that showAd reads, and a failure message is shown as text.
     */
    public void UserInfo() {
        if (!HttpBase.token.isEmpty()) {
            MainHttp.UserInfo(new ResponseHandler() {

                @Override
                public void onSuccess(String response) {

                    Log.w(TAG, "response : " + response);

                    UserInfo model = new Gson().fromJson(response, UserInfo.class);
                    if (model == null) {
                        return;
                    }
                    SharedPreUtils.getInstance().putInt("is_pay", model.is_pay);
                    is_pay = model.is_pay;
                }

                @Override
                public void onFailure(String message) {
                    showText(message);
                }
            });
        }
    }

    /**
     * History is saved only while MyApplication.isNeedSaveHistory is set; the loader's own read
     * record is kept only for collected books.
     */
    @Override
    protected void onPause() {
        if (MyApplication.isNeedSaveHistory) {
            saveHistory();
        }
        super.onPause();
        mWakeLock.release();
        if (isCollected) {
            mPageLoader.saveRecord();
        }
    }

    /**
     * A negative chapter index is clamped to 0. Nothing is written before finishBookInfo has
     * created the model or while the chapter list is empty, and a DaoException from the save is
     * swallowed.
     */
    private void saveHistory() {
        try {
            int chapterPos = mPageLoader.getChapterPos();
            int pagePos = mPageLoader.getPagePos();
            if (chapterPos < 0) {
                chapterPos = 0;
            }
            int currentSelected = mCategoryAdapter.getCurrentSelected();
            Log.w(TAG, "saveHistory: 当前章节" + currentSelected);
            //保存阅读历史
            if (historySeeModel != null) {
                historySeeModel.book_chapter_pos = "" + chapterPos;
                historySeeModel.book_page_pos = "" + pagePos;
                // The last-read chapter title is taken from the book's list at the clamped index.
                if (mCollBook.getBookChapterList() == null || mCollBook.getBookChapterList().size() == 0) {
                    return;
                }
                historySeeModel.book_last_chapter_name = mCollBook.getBookChapterList().get(chapterPos).getTitle();
                historySeeModel.book_create_time = System.currentTimeMillis();

                BookRepository.getInstance().saveHistorySee(historySeeModel);
                Log.w(TAG, "保存历史记录 saveHistory   onPause: chapterPos: " + chapterPos + "    pagePos: " + pagePos + " 章节: " + historySeeModel.book_last_chapter_name);
            }
        } catch (DaoException e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    /**
     * Unregisters the listeners, receiver and pending handler messages, closes the book, and
     * cancels every trial timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
        if (payManager != null) {
            payManager.onDestroy();
        }
        mHandler.removeMessages(WHAT_CATEGORY);
        mHandler.removeMessages(WHAT_CHAPTER);

        mPageLoader.closeBook();
        mPageLoader = null;
        for (CountTimer timer : countTimerList) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // Resetting these flags lets the next reader session show its prompts again and save
        // history.
        MyApplication.isHasShowRandom = false;
        MyApplication.isReadAddShelfShow = false;
        MyApplication.isNeedSaveHistory = true;
    }

    /**
     * With volume paging on, the volume keys turn pages and the loader's result decides whether
     * the key is consumed; otherwise they fall through to the normal volume handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToPrePage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToNextPage();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Whatever result comes back, the status bar is hidden again; for the settings request the
     * full-screen flag is re-read and the navigation bar follows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SystemBarUtils.hideStableStatusBar(this);
        switch (requestCode) {
            case REQUEST_MORE_SETTING:
                boolean fullScreen = ReadSettingManager.getInstance().isFullScreen();
                if (isFullScreen != fullScreen) {
                    isFullScreen = fullScreen;
                    //刷新 BottomMenu
                    initBottomMenu();
                }

                if (isFullScreen) {
                    SystemBarUtils.hideStableNavBar(this);
                } else {
                    SystemBarUtils.showStableNavBar(this);
                }
        }
    }

    /************* handler ***********/

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // WHAT_WELFARE carries the reward text in msg.obj; WHAT_CHAPTER opens the loaded
            // chapter and clears needReload.
            switch (msg.what) {
                case WHAT_WELFARE:
                    String message = msg.obj.toString();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message);
                    }
                    break;
                case WHAT_CATEGORY:
                    mLvCategory.setSelection(mPageLoader.getChapterPos());
                    break;
                case WHAT_CHAPTER:
                    mPageLoader.openChapter();
                    needReload = false;
                    break;
            }
        }
    };

    /************* broadcast *********/

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Battery level is read from the raw level extra, defaulting to 0; the time tick
            // arrives once a minute.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };

    /**
     * The single-argument onChange passes a null URI, which matches none of the three fields and
     * falls into the last branch.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Nothing happens unless the settings dialog says brightness follows the system, and
            // changes made by this observer itself are ignored.
            if (selfChange || !mSettingDialog.isBrightFollowSystem()) {
                return;
            }
            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                Log.d(TAG, "亮度模式改变");
            } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为自动模式 值改变");
                BrightnessUtils.setDefaultBrightness(ReadActivity.this);
            } else {
                Log.d(TAG, "亮度调节 其他");
            }
        }
    };

    /**
     * Holds the chapter id and min token that the reward request needs once the countdown ends.
     */
    private class CountTimer extends CountDownTimer {
        String chapterId;
        String minToken;

        public CountTimer(long millisInFuture, long countDownInterval, String chapterId, String minToken) {
            super(millisInFuture, countDownInterval);
            this.chapterId = chapterId;
            this.minToken = minToken;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.d("倒计时：" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            mPresenter.welfareReadBook(chapterId, minToken);
        }
    }

    /**
     * Null until finishBookInfo runs; saveHistory writes nothing while it is null.
     */
    HistorySeeModel historySeeModel = null;

    /**
     * Shares at once for a logged-in user; otherwise the same share runs after a successful login.
     */
    @Override
    public void finishBookShare(List<ShareBean> shareBeans) {
        ShareManager shareManager = new ShareManager(this);

        LoginManager loginManager = new LoginManager(this);
        if (LoginManager.isLogin()) {
            shareManager.share(shareBeans);
        } else {
            loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    shareManager.share(shareBeans);
                }
            });
            loginManager.showLoginDialog();
        }
    }

}
