/*
 * Shows one keyword suggestion row by writing the book name of a KeyWordBean into a single
 * TextView.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.packages.KeyWordPackage;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class KeyWordHolder extends ViewHolderImpl<KeyWordPackage.KeyWordBean> {
    private TextView mTvName;

    @Override
    public void initView() {
        mTvName = findById(R.id.keyword_tv_name);
    }

    @Override
    public void onBind(KeyWordPackage.KeyWordBean data, int pos) {
        // When the item is null the text is not set, so a recycled row keeps the name from its
        // previous bind.
        if (data != null) {
            mTvName.setText(data.getBookName());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_keyword;
    }
}
