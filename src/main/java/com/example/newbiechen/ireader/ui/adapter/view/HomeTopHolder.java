/*
 * Builds the top block of the home page: four shortcut menu entries, a TabView, and a banner
 * carousel with dot indicators. The constructor stores sex and the activity, and initView uses
 * both to create the TabView and add it to tabLayout; onBind never touches that layout. onBind
 * sets the menu click listeners on every call, then, only when banners are present, loads the
 * banner pages, makes a click open the banner's book details, and rebuilds the dots along with a
 * page listener. The dot array is shared between that rebuild and the listener.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.activity.BillboardActivity;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.BookSortActivity;
import com.example.newbiechen.ireader.ui.activity.BookshelfActivity;
import com.example.newbiechen.ireader.ui.activity.VipBooksActivity;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;
import com.brireren.lotuspond.widget.TabView;
import com.stx.xhb.xbanner.XBanner;

public class HomeTopHolder extends ViewHolderImpl<BookHomePackage.BookHomeType> {
    private static final String TAG = "HomeTopHolder";
    /**
     * Given at construction and passed to the TabView, the sort screen and the billboard screen.
     */
    private String sex;
    private XBanner banner;
    /**
     * One dot per banner from the latest bind that had banners; the page listener reads this
     * field.
     */
    private TextView[] mTextViews;
    private ViewGroup viewGroup;
    private TextView menu1;
    private TextView menu2;
    private TextView menu3;
    private TextView menu4;

    private LinearLayout tabLayout;
    /**
     * Used only to construct the TabView in initView.
     */
    private FragmentActivity mActivity;


    public HomeTopHolder(String sex, FragmentActivity activity) {
        this.sex = sex;
        mActivity = activity;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_top;
    }

    @Override
    public void initView() {
        menu1 = findById(R.id.menuTv1);
        menu2 = findById(R.id.menuTv2);
        menu3 = findById(R.id.menuTv3);
        menu4 = findById(R.id.menuTv4);

        banner = findById(R.id.banner);
        viewGroup = findById(R.id.viewGroup);
        tabLayout = findById(R.id.tabLayout);

        Log.w(TAG, "initView: sex: " + sex);

        // Built from the values stored by the constructor, which are already set by the time
        // initView runs.
        TabView tabView = new TabView(getContext(), mActivity, sex);
        tabLayout.addView(tabView);
    }

    @Override
    public void onBind(BookHomePackage.BookHomeType data, int pos) {
        //set menu click
        menu1.setOnClickListener(view -> {
            // The sort screen and the billboard screen (menu2) both receive the holder's sex
            // value.
            BookSortActivity.start(getContext(), sex);
        });
        menu2.setOnClickListener(view -> {
            BillboardActivity.startActivity(getContext(), sex);
        });
        menu3.setOnClickListener(view -> {
            // VipBooksActivity.start takes an Activity, so this cast requires the holder's context
            // to be an Activity instance.
            VipBooksActivity.start((Activity) getContext());
        });
        menu4.setOnClickListener(view -> {
            // The bookshelf screen is opened with a plain explicit intent that carries no extras.
            getContext().startActivity(new Intent(getContext(), BookshelfActivity.class));
        });
        // With null or empty banners, onBind returns here. The banner and the dots are then left
        // as they were.
        if (data.getBanners() == null
                || data.getBanners().size() == 0) {
            return;
        }
        // Each banner page is inflated from banner_home_top_layout, and the loader below fills its
        // image from the BannerBean's getLpic value.
        banner.setBannerData(R.layout.banner_home_top_layout, data.getBanners());
        banner.loadImage((banner1, model, view, position) -> {
            ImageView banner_iv = view.findViewById(R.id.banner_iv);
            BannerBean bannerBean = (BannerBean) model;
            Glide.with(getContext()).load(bannerBean.getLpic()).asBitmap().into(banner_iv);
        });

        // A click on a banner opens the detail screen for that banner's book id.
        banner.setOnItemClickListener((banner1, model, view, position) -> {
            BannerBean bannerBean = (BannerBean) model;
            BookDetailActivity.startActivity(getContext(), bannerBean.getBookId());
        });
        //initDot
        viewGroup.removeAllViews();
        // The dots mirror the banner count: each is 15 by 15 px with a 10 px gap before every dot
        // after the first, so 4 banners give a 4×15 + 3×10 = 90 px row, and only dot 0 starts
        // selected.
        mTextViews = new TextView[data.getBanners().size()];
        for (int i = 0; i < data.getBanners().size(); i++) {
            TextView mTextView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
                    15);
            if (i > 0) {
                params.leftMargin = 10;
            }
            mTextView.setLayoutParams(params);
            mTextViews[i] = mTextView;
            if (i == 0) {
                mTextViews[i].setBackgroundResource(R.drawable.home_point_selected);
            } else {
                mTextViews[i].setBackgroundResource(R.drawable.point_unselected);
            }
            viewGroup.addView(mTextViews[i]);
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected position's dot is highlighted first and the loop then resets every
                // other index, so exactly one dot stays selected.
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
