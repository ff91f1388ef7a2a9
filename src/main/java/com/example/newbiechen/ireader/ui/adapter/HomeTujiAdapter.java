/*
 * Shows TujiBean entries in a BaseListAdapter. Each row gets a HomeTujiHolder, which looks up its
 * title, cover and divider views once in initView. onBind then fills them from the bean: the title
 * comes from the description, and the cover is loaded by ImageLoader from the bean's title
 * picture. The divider line is hidden on the first row only.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;

public class HomeTujiAdapter extends BaseListAdapter<RecommendBean.TujiBean> {

    @Override
    protected IViewHolder<RecommendBean.TujiBean> createViewHolder(int viewType) {
        return new HomeTujiHolder();
    }

    public static class HomeTujiHolder extends ViewHolderImpl<RecommendBean.TujiBean> {
        private TextView titleText;
        private ImageView coverImage;
        private View dividerLine;

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_home_tuji;
        }

        @Override
        public void initView() {
            titleText = findById(R.id.titleText);
            coverImage = findById(R.id.coverImage);
            dividerLine = findById(R.id.divider_line);
        }

        @Override
        public void onBind(RecommendBean.TujiBean data, int pos) {
            titleText.setText(data.getDescription());
            ImageLoader.showImage(getContext(), data.getTitlepic(), coverImage);
            // Both branches set the visibility, so a holder bound again at another position never
            // keeps its earlier state. For example, pos 0 hides the line and pos 1 shows it.
            if (pos == 0) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
