/*
 * Comment list for a comment detail page, where each row uses HotCommentHolder's binding plus a
 * root, time and bottom view. The main entry is marked by isDetailMain and gets a white
 * background, the bottom bar and the rating. Every other row gets no background, hides the bar and
 * rating, and shows a converted add time instead.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.ui.adapter.view.HotCommentHolder;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.brireren.dubu.R;

public class CommentDetailAdapter extends WholeAdapter<HotCommentBean> {

    public CommentDetailAdapter(Context context, Options options) {
        super(context, options);
    }

    @Override
    protected IViewHolder<HotCommentBean> createViewHolder(int viewType) {
        return new CommentDetailHolder();
    }

    public static class CommentDetailHolder extends HotCommentHolder {
        LinearLayout rootLayout;
        TextView simpleTimeText;
        LinearLayout bottomLayout;
        @Override
        public void initView() {
            // The parent's views are found first, so the inherited rating view exists before
            // onBind toggles it.
            super.initView();
            rootLayout = findById(R.id.rootLayout);
            simpleTimeText = findById(R.id.simpleTimeText);
            bottomLayout = findById(R.id.bottomLayout);
        }

        @Override
        public void onBind(HotCommentBean value, int pos) {
            // The parent fills the shared fields. Both branches below then set all four views,
            // because a recycled row may carry the other style.
            super.onBind(value, pos);
            if(value.isDetailMain()){
                rootLayout.setBackgroundColor(Color.WHITE);
                bottomLayout.setVisibility(View.VISIBLE);
                mErbRate.setVisibility(View.VISIBLE);
                simpleTimeText.setVisibility(View.GONE);
            }else{
                // Clears the white background a recycled main-entry row may still have.
                rootLayout.setBackground(null);
                bottomLayout.setVisibility(View.GONE);
                mErbRate.setVisibility(View.GONE);
                simpleTimeText.setVisibility(View.VISIBLE);
                simpleTimeText.setText(convertTime(value.getAddtime()));
            }
        }
    }
}
