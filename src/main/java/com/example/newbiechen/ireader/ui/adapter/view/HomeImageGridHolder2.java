/*
 * Binds a BookListBean to a grid cell the same way as HomeImageGridHolder but inflates
 * item_book_home_item_image_grid2, so only the layout differs; Glide loads the cover as a bitmap
 * and the name and author are set as text.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.makeramen.roundedimageview.RoundedImageView;

/*
        圆角封面的书籍展示框,布局区别于上个
 */
public class HomeImageGridHolder2 extends ViewHolderImpl<BookListBean> {
    RoundedImageView bookImage;
    TextView bookText;
    TextView auth_name;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_item_image_grid2;
    }
    @Override
    public void initView() {
        bookImage = findById(R.id.bookImage);
        bookText = findById(R.id.bookText);
        auth_name = findById(R.id.auth_name);
    }

    @Override
    public void onBind(BookListBean data, int pos) {
        // Glide.with(getContext()) ties the load to the lifecycle Glide derives from that context.
        Glide.with(getContext())
                .load(data.getBookUrl())
                .asBitmap()
                .into(bookImage);
        bookText.setText(data.getBookName());
        auth_name.setText(data.getAuthor());
    }
}
