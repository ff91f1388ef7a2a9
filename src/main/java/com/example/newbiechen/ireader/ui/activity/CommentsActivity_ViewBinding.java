/*
 * Binds CommentsActivity's view fields to views looked up by id, and clears them again on unbind.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * one searches any given root. Each lookup fails if the id is missing or the view has a different
 * type.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;

public class CommentsActivity_ViewBinding implements Unbinder {
    private CommentsActivity target;

    @UiThread
    public CommentsActivity_ViewBinding(CommentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
        this.target = target;

        target.bookImage = Utils.findRequiredViewAsType(source, R.id.bookImage, "field 'bookImage'", ImageView.class);
        target.bookNameText = Utils.findRequiredViewAsType(source, R.id.bookNameText, "field 'bookNameText'", TextView.class);
        target.authorText = Utils.findRequiredViewAsType(source, R.id.authorText, "field 'authorText'", TextView.class);
        // The writeCmtText id is bound to the writeCmtButton field and cast to Button.
        target.writeCmtButton = Utils.findRequiredViewAsType(source, R.id.writeCmtText, "field 'writeCmtButton'", Button.class);
        target.reviewNumText = Utils.findRequiredViewAsType(source, R.id.reviewNumText, "field 'reviewNumText'", TextView.class);
        target.srRecyclerView = Utils.findRequiredViewAsType(source, R.id.srRecyclerView, "field 'srRecyclerView'", ScrollRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was nulled on the
        // first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target marks the binding as cleared for the check above.
        this.target = null;

        target.bookImage = null;
        target.bookNameText = null;
        target.authorText = null;
        target.writeCmtButton = null;
        target.reviewNumText = null;
        target.srRecyclerView = null;
    }
}
