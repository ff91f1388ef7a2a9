/*
 * Implements ButterKnife's Unbinder for BookHistoryFragment. The constructor finds the list and
 * the no-login image in source and stores them in the fragment's fields, and unbind sets those
 * fields back to null. findRequiredViewAsType fails with an error that names the field when the id
 * is missing or the view has another type.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;

public class BookHistoryFragment_ViewBinding implements Unbinder {
    private BookHistoryFragment target;

    @UiThread
    public BookHistoryFragment_ViewBinding(BookHistoryFragment target, View source) {
        this.target = target;

        // The list is found under srRecyclerView, not under the field's own name.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.srRecyclerView, "field 'recyclerView'", ScrollRefreshRecyclerView.class);
        target.noLoginImage = Utils.findRequiredViewAsType(source, R.id.noLoginImage, "field 'noLoginImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookHistoryFragment target = this.target;
        // A second unbind throws. target is cleared first, so this object stops holding the
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.noLoginImage = null;
    }
}
