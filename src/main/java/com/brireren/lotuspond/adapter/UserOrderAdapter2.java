/*
 * Builds one page per title of listName, each with a ListView backed by a new
 * UserOrderListAdapter2 for order type position + 1. Further pages are loaded by raising the
 * adapter's page number when scrolling stops on the last row. Rows are not clickable here.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brireren.lotuspond.R;

import java.util.ArrayList;

/**
 * One page of rebate orders per tab of listName. Page position p lists order type p + 1.
 */
public class UserOrderAdapter2 extends TitledPagerAdapter {

    public UserOrderAdapter2(Context mContext, ArrayList<String> listName) {
        super(mContext, listName);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_order_page, new LinearLayout(mContext), false);
        ListView listview = view.findViewById(R.id.listview);
        View empty = view.findViewById(R.id.empty);
        // Page 0 gives type 1, page 1 type 2, and so on.
        final UserOrderListAdapter2 adapter = new UserOrderListAdapter2(mContext, position + 1, empty, listName);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // page is the page number sent with the request; it moves on once per load.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && adapter.loading && adapter.getCount() > 0) {
                    // page is kept as a decimal string, so "1" becomes "2". A non-numeric value
                    // throws NumberFormatException from this listener.
                    adapter.page = String.valueOf(Integer.parseInt(adapter.page) + 1);
                    adapter.upData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Attaching here and returning the same view is what isViewFromObject and destroyItem rely
        // on.
        container.addView(view);
        return view;
    }
}
