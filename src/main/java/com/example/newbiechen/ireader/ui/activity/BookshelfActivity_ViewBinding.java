/*
 * Binds the four views BookshelfActivity needs: the delete button, tab layout, view pager and
 * finish button. The constructor looks each one up by id under a source view and stores it in the
 * activity's field, and unbind clears those fields again. A view that is missing or has the wrong
 * type makes Utils.findRequiredViewAsType throw, naming the field from its description string. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brireren.dubu.R;

public class BookshelfActivity_ViewBinding implements Unbinder {
    private BookshelfActivity target;

    @UiThread
    public BookshelfActivity_ViewBinding(BookshelfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookshelfActivity_ViewBinding(BookshelfActivity target, View source) {
        this.target = target;

        target.deleteImgBtn = Utils.findRequiredViewAsType(source, R.id.deleteImgBtn, "field 'deleteImgBtn'", ImageButton.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.finishButton = Utils.findRequiredViewAsType(source, R.id.finishButton, "field 'finishButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookshelfActivity target = this.target;
        // unbind works once. The first call nulls target, so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteImgBtn = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.finishButton = null;
    }
}
