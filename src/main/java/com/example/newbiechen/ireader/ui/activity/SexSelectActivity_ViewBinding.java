/*
 * Fills SexSelectActivity's three view fields by looking up their ids in a view tree, and sets
 * them back to null on unbind.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brireren.dubu.R;

public class SexSelectActivity_ViewBinding implements Unbinder {
    private SexSelectActivity target;

    @UiThread
    public SexSelectActivity_ViewBinding(SexSelectActivity target) {
        // With no explicit root, the search runs over the activity window's decor view, which
        // contains the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SexSelectActivity_ViewBinding(SexSelectActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.sexRadioGroup, "field 'sexRadioGroup'", RadioGroup.class);
        target.boyButton = Utils.findRequiredViewAsType(source, R.id.boyButton, "field 'boyButton'", RadioButton.class);
        target.girlButton = Utils.findRequiredViewAsType(source, R.id.girlButton, "field 'girlButton'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SexSelectActivity target = this.target;
        // unbind works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sexRadioGroup = null;
        target.boyButton = null;
        target.girlButton = null;
    }
}
