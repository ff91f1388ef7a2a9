/*
 * Binds one row of a ranked text list: a 1-based rank number, the book name and the author, with a
 * rank badge background chosen from the row's position.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class HomeTextListHolder extends ViewHolderImpl<BookListBean> {

    private TextView rankText;
    private TextView bookNameText;
    private TextView authorText;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_item_text_list;
    }

    @Override
    public void initView() {
        rankText = findById(R.id.rankText);
        bookNameText = findById(R.id.bookNameText);
        authorText = findById(R.id.authorText);
    }

    @Override
    public void onBind(BookListBean data, int pos) {
        // pos is 0-based, so the first row shows "1" and the tenth shows "10".
        rankText.setText(String.valueOf(pos + 1));
        bookNameText.setText(data.getBookName());
        authorText.setText(data.getAuthor());

        // Positions 0, 1 and 2 (ranks 1 to 3) get their own badges, and every later row gets the
        // common one; since each case sets a background, a recycled row never keeps a top-three
        // badge.
        switch (pos) {
            case 0:
                rankText.setBackgroundResource(R.drawable.bg_rank_number_1);
                break;
            case 1:
                rankText.setBackgroundResource(R.drawable.bg_rank_number_2);
                break;
            case 2:
                rankText.setBackgroundResource(R.drawable.bg_rank_number_3);
                break;
            default:
                rankText.setBackgroundResource(R.drawable.bg_rank_number_common);
                break;
        }
    }
}
