/*
 * Looks up the scroll_refresh_tv_tip TextView in a source view, assigns it to
 * ScrollRefreshLayout's mTvTip field, and clears that field again on unbind.
 */
package com.example.newbiechen.ireader.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brireren.dubu.R;

public class ScrollRefreshLayout_ViewBinding implements Unbinder {
  private ScrollRefreshLayout target;

  @UiThread
  public ScrollRefreshLayout_ViewBinding(ScrollRefreshLayout target) {
    // Uses the layout itself as the view to search.
    this(target, target);
  }

  @UiThread
  public ScrollRefreshLayout_ViewBinding(ScrollRefreshLayout target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.scroll_refresh_tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollRefreshLayout target = this.target;
    // Because target is nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
  }
}
