/*
 * Binds HomeActivity1's smartRefreshLayout and recyclerView from a root view, by default the
 * window's decor view, and unbind sets both back to null. Both views are required, so a layout
 * missing either id fails at binding time. unbind works once; a second call throws because target
 * is already null.
 */
package com.brireren.lotuspond.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brireren.lotuspond.R;

public class HomeActivity1_ViewBinding implements Unbinder {
    private HomeActivity1 target;

    @UiThread
    public HomeActivity1_ViewBinding(HomeActivity1 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity1_ViewBinding(HomeActivity1 target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
    }
}
