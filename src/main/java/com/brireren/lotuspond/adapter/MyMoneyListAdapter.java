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

/**
 * Pager of MyMoneyActivity: page 0 lists the gold records (type 2), page 1 the cash records
 * (type 1). The titles come from listName.
 */
public class MyMoneyListAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> listName;

    public MyMoneyListAdapter(Context mContext, ArrayList<String> listName) {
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
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item__chou_jiang, new LinearLayout(mContext), false);
        ListView listview = view.findViewById(R.id.listview);
        View emptyView = view.findViewById(R.id.empty);
        TextView tv = (TextView) emptyView.findViewById(R.id.emptyStr);
        tv.setText(position == 0 ? "还没有金币喔" : "还没有零钱喔");
        listview.setAdapter(new UserWalletRecordAdapter(mContext, position == 0 ? 2 : 1, emptyView));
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
