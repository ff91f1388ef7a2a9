/*
 * List adapter whose rows are all HomeImageGridHolder2, whatever view type is asked for. It is
 * used as each page's grid inside BookHomeGridPagerAdapter2.
 */
package com.example.newbiechen.ireader.ui.adapter;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.adapter.view.HomeImageGridHolder2;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;

public class BookHomeImageGridAdapter2 extends BaseListAdapter<BookListBean> {

    @Override
    protected IViewHolder<BookListBean> createViewHolder(int viewType) {
        return new HomeImageGridHolder2();
    }
}
