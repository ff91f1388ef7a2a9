/*
 * Shows three reading settings and writes each change straight to the shared ReadSettingManager,
 * so there is no separate save step. initData copies the stored volume-key and full-screen flags
 * into fields before initWidget sets the switches from them. Each row click then flips the field,
 * the switch and the stored value together. The convert-type spinner lists CONVERT_TYPES, and its
 * selected position is stored as the convert type.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.brireren.dubu.R;
import com.example.newbiechen.ireader.model.local.ReadSettingManager;
import com.example.newbiechen.ireader.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * More reading settings: page turning with the volume keys, full screen and the conversion between
 * simplified and traditional Chinese. ReadActivity applies full screen on return
 * (REQUEST_MORE_SETTING).
 */
public class MoreSettingActivity extends BaseActivity {
    private static final String TAG = "MoreSettingActivity";
    /**
     * The index is the stored convert type: 0 means no conversion, 1 traditional to simplified, 2
     * simplified to traditional. Reordering this array changes what the stored numbers mean.
     */
    private static final String[] CONVERT_TYPES = {"不转换", "繁体转简体", "简体转繁体"};

    @BindView(R.id.more_setting_rl_volume)
    RelativeLayout mRlVolume;
    @BindView(R.id.more_setting_sc_volume)
    SwitchCompat mScVolume;
    @BindView(R.id.more_setting_rl_full_screen)
    RelativeLayout mRlFullScreen;
    @BindView(R.id.more_setting_sc_full_screen)
    SwitchCompat mScFullScreen;
    @BindView(R.id.more_setting_rl_convert_type)
    RelativeLayout mRlConvertType;
    @BindView(R.id.more_setting_sc_convert_type)
    Spinner mScConvertType;

    private ReadSettingManager mSettingManager;
    /**
     * Cached copies of the flags. The click handlers toggle these rather than reading the
     * switches, so they must stay in step with the switches.
     */
    private boolean isVolumeTurnPage;
    private boolean isFullScreen;

    @Override
    protected int getContentId() {
        return R.layout.activity_more_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSettingManager = ReadSettingManager.getInstance();
        isVolumeTurnPage = mSettingManager.isVolumeTurnPage();
        isFullScreen = mSettingManager.isFullScreen();
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        toolbar.setTitle("阅读设置");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mScVolume.setChecked(isVolumeTurnPage);
        mScFullScreen.setChecked(isFullScreen);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, CONVERT_TYPES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mScConvertType.setAdapter(adapter);
        // The stored type is used directly as the spinner position, so it must be a valid index of
        // CONVERT_TYPES.
        mScConvertType.setSelection(mSettingManager.getConvertType());
    }

    @Override
    protected void initClick() {
        super.initClick();
        mRlVolume.setOnClickListener(v -> {
            isVolumeTurnPage = !isVolumeTurnPage;
            mScVolume.setChecked(isVolumeTurnPage);
            mSettingManager.setVolumeTurnPage(isVolumeTurnPage);
        });
        mRlFullScreen.setOnClickListener(v -> {
            isFullScreen = !isFullScreen;
            mScFullScreen.setChecked(isFullScreen);
            mSettingManager.setFullScreen(isFullScreen);
        });
        // A tap anywhere on the row opens the spinner's drop-down, matching the whole-row taps of
        // the two switches.
        mRlConvertType.setOnClickListener(v -> mScConvertType.performClick());
        mScConvertType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner can also report its initial selection when it is first laid out, which
                // writes the already stored position back.
                mSettingManager.setConvertType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
