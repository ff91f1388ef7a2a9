/*
 * Implements ButterKnife's Unbinder for BookListFragment. The constructor stores the RecyclerView
 * with id refresh_rv_content in mRvContent and the SmartRefreshLayout in smartRefreshLayout, and
 * unbind sets both back to null. A missing id or a wrong view type fails the lookup with an error
 * naming the field.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brireren.dubu.R;

public class BookListFragment_ViewBinding implements Unbinder {
    private BookListFragment target;

    @UiThread
    public BookListFragment_ViewBinding(BookListFragment target, View source) {
        this.target = target;

        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvContent'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookListFragment target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContent = null;
        target.smartRefreshLayout = null;
    }
}
