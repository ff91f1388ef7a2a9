/*
 * Header row that inflates layout_guess_like_item_head and finds its title view; onBind ignores
 * the data and position, so it always shows the text the layout defines.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class GuessLike_Head_Holder  extends ViewHolderImpl<BookHomePackage.BookHomeType> {

    private TextView title_tip;

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_guess_like_item_head;
    }
    @Override
    public void initView() {
        title_tip = findById(R.id.title_tip);
    }
    @Override
    public void onBind(BookHomePackage.BookHomeType data, int pos) {
    }
}
