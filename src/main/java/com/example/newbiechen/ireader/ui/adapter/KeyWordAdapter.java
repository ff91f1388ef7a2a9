/*
 * Lists KeyWordBean entries from a KeyWordPackage. Every row, regardless of view type, is bound by
 * a new KeyWordHolder.
 */
package com.example.newbiechen.ireader.ui.adapter;

import com.example.newbiechen.ireader.model.bean.packages.KeyWordPackage;
import com.example.newbiechen.ireader.ui.adapter.view.KeyWordHolder;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;

public class KeyWordAdapter extends BaseListAdapter<KeyWordPackage.KeyWordBean> {
    @Override
    protected IViewHolder<KeyWordPackage.KeyWordBean> createViewHolder(int viewType) {
        return new KeyWordHolder();
    }
}
