/*
 * Reads the status-bar and navigation-bar heights in pixels from the platform's own dimension
 * resources, through the application context, so callers need no Activity.
 */
package com.example.newbiechen.ireader.utils;

import android.content.res.Resources;

import com.brireren.lotuspond.http.MyApplication;

public class ScreenUtils {

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    /**
     * A system dimension in px, or 0 when the platform does not declare it.
     */
    private static int getSystemDimen(String name) {
        Resources resources = MyApplication.getContext().getResources();
        // The id is looked up by name in the android package at run time; 0 means there is no such
        // resource.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
