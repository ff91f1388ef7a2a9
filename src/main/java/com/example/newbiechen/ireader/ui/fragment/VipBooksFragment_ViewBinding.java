/*
 * Implements ButterKnife's Unbinder for VipBooksFragment. The constructor stores two RecyclerViews
 * and a RefreshLayout from source in the fragment, and unbind sets all three fields back to null.
 * A missing id or a view of another type makes the lookup fail with an error naming the field.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.RefreshLayout;
import com.brireren.dubu.R;

public class VipBooksFragment_ViewBinding implements Unbinder {
    private VipBooksFragment target;

    @UiThread
    public VipBooksFragment_ViewBinding(VipBooksFragment target, View source) {
        this.target = target;

        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        // The RefreshLayout here is the app's own widget, found under refresh_layout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipBooksFragment target = this.target;
        // A second unbind throws; target is released before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView1 = null;
        target.recyclerView2 = null;
        target.refreshLayout = null;
    }
}
