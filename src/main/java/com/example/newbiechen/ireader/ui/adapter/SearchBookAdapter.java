/*
 * Supplies a WholeAdapter of BookListBean search results. Every row, whatever its view type, is
 * drawn by SearchBookHolder. The constructor passes the context and Options unchanged to
 * WholeAdapter.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.content.Context;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.adapter.view.SearchBookHolder;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;

public class SearchBookAdapter extends WholeAdapter<BookListBean> {

    public SearchBookAdapter(Context context, Options options) {
        super(context, options);
    }

    @Override
    protected IViewHolder<BookListBean> createViewHolder(int viewType) {
        return new SearchBookHolder();
    }
}
