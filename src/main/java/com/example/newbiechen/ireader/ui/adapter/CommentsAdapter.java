/*
 * Supplies a WholeAdapter of HotCommentBean entries whose rows are all drawn by a new
 * HotCommentHolder, whatever view type is asked for. The constructor passes the context and
 * Options unchanged to WholeAdapter.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.content.Context;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.ui.adapter.view.HotCommentHolder;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;

public class CommentsAdapter extends WholeAdapter<HotCommentBean> {

    public CommentsAdapter(Context context, Options options) {
        super(context, options);
    }

    @Override
    protected IViewHolder<HotCommentBean> createViewHolder(int viewType) {
        return new HotCommentHolder();
    }
}
