/*
 * Adds one footer row after the comments: the item count is the comment count plus one, and the
 * last position gets TYPE_FOOTER and a CommentMoreFooterHolder. For example, with 3 comments
 * positions 0 to 2 are comments and position 3 is the footer. With no comments, the footer alone
 * sits at position 0.
 */
package com.example.newbiechen.ireader.ui.adapter;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.ui.adapter.view.CommentMoreFooterHolder;
import com.example.newbiechen.ireader.ui.adapter.view.HotCommentHolder;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;

/**
 * The hot comments of the book detail screen, followed by one "more comments" footer row. The
 * footer's position is getItemSize(), and getItem gives null there.
 */
public class HotCommentAdapter extends BaseListAdapter<HotCommentBean> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    protected IViewHolder<HotCommentBean> createViewHolder(int viewType) {
        return viewType == TYPE_FOOTER ? new CommentMoreFooterHolder() : new HotCommentHolder();
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemSize() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getItemSize() + 1;
    }

    @Override
    public HotCommentBean getItem(int position) {
        return position < getItemSize() ? super.getItem(position) : null;
    }

    public boolean isFooter(int position) {
        return position == getItemSize();
    }
}
