/*
 * Shows one dot ImageView per data item of a BasePagerAdapter inside this LinearLayout and
 * highlights the dot of the selected item. setPagerAdapter rebuilds all dots through initDots.
 * Once this view is registered as the pager's page change listener, onPageSelected maps the pager
 * position through getRealPosition and swaps the dot images. Both paths share the dots list and
 * selectedPostion, so the number of dots has to match getDataCount.
 */
package com.example.newbiechen.ireader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.newbiechen.ireader.ui.base.BasePagerAdapter;
import com.brireren.dubu.R;

import java.util.ArrayList;
import java.util.List;

public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener{

    /**
     * Indexed by data position and rebuilt only in initDots.
     */
    private List<ImageView> dots = new ArrayList<>();

    private BasePagerAdapter pagerAdapter;

    /**
     * Data index of the highlighted dot; it is kept when the adapter is replaced, so a new
     * adapter's dots start by highlighting this same index.
     */
    private int selectedPostion = 0;
    private int horizontalMargin = 2; // dp单位
    private int currentImage = R.mipmap.slide_dot_current;
    private int defaultImage = R.mipmap.slide_dot_default;

    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter == null)
            return;

        // The index from getRealPosition, not the raw pager position, is what gets compared with
        // the dot indices.
        selectedPostion = pagerAdapter.getRealPosition(position);

        // The loop bound is getDataCount but it indexes dots directly, so setPagerAdapter must be
        // called again whenever the data count changes.
        for(int i=0 ; pagerAdapter != null && i< pagerAdapter.getDataCount() ; ++i){
            if(i == selectedPostion){
                dots.get(i).setImageResource(currentImage);
            }else {
                dots.get(i).setImageResource(defaultImage);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setPagerAdapter(BasePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;

        initDots(pagerAdapter);
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    /**
     * This value is read only in initDots, as are the two image ids, so a change shows only after
     * the next setPagerAdapter call.
     */
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public int getCurrentImage() {
        return currentImage;
    }

    public void setCurrentImage(int currentImage) {
        this.currentImage = currentImage;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    private void initDots(BasePagerAdapter adapter){
        if(adapter == null)
            return;

        dots.clear();
        removeAllViews();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        // One params object with equal left and right margins is shared by every dot.
        params.rightMargin = params.leftMargin = dp2px(getHorizontalMargin());
        for(int i=0;i<adapter.getDataCount();++i){
            ImageView image = new ImageView(getContext());
            if(i == selectedPostion){
                image.setImageResource(currentImage);
            }else {
                image.setImageResource(defaultImage);
            }
            dots.add(image);
            addView(image , params);
        }
    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 2 dp at density 3.0 gives
        // 2 * 3.0 + 0.5 = 6.5, which becomes 6 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
