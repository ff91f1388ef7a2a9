package com.example.newbiechen.ireader.ui.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a BaseListAdapter: makes its item view, finds its children once, then binds data.
 */
public interface IViewHolder<T> {
    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T data, int pos);
}
