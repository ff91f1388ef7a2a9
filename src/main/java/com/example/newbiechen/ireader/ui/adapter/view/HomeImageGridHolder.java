/*
 * Binds a BookListBean to a rounded-cover grid cell: initView finds the cover, title and author
 * views once, and onBind loads the cover URL through Glide and sets the book name and author text.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.makeramen.roundedimageview.RoundedImageView;

/*
        圆角封面的书籍展示框
 */
public class HomeImageGridHolder extends ViewHolderImpl<BookListBean> {
    RoundedImageView bookImage;
    TextView bookText;
    TextView auth_name;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_item_image_grid;
    }
    @Override
    public void initView() {
        bookImage = findById(R.id.bookImage);
        bookText = findById(R.id.bookText);
        auth_name = findById(R.id.auth_name);
    }

    @Override
    public void onBind(BookListBean data, int pos) {
        // asBitmap decodes the cover as a still bitmap, so an animated image shows only one frame.
        Glide.with(getContext())
                .load(data.getBookUrl())
                .asBitmap()
                .into(bookImage);
        bookText.setText(data.getBookName());
        auth_name.setText(data.getAuthor());
    }
}
