/*
 * A WholeAdapter of SortBookBean rows in which every row, whatever its view type, gets a new
 * BookSortListHolder. The context and options pass unchanged to WholeAdapter.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.content.Context;

import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.example.newbiechen.ireader.ui.adapter.view.BookSortListHolder;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;

/**
 * Books of the chosen category, each row bound by a BookSortListHolder.
 */
public class BookSortListAdapter extends WholeAdapter<SortBookBean> {

    public BookSortListAdapter(Context context, Options options) {
        super(context, options);
    }

    @Override
    protected IViewHolder<SortBookBean> createViewHolder(int viewType) {
        return new BookSortListHolder();
    }
}
