/*
 * Feeds a pager of recommended books, optionally preceded by a daily sign-in page. needSign is
 * true when a DailySign was given and its status is "0". In that case getCount reports
 * Integer.MAX_VALUE, getDataCount counts one extra slot, and real position 0 becomes the sign page
 * while the books shift back by one. instantiateItem inflates each page, adds it to the container
 * and returns the view itself as its key.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.DailySign;
import com.example.newbiechen.ireader.ui.base.BasePagerAdapter;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;

import java.util.List;

public class TuijianPagerAdapter extends BasePagerAdapter<BookListBean> {
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the sign-in state shown on the extra first page. When it is null, that page is never
     * added.
     */
    private DailySign dailySign;

    public TuijianPagerAdapter(List<BookListBean> data, DailySign dailySign) {
        super(data);
        this.dailySign = dailySign;
    }

    @Override
    public int getCount() {
        if (needSign()) {
            return Integer.MAX_VALUE;
        } else {
            return super.getCount();
        }
    }

    @Override
    public int getDataCount() {
        int itemCount = 0;
        if (needSign()) {
            itemCount = 1;
        }
        // For example, three books with a pending sign-in give 4, and three books without one give
        // 3.
        return super.getDataCount() + itemCount;
    }

    private boolean needSign() {
        return dailySign != null && "0".equals(dailySign.getStatus());
    }

    @Override
    public BookListBean getItem(int position) {
        if (needSign()) {
            // Real index 0 is the sign slot and gets an empty placeholder bean. Later indexes read
            // the data one place back, so real index 3 returns getData().get(2).
            int realPosition = getRealPosition(position);
            if (realPosition == 0) {
                return new BookListBean();
            } else {
                return getData().get(realPosition - 1);
            }
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position, int realPosition) {
        View view = null;
        // The title puts the day count and gold amount in red spans inside the fixed wording. The
        // layout is inflated without a parent because it is added to the container further down.
        if (needSign() && realPosition == 0) {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_tuijian_sign, null);
            SpannableStringBuilder title = new SpannableStringBuilder("再签到")
                    .append(dailySign.getDay(), new ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("天，可领")
                    .append("" + dailySign.getGold(), new ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("金币");

            TextView titleText = view.findViewById(R.id.titleText);
            titleText.setText(title);
            TextView descriptionText = view.findViewById(R.id.descriptionText);
            descriptionText.setText(dailySign.getDescription());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until setOnItemClickListener has been called.
                    if (onItemClickListener != null) {
                        onItemClickListener.onSignClick(dailySign);
                    }
                }
            });
        } else {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_tuijian_book, null);
            // getItem takes the raw pager position and maps it itself, so this branch reaches the
            // right book past the sign slot.
            BookListBean bookListBean = getItem(position);
            TextView titleText = view.findViewById(R.id.titleText);
            titleText.setText(bookListBean.getBookName());

            TextView briefText = view.findViewById(R.id.briefText);
            briefText.setText(bookListBean.getDescription());

            ImageView bookImage = view.findViewById(R.id.bookImage);
            ImageLoader.showImage(container.getContext(), bookListBean.getBookUrl(), bookImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBookClick(bookListBean);
                    }
                }
            });
        }
        // The view is added before it is returned because this same object is the key that
        // isViewFromObject compares by identity and that destroyItem removes.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object, int realPosition) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for the two kinds of page. The sign page reports its DailySign, and a book page
     * reports its BookListBean.
     */
    public interface OnItemClickListener {
        void onSignClick(DailySign dailySign);

        void onBookClick(BookListBean bookListBean);
    }
}
