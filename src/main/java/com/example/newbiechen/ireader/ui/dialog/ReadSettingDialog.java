/*
 * Bottom settings panel at full width. onCreate loads the stored values into the widgets before
 * any listener is attached. Brightness changes go both to the activity window through
 * BrightnessUtils and to ReadSettingManager. Text-size clicks pass through changeTextSize, which
 * checks the bounds, updates the label and hands the size to the PageLoader, while mTextSize keeps
 * the current value between clicks.
 */
package com.example.newbiechen.ireader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brireren.dubu.R;
import com.example.newbiechen.ireader.model.local.ReadSettingManager;
import com.example.newbiechen.ireader.ui.activity.MoreSettingActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.utils.BrightnessUtils;
import com.example.newbiechen.ireader.widget.page.PageLoader;

/**
 * The reader's settings panel at the bottom of the screen: brightness (or following the system)
 * and text size, kept by ReadSettingManager; "更多设置" opens MoreSettingActivity for
 * ReadActivity.REQUEST_MORE_SETTING.
 */
public class ReadSettingDialog extends Dialog {
    private static final String TAG = "ReadSettingDialog";

    /**
     * Needed to change this activity's window brightness and to receive the result from
     * MoreSettingActivity.
     */
    private final Activity mActivity;
    private final PageLoader mPageLoader;
    private final ReadSettingManager mSettingManager;

    private SeekBar mSbBrightness;
    private CheckBox mCbBrightnessAuto;
    private TextView mTvFontMinus;
    private TextView mTvFont;
    private TextView mTvFontPlus;
    private TextView mTvMore;

    /**
     * Plus and minus step from this value, not from the label text.
     */
    private int mTextSize;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        mActivity = activity;
        mPageLoader = pageLoader;
        mSettingManager = ReadSettingManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        setUpWindow();

        mSbBrightness = findViewById(R.id.read_setting_sb_brightness);
        mCbBrightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        mTvFontMinus = findViewById(R.id.read_setting_tv_font_minus);
        mTvFont = findViewById(R.id.read_setting_tv_font);
        mTvFontPlus = findViewById(R.id.read_setting_tv_font_plus);
        mTvMore = findViewById(R.id.read_setting_tv_more);

        mTextSize = mSettingManager.getTextSize();
        // The bar covers 0 to 255.
        mSbBrightness.setMax(255);
        mSbBrightness.setProgress(mSettingManager.getBrightness());
        mCbBrightnessAuto.setChecked(mSettingManager.isBrightnessAuto());
        mTvFont.setText(String.valueOf(mTextSize));
        // Listeners are attached last, so setting the starting values above changes no brightness.
        initClick();
    }

    private void setUpWindow() {
        Window window = getWindow();
        // With no window the dialog keeps its default placement.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initClick() {
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Moving the bar stops following the system.
                mCbBrightnessAuto.setChecked(false);
                // Brightness is applied only when the finger lifts, since onProgressChanged does
                // nothing. If the box was checked, unchecking it above already ran its listener,
                // which applied the bar value and stored auto as off.
                BrightnessUtils.setBrightness(mActivity, seekBar.getProgress());
                mSettingManager.setBrightness(seekBar.getProgress());
            }
        });
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked hands brightness back to the system default; unchecked applies the bar's
            // value again, so the manual level returns.
            if (isChecked) {
                BrightnessUtils.setDefaultBrightness(mActivity);
            } else {
                BrightnessUtils.setBrightness(mActivity, mSbBrightness.getProgress());
            }
            mSettingManager.setAutoBrightness(isChecked);
        });
        // Both buttons step by one; changeTextSize rejects values out of range.
        mTvFontMinus.setOnClickListener(v -> changeTextSize(mTextSize - 1));
        mTvFontPlus.setOnClickListener(v -> changeTextSize(mTextSize + 1));
        mTvMore.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MoreSettingActivity.class);
            // Started from mActivity so the result reaches the owning activity; the dialog closes
            // afterwards.
            mActivity.startActivityForResult(intent, ReadActivity.REQUEST_MORE_SETTING);
            dismiss();
        });
    }

    private void changeTextSize(int textSize) {
        // Example: at MAX_TEXT_SIZE a plus click asks for MAX_TEXT_SIZE + 1, which returns here,
        // so mTextSize, the label and the loader all stay as they were.
        if (textSize < ReadSettingManager.MIN_TEXT_SIZE || textSize > ReadSettingManager.MAX_TEXT_SIZE) {
            return;
        }
        mTextSize = textSize;
        mTvFont.setText(String.valueOf(textSize));
        // The page loader gets the new size at once, on every accepted click.
        mPageLoader.setTextSize(textSize);
    }

    /**
     * Whether the brightness follows the system's.
     */
    public boolean isBrightFollowSystem() {
        // Before onCreate the checkbox is null, so the stored setting answers.
        if (mCbBrightnessAuto == null) {
            return mSettingManager.isBrightnessAuto();
        }
        return mCbBrightnessAuto.isChecked();
    }
}
