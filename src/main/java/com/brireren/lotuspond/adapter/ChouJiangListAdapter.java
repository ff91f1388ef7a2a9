/*
 * Builds the pages of a ViewPager titled from listName. Page 0 inflates a text page that shows
 * desc. Every other page inflates a list backed by a new ChouJiang_Inner_Adapter, which loads its
 * own records and reveals that page's empty view when none arrive. setGuiZe replaces the text and
 * notifies the pager.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brireren.lotuspond.R;

import java.util.ArrayList;

public class ChouJiangListAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Page titles; its size sets the page count.
     */
    private ArrayList<String> listName;
    private String desc;

    public ChouJiangListAdapter(Context mContext, ArrayList<String> listName, String desc) {
        this.mContext = mContext;
        this.listName = listName;
        this.desc = desc;
    }

    @Override
    public int getCount() {
        return listName.size();
    }

    /**
     * The new text is read only when page 0 is inflated. getItemPosition is not overridden, so the
     * PagerAdapter default keeps pages that already exist, and only a page 0 built after this call
     * shows the new text.
     */
    public void setGuiZe(String desc) {
        this.desc = desc;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gui_zi, new LinearLayout(mContext), false);
            TextView desc_text=view.findViewById(R.id.desc);
            // Concatenating with "" shows the text "null" when desc is null.
            desc_text.setText(""+desc);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item__chou_jiang, new LinearLayout(mContext), false);
            ListView listview=view.findViewById(R.id.listview);
            View emptyView=view.findViewById(R.id.empty);
            if(position==0){
                TextView tv=emptyView.findViewById(R.id.emptyStr);
                tv.setText("还没有金币喔");
            }  else {
                TextView tv=emptyView.findViewById(R.id.emptyStr);
                tv.setText("还没有零钱喔");
            }
            int type=1;
            if(position==0){
                type=2;
            }
            // Each inflated page gets its own inner adapter, which starts a request in its
            // constructor, so a page rebuilt by the pager fetches again.
            ChouJiang_Inner_Adapter adapter=new ChouJiang_Inner_Adapter(mContext ,type,emptyView);
            listview.setAdapter(adapter);

        }

        // The view is both added to the container and returned as the page key. isViewFromObject
        // compares that key by identity, and destroyItem removes it.
        container.addView(view);
        return view;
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
