/*
 * Lists RecommendBean entries through BaseListAdapter. Every row, whatever its view type, is drawn
 * by a new RecommendHolder.
 */
package com.example.newbiechen.ireader.ui.adapter;

import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.ui.adapter.view.RecommendHolder;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;

public class RecommendAdapter extends BaseListAdapter<RecommendBean> {

    @Override
    protected IViewHolder<RecommendBean> createViewHolder(int viewType) {
        return new RecommendHolder();
    }
}
