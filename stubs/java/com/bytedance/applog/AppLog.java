/* Stand-in for the ByteDance AppLog SDK (not served by any registry): records nothing. */
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {

    private AppLog() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
