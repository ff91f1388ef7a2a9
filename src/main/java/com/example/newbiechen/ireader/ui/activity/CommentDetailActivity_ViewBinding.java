/*
 * Looks up the comment list, the input box and the send button of CommentDetailActivity under a
 * source view, by default the window's decor view, and stores them in its fields. unbind nulls
 * them and drops the target. Any missing or mistyped view throws at construction, and calling
 * unbind twice throws.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {
    private CommentDetailActivity target;

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
        this.target = target;

        // The field and its id are named differently (srRecyclerView), so look for the id when
        // changing the layout.
        target.scrollRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.srRecyclerView, "field 'scrollRefreshRecyclerView'", ScrollRefreshRecyclerView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollRefreshRecyclerView = null;
        target.editText = null;
        target.sendButton = null;
    }
}
