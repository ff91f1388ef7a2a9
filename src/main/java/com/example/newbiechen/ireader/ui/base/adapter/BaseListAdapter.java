/*
 * Generic list adapter in which mList is the single source for the item count and getItem.
 * refreshItems, addItems and removeItems change mList and then call notifyDataSetChanged, so every
 * visible row is bound again. For each new view, onCreateViewHolder asks createViewHolder for a
 * fresh IViewHolder, inflates through it and wraps it. onBindViewHolder unwraps it, passes the
 * item and its position, and sets the click listeners again.
 */
package com.example.newbiechen.ireader.ui.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Each row is an IViewHolder made by createViewHolder and
 * wrapped in a BaseViewHolder; a click reports the position given to onBindViewHolder.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseListAdapter";

    /**
     * The adapter owns this list: addAll copies the elements in, so later changes to a caller's
     * list do not show here.
     */
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener mClickListener;
    protected OnItemLongClickListener mLongClickListener;

    public BaseListAdapter() {
    }

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed through unchanged, so a subclass that overrides getItemViewType can
        // choose a row type here.
        IViewHolder<T> viewHolder = createViewHolder(viewType);
        View view = viewHolder.createItemView(parent);
        return new BaseViewHolder<>(view, viewHolder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BaseViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }
        IViewHolder<T> iHolder = ((BaseViewHolder<T>) holder).holder;
        iHolder.onBind(getItem(position), position);

        // Listeners are set again on every bind so they capture the bound position; the listener
        // field is read at click time, so a listener set later still works.
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(v, position);
            }
        });
        // With no long-click listener this returns false and the event is not consumed.
        holder.itemView.setOnLongClickListener(v ->
                mLongClickListener != null && mLongClickListener.onItemLongClick(v, position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemSize() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** Replaces the rows; a null list empties the adapter. */
    public void refreshItems(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> values) {
        // A null list adds nothing but still triggers a rebind.
        if (values != null) {
            mList.addAll(values);
        }
        notifyDataSetChanged();
    }

    public void removeItems(List<T> value) {
        // removeAll matches by equals and drops every match: [a, b, a] minus [a] leaves [b].
        mList.removeAll(value);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int pos);
    }
}
