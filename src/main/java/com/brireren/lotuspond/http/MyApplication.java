/*
 * Holds process-wide state: the Application instance, a shared OkHttpClient, two media players,
 * feature flags and the registries of open activities. okHttpClient is built when the class loads,
 * before onCreate. onCreate then sets the instance, prepares the video cache directory, starts
 * LitePal and FileDownloader, and records whether this is the day's first launch. When a backend
 * URL is configured, every request of that client has its scheme, host and port replaced.
 */
package com.brireren.lotuspond.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.belreno.PreloadManager;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The Application: process-wide state shared by the screens. The setting "backend.url" (a system
 * property, or the environment variable BACKEND_URL) points every request of okHttpClient at that
 * base URL, path and query kept; unset, the URLs in the code stand.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * Set in onCreate; getContext returns null before then.
     */
    public static MyApplication sInstance;
    /**
     * Built in the static initializer, so the backend setting is read once when the class first
     * loads.
     */
    public static OkHttpClient okHttpClient = buildClient();

    /** Directory (with a trailing separator) where preloaded videos are cached. */
    public static String HOME_BASE_URL = "";

    /**
     * Created once in onCreate and shared by every screen.
     */
    public static MediaPlayer mediaPlayer;
    public static MediaPlayer overlayPlayer;
    public static JSONObject mp3;

    public static int ad_show;
    public static int ad_num;
    public static String tk_title = "";
    public static String open_ad_show = "";
    public static int book_ad_show;
    public static int book_ad_num;
    public static String book_minute = "";

    public static boolean isTuiJianShow = false;
    public static boolean isVideoShow = false;
    public static boolean isTodaySign = false;
    public static boolean isTryReadHasData = false;
    public static boolean isHomeHasShiDuData = false;
    public static boolean isVideoShowShiDuDialog = false;
    public static boolean isShowAddIcon = false;
    public static boolean isReadAddShelfShow = false;
    public static boolean isHasShowRandom = false;
    public static boolean isNeedSaveHistory = true;
    public static boolean isShouldTkStart = false;
    /**
     * True when the stored day differs from today, including the first launch ever, where the
     * stored default is "".
     */
    public static boolean isTodayFirst = false;

    /**
     * Open activities; addActivity prunes finished or destroyed ones before each add.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static final Map<String, Activity> destoryActivities = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The result of mkdirs is not checked, so the path below is used even if creation failed.
        File videoDir = new File(getCacheDir(), "video");
        videoDir.mkdirs();
        HOME_BASE_URL = videoDir.getAbsolutePath() + File.separator;
        LitePal.initialize(this);
        // Downloads share okHttpClient, so they also pass through the redirect interceptor when
        // one is set.
        FileDownloader.init(this, okHttpClient);
        mediaPlayer = new MediaPlayer();
        overlayPlayer = new MediaPlayer();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Days are compared as yyyy-MM-dd strings, so any launch on a new calendar day flips
        // isTodayFirst to true.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        isTodayFirst = !today.equals(prefs.getString("last_open_day", ""));
        // Storing today right away means only the first onCreate of a day sees isTodayFirst true.
        prefs.edit().putString("last_open_day", today).apply();
    }

    public static Context getContext() {
        return sInstance;
    }

    /** Gives the address to play a video from: its preloaded file once complete, else its URL. */
    public static PreloadManager getProxy(Context context) {
        return PreloadManager.getInstance(context);
    }

    public static void addActivity(Activity activity) {
        // Walks backwards so removing an entry does not shift indices still to be checked. The
        // same activity can be added twice.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.isFinishing() || a.isDestroyed()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /** Keeps one activity under the key; a newer one under the same key finishes the older. */
    public static void addDestoryActivity(Activity activity, String key) {
        // put returns the previous holder of the key. Registering the same activity again does not
        // finish it, and one already finishing is left alone.
        Activity old = destoryActivities.put(key, activity);
        if (old != null && old != activity && !old.isFinishing()) {
            old.finish();
        }
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // The system property wins; the environment variable is only its default.
        String base = System.getProperty("backend.url", System.getenv("BACKEND_URL"));
        // An empty or unparseable value gives null, and then no interceptor is installed.
        final HttpUrl target = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base);
        if (target != null) {
            Log.w(TAG, "every request goes to " + target);
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                    Request request = chain.request();
                    // Only scheme, host and port come from the target. The request's path and
                    // query stay as they are, and any path in the target itself is ignored.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        return builder.build();
    }
}
