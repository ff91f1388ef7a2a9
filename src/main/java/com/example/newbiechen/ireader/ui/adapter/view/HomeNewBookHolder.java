/*
 * Shows a new-books section as an XBanner carousel whose pages display a book's cover, name and
 * description, with a row of dot indicators that follows the current page. onBind hands the book
 * list to the banner, installs a page loader that fills each page from its BookListBean, and a
 * click listener that opens the book's detail screen by id. It then rebuilds the dots and a page
 * listener that highlights the dot matching the selected page. The mTextViews array is shared
 * between the dot-building loop and that listener, so its length always equals the number of books
 * bound last.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

public class HomeNewBookHolder extends ViewHolderImpl<BookHomePackage.BookHomeType> {
    private TextView title;
    private XBanner xBanner;
    /**
     * Holds one dot per book from the latest bind; each bind replaces the array, and the page
     * listener reads the field, so it always sees the current one.
     */
    private TextView[] mTextViews;
    private ViewGroup viewGroup;

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_new_book_item;
    }

    @Override
    public void initView() {
        title = findById(R.id.title);
        xBanner = findById(R.id.banner);
        viewGroup = findById(R.id.viewGroup);
    }

    @Override
    public void onBind(BookHomePackage.BookHomeType data, int pos) {
        List<BookListBean> data1 = data.getData();
        xBanner.setBannerData(R.layout.new_book_banner_item, data1);
        // XBanner calls loadBanner for each page with the matching element of data1 as model,
        // which is why the cast to BookListBean holds.
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.poster);
                TextView book_name = view.findViewById(R.id.book_name);
                TextView description = view.findViewById(R.id.description);
                BookListBean bookListBean = (BookListBean) model;
                Glide.with(getContext()).load(bookListBean.getBookUrl()).asBitmap().into(imageView);
                book_name.setText(bookListBean.getBookName());
                description.setText(bookListBean.getDescription());
            }
        });
        // A click opens the detail screen for the clicked page's book id.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BookListBean bookListBean = (BookListBean) model;
                BookDetailActivity.startActivity(getContext(), bookListBean.getBookId());
            }
        });
        //initDot
        viewGroup.removeAllViews();
        // The old dots are removed just before this, so after the loop the group holds exactly one
        // dot per book.
        mTextViews = new TextView[data1.size()];
        for (int i = 0; i < data1.size(); i++) {
            TextView mTextView = new TextView(getContext());
            // Layout parameters here are in pixels: each dot is 15 by 15 and every dot after the
            // first gets a 10 px left margin, so 3 books give a row 3×15 + 2×10 = 65 px wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
                    15);
            if (i > 0) {
                params.leftMargin = 10;
            }
            mTextView.setLayoutParams(params);
            mTextViews[i] = mTextView;
            // Only the first dot starts in the selected style; all others start unselected.
            if (i == 0) {
                mTextViews[i].setBackgroundResource(R.drawable.home_point_selected);
            } else {
                mTextViews[i].setBackgroundResource(R.drawable.point_unselected);
            }
            viewGroup.addView(mTextViews[i]);
        }
        xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with 4 dots and position 2: dot 2 is set to selected, then the loop sets
                // dots 0, 1 and 3 to unselected, leaving exactly one highlighted.
                mTextViews[position].setBackgroundResource(R.drawable.home_point_selected);
                for (int i = 0; i < mTextViews.length; i++) {
                    if (position != i) {
                        mTextViews[i]
                                .setBackgroundResource(R.drawable.point_unselected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
