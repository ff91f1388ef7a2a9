/*
 * Binds VipBooksActivity's openVipButton, tabLayout, viewPager and vipLayout by their ids under a
 * source view, by default the window's decor view, so the content view must be set first. unbind
 * nulls all four fields and the target. A missing or wrongly typed view throws at construction,
 * and a second unbind throws.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brireren.dubu.R;

public class VipBooksActivity_ViewBinding implements Unbinder {
    private VipBooksActivity target;

    @UiThread
    public VipBooksActivity_ViewBinding(VipBooksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipBooksActivity_ViewBinding(VipBooksActivity target, View source) {
        this.target = target;

        target.openVipButton = Utils.findRequiredViewAsType(source, R.id.openVipButton, "field 'openVipButton'", Button.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // vipLayout is looked up as a LinearLayout, so changing its type in the layout makes this
        // lookup throw.
        target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vipLayout, "field 'vipLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipBooksActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.openVipButton = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.vipLayout = null;
    }
}
