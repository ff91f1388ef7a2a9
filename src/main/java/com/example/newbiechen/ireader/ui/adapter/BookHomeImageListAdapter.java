/*
 * List adapter for book entries where every row, whatever its view type, is created as a
 * HomeImageListHolder; it has no other behaviour.
 */
package com.example.newbiechen.ireader.ui.adapter;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.adapter.view.HomeImageListHolder;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;

public class BookHomeImageListAdapter extends BaseListAdapter<BookListBean> {
    @Override
    protected IViewHolder<BookListBean> createViewHolder(int viewType) {
        return new HomeImageListHolder();
    }
}
