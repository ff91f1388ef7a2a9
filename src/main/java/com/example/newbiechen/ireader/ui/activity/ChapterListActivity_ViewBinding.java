/*
 * Binds the chapter ListView with id read_iv_category into ChapterListActivity.listView, and
 * unbind clears it. The decor-view constructor needs the content view already set. The lookup
 * throws if the id is absent or the view is not a ListView, and a second unbind throws.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brireren.dubu.R;

public class ChapterListActivity_ViewBinding implements Unbinder {
    private ChapterListActivity target;

    @UiThread
    public ChapterListActivity_ViewBinding(ChapterListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChapterListActivity_ViewBinding(ChapterListActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
