/*
 * Each call reads the decor view's current system UI flags and ORs bits in or masks them out, so
 * flags set by other calls survive. The stable hides pair the hide flag with LAYOUT_STABLE and a
 * matching LAYOUT_ flag, so the content already sits under the bar and keeps its size when the bar
 * comes back. transparentStatusBar uses the same layout flags to draw content under a clear status
 * bar.
 */
package com.example.newbiechen.ireader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows and hides the status and navigation bars through the decor view's system UI flags.
 * "Unstable" hides come back on any touch; "stable" ones keep the layout where it is.
 */
public class SystemBarUtils {
    private static final int UNSTABLE_STATUS = View.SYSTEM_UI_FLAG_FULLSCREEN;
    private static final int UNSTABLE_NAV = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Lays the content out as if the bar were absent, so hiding or showing the bar never resizes
     * the page.
     */
    private static final int STABLE_STATUS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    private static final int STABLE_NAV = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    private static final int EXPAND_STATUS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public static void showUnStableStatusBar(Activity activity) {
        clearFlag(activity, UNSTABLE_STATUS);
    }

    public static void showUnStableNavBar(Activity activity) {
        clearFlag(activity, UNSTABLE_NAV);
    }

    public static void hideStableStatusBar(Activity activity) {
        setFlag(activity, STABLE_STATUS);
    }

    public static void hideStableNavBar(Activity activity) {
        setFlag(activity, STABLE_NAV);
    }

    public static void showStableNavBar(Activity activity) {
        // Clearing STABLE_NAV also clears LAYOUT_STABLE, a bit shared with STABLE_STATUS and
        // EXPAND_STATUS, so those lose it too.
        clearFlag(activity, STABLE_NAV);
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        // From Lollipop the window paints the bar backgrounds itself and a transparent colour
        // shows the content beneath; older versions only offer the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setFlag(activity, EXPAND_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static void setFlag(Activity activity, int flag) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
    }

    private static void clearFlag(Activity activity, int flag) {
        View decorView = activity.getWindow().getDecorView();
        // The complement removes just these bits: clearing FULLSCREEN leaves HIDE_NAVIGATION set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flag);
    }
}
