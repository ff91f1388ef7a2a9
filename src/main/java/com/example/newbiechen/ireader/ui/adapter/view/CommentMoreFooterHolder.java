/*
 * Footer row for a HotCommentBean list that inflates footer_comment_more and finds its text view;
 * onBind changes nothing, so every position shows the layout's own text.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class CommentMoreFooterHolder extends ViewHolderImpl<HotCommentBean> {
    TextView moreReviewText;
    @Override
    protected int getItemLayoutId() {
        return R.layout.footer_comment_more;
    }
    @Override
    public void initView() {
        moreReviewText = findById(R.id.moreReviewText);
    }

    @Override
    public void onBind(HotCommentBean data, int pos) {
    }
}
