/*
 * Base for row views. createItemView keeps the parent's context and the inflated view. findById
 * and getContext read them afterwards, so both return null before createItemView has run.
 */
package com.example.newbiechen.ireader.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

/**
 * Inflates getItemLayoutId into the parent's context; findById looks in that item view.
 */
public abstract class ViewHolderImpl<T> implements IViewHolder<T> {
    private View view;
    private Context context;

    public ViewHolderImpl() {
    }

    protected abstract int getItemLayoutId();

    @Override
    public View createItemView(ViewGroup parent) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row view itself.
        view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findById(@IdRes int id) {
        return (V) view.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }
}
