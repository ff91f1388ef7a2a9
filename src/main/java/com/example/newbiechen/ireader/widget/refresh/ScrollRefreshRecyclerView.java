/*
 * Wraps a RecyclerView that it creates itself as the scroll child of the refresh layout, and
 * forwards the layout manager, decorations and adapter to it, so callers never reach the
 * RecyclerView directly.
 */
package com.example.newbiechen.ireader.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.widget.ScrollRefreshLayout;

/**
 * A RecyclerView inside a ScrollRefreshLayout. startRefresh shows the spinner without calling the
 * refresh listener; finishRefresh hides it and shows the tip when the adapter has no rows.
 */
public class ScrollRefreshRecyclerView extends ScrollRefreshLayout {
    private RecyclerView mRecyclerView;

    public ScrollRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        setScrollView(mRecyclerView);
        setTip("暂无数据");
        // The empty-data tip starts hidden and appears only after a finishRefresh finds no rows.
        showTip(false);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void startRefresh() {
        // Hiding the tip first keeps it from showing under the spinner during a reload.
        showTip(false);
        setRefreshing(true);
    }

    public void finishRefresh() {
        setRefreshing(false);
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // A BaseListAdapter is counted by getItemSize rather than getItemCount; with no adapter
        // the count is zero, so the tip shows.
        int count = adapter instanceof BaseListAdapter ? ((BaseListAdapter) adapter).getItemSize()
                : (adapter == null ? 0 : adapter.getItemCount());
        showTip(count == 0);
    }
}
