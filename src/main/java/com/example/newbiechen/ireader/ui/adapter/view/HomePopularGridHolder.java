/*
 * Binds one cell of a popular-books grid: the cover image loaded with Glide from the book URL, the
 * book name, the author, and a tag icon chosen from the cell's position.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomePopularGridHolder extends ViewHolderImpl<BookListBean> {
    RoundedImageView bookImage;
    TextView bookText;
    TextView auth_name;

    ImageView tag_iv;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_item_popular_grid;
    }

    @Override
    public void initView() {
        bookImage = findById(R.id.bookImage);
        bookText = findById(R.id.bookText);
        auth_name = findById(R.id.auth_name);
        tag_iv = findById(R.id.tag_iv);
    }

    @Override
    public void onBind(BookListBean data, int pos) {
        // The cover is loaded asynchronously as a bitmap straight into the rounded image view.
        Glide.with(getContext())
                .load(data.getBookUrl())
                .asBitmap()
                .into(bookImage);
        bookText.setText(data.getBookName());
        auth_name.setText(data.getAuthor());
        // Position 0 gets jin_icon, position 1 gets number_2, and every other position gets
        // ying_icon; because every branch sets an icon, a recycled cell always shows the icon for
        // its new position.
        if(pos == 0){
            tag_iv.setBackgroundResource(R.mipmap.jin_icon);
        } else {
            if(pos == 1){
                tag_iv.setBackgroundResource(R.mipmap.number_2);
            }else {
                tag_iv.setBackgroundResource(R.mipmap.ying_icon);
            }
        }

    }
}
