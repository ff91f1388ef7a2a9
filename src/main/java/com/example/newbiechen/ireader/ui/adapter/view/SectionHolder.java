package com.example.newbiechen.ireader.ui.adapter.view;

import com.example.newbiechen.ireader.model.bean.SectionBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

/**
 * Row of SectionAdapter. A section carries no fields to show, so the row has nothing to bind.
 */
public class SectionHolder extends ViewHolderImpl<SectionBean> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_section;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBind(SectionBean data, int pos) {
    }
}
