/*
 * Binds TrialReadingActivity's recyclerView, tipText and smartRefreshLayout, each looked up by the
 * id of the same name under a source view, by default the window's decor view. unbind nulls the
 * three fields and drops the target. A missing or mistyped view throws at construction, and
 * calling unbind a second time throws because the target is already gone.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brireren.dubu.R;

public class TrialReadingActivity_ViewBinding implements Unbinder {
    private TrialReadingActivity target;

    @UiThread
    public TrialReadingActivity_ViewBinding(TrialReadingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrialReadingActivity_ViewBinding(TrialReadingActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tipText, "field 'tipText'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrialReadingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tipText = null;
        target.smartRefreshLayout = null;
    }
}
