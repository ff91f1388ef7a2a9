/*
 * Binds RechargeActivity's recyclerView and rechargeButton from the ids of the same names, by
 * default searching the activity's decor view. unbind nulls both fields and the target. A missing
 * or wrongly typed view throws at construction, and a second unbind throws.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brireren.dubu.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rechargeButton = Utils.findRequiredViewAsType(source, R.id.rechargeButton, "field 'rechargeButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.rechargeButton = null;
    }
}
