package com.brireren.lotuspond.utils;

import java.util.Locale;

public class TimeTools {

    /**
     * Remaining time as HH:mm:ss, e.g. 3723000 ms gives "01:02:03"; hours are not wrapped at 24.
     */
    public static String getCountTimeByLong(long millisUntilFinished) {
        long total = Math.max(0, millisUntilFinished / 1000);
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long seconds = total % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
