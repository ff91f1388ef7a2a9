/*
 * Binds a BookListBean to a list row with cover, title, author, description and a read button.
 * initView looks the views up once; onBind fills them and sets a fresh click listener on every
 * bind, so a recycled row opens the book it now shows. The button copies the book into a
 * CollBookBean and starts the reader directly, with no detail screen in between.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;

/*
        带封面、简介和阅读按钮的书籍条目
 */
public class HomeImageListHolder extends ViewHolderImpl<BookListBean> {
    private TextView bookText;
    private TextView authorText;
    private TextView descriptionText;
    private ImageView bookImage;
    private Button readButton;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_item_image_list;
    }
    @Override
    public void initView() {
        bookImage = findById(R.id.book_brief_iv_portrait);
        bookText = findById(R.id.book_brief_tv_title);
        authorText = findById(R.id.book_brief_tv_author);
        descriptionText = findById(R.id.book_brief_tv_brief);
        readButton = findById(R.id.readButton);
    }

    @Override
    public void onBind(final BookListBean data, int pos) {
        // The cover goes through ImageLoader here, not through Glide as in the grid holders.
        ImageLoader.showImage(getContext(),data.getBookUrl(),bookImage);
        bookText.setText(data.getBookName());
        authorText.setText(data.getAuthor());
        descriptionText.setText(data.getDescription());

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike BookSortListHolder, the cover URL is not copied, so the reader's
                // CollBookBean carries only id, name, author and description.
                CollBookBean collBookBean = new CollBookBean();
                collBookBean.set_id(data.getBookId());
                collBookBean.setBookName(data.getBookName());
                collBookBean.setAuthor(data.getAuthor());
                collBookBean.setDescription(data.getDescription());
                ReadActivity.startActivity(getContext(),collBookBean,false);
            }
        });
    }
}
