/*
 * Splits adapter positions into three ranges: headers, then data rows handed to BaseListAdapter
 * shifted back by the header count, then a single LoadMoreView footer that is always counted. Each
 * header has its own view type, TYPE_HEADER plus its index, so onCreateViewHolder finds the
 * ItemView that built it. refreshItems and addItems set the footer's state before the data
 * changes, and that is what ends or re-arms paging.
 */
package com.example.newbiechen.ireader.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseListAdapter with header rows before the data and a load-more footer after it. Positions
 * given to getItem, onBind and the item click listener count data rows only. addItems with an
 * empty (or null) page ends paging.
 */
public abstract class WholeAdapter<T> extends BaseListAdapter<T> {
    /**
     * Data view types from the superclass must avoid 20000 and the header range that starts at
     * 10000.
     */
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 20000;

    private final List<ItemView> mHeaderList = new ArrayList<>(2);
    private LoadMoreView mLoadMoreView;

    public WholeAdapter(Context context, Options options) {
        mLoadMoreView = new LoadMoreView(context);
    }

    public void addHeaderView(ItemView itemView) {
        mHeaderList.add(itemView);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(LoadMoreView.OnLoadMoreListener listener) {
        mLoadMoreView.setOnLoadMoreListener(listener);
    }

    @Override
    public int getItemCount() {
        // +1 for the footer: 2 headers and 5 rows give 8 items, with headers at 0-1, rows at 2-6
        // (passed on as 0-4) and the footer at 7.
        return mHeaderList.size() + super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderList.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        if (position >= headers + getItemSize()) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position - headers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mLoadMoreView.onCreateView(parent)) {
            };
        }
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderList.size()) {
            return new RecyclerView.ViewHolder(mHeaderList.get(viewType - TYPE_HEADER).onCreateView(parent)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderList.size();
        if (position < headers) {
            mHeaderList.get(position).onBindView(holder.itemView);
        } else if (position >= headers + getItemSize()) {
            mLoadMoreView.onBindView(holder.itemView);
        } else {
            super.onBindViewHolder(holder, position - headers);
        }
    }

    @Override
    public void refreshItems(List<T> list) {
        // A first page with rows re-arms load-more; an empty or null one hides the footer.
        mLoadMoreView.setLoadMoreStatus((list == null || list.isEmpty())
                ? LoadMoreView.TYPE_HIDE : LoadMoreView.TYPE_LOAD_MORE);
        super.refreshItems(list);
    }

    @Override
    public void addItems(List<T> values) {
        if (values == null || values.isEmpty()) {
            // No data changed, so notifyDataSetChanged is what rebinds the footer in its new
            // state: "no more" after earlier rows, hidden when the list has none.
            mLoadMoreView.setLoadMoreStatus(getItemSize() == 0
                    ? LoadMoreView.TYPE_HIDE : LoadMoreView.TYPE_NO_MORE);
            notifyDataSetChanged();
            return;
        }
        // Set before the rows are added, so the footer asks for the following page the next time
        // it is bound.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.TYPE_LOAD_MORE);
        super.addItems(values);
    }

    public static class Options {
        public Options() {
        }
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View view);
    }
}
