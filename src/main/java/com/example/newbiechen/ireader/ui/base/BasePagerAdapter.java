/*
 * Backs an endlessly looping carousel by reporting a huge page count and folding each page
 * position back onto the data list with a modulo. Subclasses build and remove pages and receive
 * both the raw position and the data position.
 */
package com.example.newbiechen.ireader.ui.base;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 *轮播图的适配器
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private List<T> data;

    public BasePagerAdapter(List<T> data) {
        this.data=data;
    }

    @Override
    public int getCount() {
        // Any data reports Integer.MAX_VALUE pages, so swiping never reaches an end; empty or null
        // data reports none.
        return data!=null&&data.size()>0?Integer.MAX_VALUE:0;
    }@Override

    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition=getRealPosition(position);
        return  instantiateItem(container,position,realPosition);
    }
    //重置轮播图的位置
    public void resetPosition(ViewPager viewPager){
        // A multiple of the data count maps to the first item: with 3 items, 30000 % 3 is 0, and
        // there is room to swipe backwards.
        int pos=getDataCount()*10000;
        //设置数据位置
        viewPager.setCurrentItem(pos);
    }

    public List<T> getData() {
        return data;
    }

    public  T getItem(int position){
        return data.get(getRealPosition(position));
    }

    public int getRealPosition(int position){
        // Needs at least one item; with 3 items, position 7 maps to 1.
        return position%getDataCount();
    }

    public int getDataCount(){
        return data!=null?data.size():0;
    }

    // 将无限循环的位置换算为实际数据位置后交给子类处理
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition=getRealPosition(position);
        destroyItem(container,position,object,realPosition);
    }

    public abstract void destroyItem(ViewGroup container, int position, Object object,int realPosition);

    public abstract Object instantiateItem(ViewGroup container, int position, int realPosition);
}
