package com.example.newbiechen.ireader.ui.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Carries the IViewHolder that made itemView; its views are looked up once, here.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public IViewHolder<T> holder;

    public BaseViewHolder(View itemView, IViewHolder<T> holder) {
        super(itemView);
        this.holder = holder;
        holder.initView();
    }
}
