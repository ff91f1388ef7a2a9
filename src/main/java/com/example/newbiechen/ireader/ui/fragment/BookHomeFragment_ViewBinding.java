/*
 * Implements ButterKnife's Unbinder for BookHomeFragment. The constructor finds the RecyclerView
 * and the SmartRefreshLayout in source and stores them in the fragment, and unbind sets both
 * fields back to null. A missing id or a view of the wrong type makes the lookup fail with an
 * error naming the field.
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

public class BookHomeFragment_ViewBinding implements Unbinder {
    private BookHomeFragment target;

    @UiThread
    public BookHomeFragment_ViewBinding(BookHomeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookHomeFragment target = this.target;
        // A second unbind throws; target is dropped before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
