/*
 * Reads and writes each reader setting as one SharedPreUtils entry under its own key, and every
 * getter has a default for when nothing is stored. No value is cached here: each getter asks
 * SharedPreUtils again, so a change made through a setter shows in the next read. The script
 * conversion entry is shared with StringUtils through that class's key.
 */
package com.example.newbiechen.ireader.model.local;

import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.StringUtils;

/**
 * The reader's settings, kept in SharedPreUtils: night mode, full screen, brightness (0 to 255, or
 * following the system), volume-key paging, text size in sp and the script conversion.
 */
public class ReadSettingManager {
    /**
     * Bounds for the text size. getTextSize and setTextSize do not clamp to them, so a stored 40
     * is returned as 40.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int MIN_TEXT_SIZE = 12;
    public static final int MAX_TEXT_SIZE = 36;

    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";

    private static volatile ReadSettingManager sInstance;

    private ReadSettingManager() {
    }

    /**
     * Double-checked locking: the volatile field means a thread that sees it non-null also sees
     * the finished instance, and the lock keeps two threads from each creating one.
     */
    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    private SharedPreUtils prefs() {
        return SharedPreUtils.getInstance();
    }

    public boolean isNightMode() {
        return prefs().getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        prefs().putBoolean(SHARED_READ_NIGHT_MODE, isNight);
    }

    public boolean isFullScreen() {
        return prefs().getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean isFullScreen) {
        prefs().putBoolean(SHARED_READ_FULL_SCREEN, isFullScreen);
    }

    public boolean isBrightnessAuto() {
        return prefs().getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, false);
    }

    public void setAutoBrightness(boolean isAuto) {
        prefs().putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, isAuto);
    }

    /**
     * Returns 100 when nothing is stored. The setter stores any int, so a value outside 0 to 255
     * comes back unchanged.
     */
    public int getBrightness() {
        return prefs().getInt(SHARED_READ_BRIGHTNESS, 100);
    }

    public void setBrightness(int progress) {
        prefs().putInt(SHARED_READ_BRIGHTNESS, progress);
    }

    public boolean isVolumeTurnPage() {
        return prefs().getBoolean(SHARED_READ_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean isTurn) {
        prefs().putBoolean(SHARED_READ_VOLUME_TURN_PAGE, isTurn);
    }

    public int getTextSize() {
        return prefs().getInt(SHARED_READ_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        prefs().putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    /**
     * 0 none, 1 traditional to simplified, 2 simplified to traditional (read by StringUtils).
     */
    public int getConvertType() {
        // Stored under StringUtils' key rather than one of the keys above, so both classes read
        // one entry. Returns 0, no conversion, when nothing is stored.
        return prefs().getInt(StringUtils.SHARED_CONVERT_TYPE, 0);
    }

    public void setConvertType(int convertType) {
        prefs().putInt(StringUtils.SHARED_CONVERT_TYPE, convertType);
    }
}
