/*
 * Binds the six rows and controls of the extra-settings screen into the activity's fields, and
 * clears them again on unbind. Both constructors resolve each view by id under a root view: the
 * window's decor view by default, or a supplied one. Each lookup must succeed with the named type
 * or construction stops with an exception whose message uses the quoted field description. After
 * unbind() the binding is spent, and any further call throws.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brireren.dubu.R;

public class MoreSettingActivity_ViewBinding implements Unbinder {
    private MoreSettingActivity target;

    @UiThread
    public MoreSettingActivity_ViewBinding(MoreSettingActivity target) {
        // The decor view covers the whole window, so the activity's content must already be set
        // when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreSettingActivity_ViewBinding(MoreSettingActivity target, View source) {
        this.target = target;

        target.mRlVolume = Utils.findRequiredViewAsType(source, R.id.more_setting_rl_volume, "field 'mRlVolume'", RelativeLayout.class);
        target.mScVolume = Utils.findRequiredViewAsType(source, R.id.more_setting_sc_volume, "field 'mScVolume'", SwitchCompat.class);
        target.mRlFullScreen = Utils.findRequiredViewAsType(source, R.id.more_setting_rl_full_screen, "field 'mRlFullScreen'", RelativeLayout.class);
        target.mScFullScreen = Utils.findRequiredViewAsType(source, R.id.more_setting_sc_full_screen, "field 'mScFullScreen'", SwitchCompat.class);
        target.mRlConvertType = Utils.findRequiredViewAsType(source, R.id.more_setting_rl_convert_type, "field 'mRlConvertType'", RelativeLayout.class);
        // This control is bound as a Spinner, not a SwitchCompat like the two before it, so the
        // layout's view with this id must be a Spinner.
        target.mScConvertType = Utils.findRequiredViewAsType(source, R.id.more_setting_sc_convert_type, "field 'mScConvertType'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreSettingActivity target = this.target;
        // Clearing target before nulling the fields makes a second unbind() fail loudly instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlVolume = null;
        target.mScVolume = null;
        target.mRlFullScreen = null;
        target.mScFullScreen = null;
        target.mRlConvertType = null;
        target.mScConvertType = null;
    }
}
