package com.brireren.lotuspond.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.HttpBase;

/**
 * Static helpers shared by the screens: sizes, number and time formatting, channel checks and
 * push tags.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static int tagSequence = 0;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getWidthInPx(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * Counts from 10000 up are shown in 万 (and from 100000000 in 亿) with one decimal, e.g.
     * 12345 gives "1.2万" and 20000 gives "2万"; smaller counts are shown as they are.
     */
    public static String toNumber(int number) {
        if (number >= 100000000) {
            return oneDecimal(number / 100000000f) + "亿";
        }
        if (number >= 10000) {
            return oneDecimal(number / 10000f) + "万";
        }
        return String.valueOf(number);
    }

    private static String oneDecimal(float value) {
        String s = String.format(Locale.CHINA, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into Unix seconds, as text for getTimeStateNew. Text that
     * does not parse comes back unchanged.
     */
    public static String getStringToDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return dateString;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateString);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            Log.w(TAG, "getStringToDate: " + dateString);
            return dateString;
        }
    }

    /**
     * How long ago a time in Unix seconds was: 刚刚, N分钟前, N小时前, N天前 (under 30 days), then
     * the date. Text that is not a number comes back unchanged.
     */
    public static String getTimeStateNew(String seconds) {
        long time;
        try {
            time = Long.parseLong(seconds.trim());
        } catch (RuntimeException e) {
            return seconds;
        }
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400L * 30) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * Adds one push tag for this device (e.g. "usex1", "upay", "ulogin").
     */
    public static void addTag(String tag) {
        Log.w(TAG, "addTag: " + tag);
        JPushInterface.addTags(MyApplication.getContext(), nextTagSequence(), Collections.singleton(tag));
    }

    static synchronized int nextTagSequence() {
        return ++tagSequence;
    }

    /**
     * True when the install came through a Baidu channel (the channel code from the deep link).
     */
    public static boolean isBaiDu() {
        return channel().startsWith("baidu");
    }

    /**
     * True when the install came through a Toutiao (ByteDance) channel.
     */
    public static boolean isTouTiao() {
        return channel().startsWith("toutiao");
    }

    private static String channel() {
        String channel = TextUtils.isEmpty(HttpBase.channel)
                ? PreferenceHelper.getInstance().getSharedString("qudao") : HttpBase.channel;
        return channel == null ? "" : channel.toLowerCase(Locale.US);
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Glide transformation that crops the image to a centred circle.
     */
    public static class CircleTransform extends BitmapTransformation {

        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
