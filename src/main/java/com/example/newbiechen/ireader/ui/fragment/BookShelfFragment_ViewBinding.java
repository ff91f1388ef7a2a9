/*
 * Implements ButterKnife's Unbinder for BookShelfFragment and fills nine view fields. The
 * constructor looks up each id in source, checks its type and assigns it. unbind sets every field
 * back to null after releasing target. Any missing id, or a view whose type does not match, fails
 * the lookup with an error naming that field, so the layout must contain all nine views.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.PagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brireren.dubu.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
    private BookShelfFragment target;

    @UiThread
    public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // tuijianLayout must be a RelativeLayout in the layout, or this lookup fails.
        target.tuijianLayout = Utils.findRequiredViewAsType(source, R.id.tuijianLayout, "field 'tuijianLayout'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", PagerIndicator.class);
        target.noLoginImage = Utils.findRequiredViewAsType(source, R.id.noLoginImage, "field 'noLoginImage'", ImageView.class);
        // bottomLayout, deleteButton and chooseAllButton are bound the same way as the rest,
        // whether or not they are visible.
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", Button.class);
        // chooseAllButton is bound as a CheckBox, so the layout's view must be a CheckBox or a
        // subclass of it.
        target.chooseAllButton = Utils.findRequiredViewAsType(source, R.id.chooseAllButton, "field 'chooseAllButton'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShelfFragment target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared in the same order they were bound, so none keeps a view after unbind.
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.tuijianLayout = null;
        target.viewPager = null;
        target.pagerIndicator = null;
        target.noLoginImage = null;
        target.bottomLayout = null;
        target.deleteButton = null;
        target.chooseAllButton = null;
    }
}
