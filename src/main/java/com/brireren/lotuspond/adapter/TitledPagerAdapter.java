package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager with one page per title of listName; subclasses build each page in instantiateItem and add
 * it to the container.
 */
public abstract class TitledPagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected ArrayList<String> listName;

    public TitledPagerAdapter(Context mContext, ArrayList<String> listName) {
        this.mContext = mContext;
        this.listName = listName;
    }

    @Override
    public int getCount() {
        return listName.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listName.get(position);
    }
}
