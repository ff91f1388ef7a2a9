/*
 * Shows a BookHomeType's data as pages of a ViewPager with a page indicator. Each bind builds a
 * fresh BookHomeGridPagerAdapter from the data, gives it to both the pager and the indicator, and
 * then lets the adapter reset the pager's position.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import androidx.viewpager.widget.ViewPager;

import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.adapter.BookHomeGridPagerAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.example.newbiechen.ireader.widget.PagerIndicator;
import com.brireren.dubu.R;

/*
        显示Grid网格的页数展示布局
 */
public class HomeGridPagerHolder extends ViewHolderImpl<BookHomePackage.BookHomeType> {
    ViewPager viewPager;
    PagerIndicator indicator;
    private String sex;

    public HomeGridPagerHolder(String sex){
        this.sex = sex;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_pager_grid;
    }

    @Override
    public void initView() {
        viewPager = findById(R.id.viewPager);
        indicator = findById(R.id.pagerIndicator);
    }

    @Override
    public void onBind(BookHomePackage.BookHomeType data, int pos) {
        //设置适配器并关联页码指示器
        BookHomeGridPagerAdapter adapter = new BookHomeGridPagerAdapter(data.getData());
        viewPager.setAdapter(adapter);
        indicator.setPagerAdapter(adapter);
        // Removing before adding stops a reused holder from registering the indicator twice, which
        // would deliver every page change to it twice.
        viewPager.removeOnPageChangeListener(indicator);
        viewPager.addOnPageChangeListener(indicator);
        adapter.resetPosition(viewPager);
    }
}
