/* Stand-in for the ByteDance AppLog SDK (not served by any registry): records nothing. */
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
    }
}
