/*
 * Builds one page per title of listName, and each page holds a ListView backed by its own
 * UserOrderListAdapter. Tapping a row opens the order detail for a result. Scrolling to the end
 * requests the next page using the last row's infoid. Because each page creates a fresh list
 * adapter in instantiateItem, a page destroyed and rebuilt by the pager starts its list over.
 */
package com.brireren.lotuspond.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.UserOrderDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * One page of group-buy orders per tab of listName. Page position p lists order type p + 1
 * (1 all, 2 unpaid, 3 grouping, 4 to ship, 5 to receive).
 */
public class UserOrderAdapter extends TitledPagerAdapter {

    public UserOrderAdapter(Context mContext, ArrayList<String> listName) {
        super(mContext, listName);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The throwaway LinearLayout only lets the root's layout params resolve. With attachToRoot
        // false, the view is attached by container.addView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_order_page, new LinearLayout(mContext), false);
        ListView listview = view.findViewById(R.id.listview);
        View empty = view.findViewById(R.id.empty);
        // Order type is one more than the page index: page 2 gives type 3, the grouping orders.
        final UserOrderListAdapter adapter = new UserOrderListAdapter(mContext, position + 1, empty, listName);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The detail screen reports 1 when the order changed and -1 to leave the list;
                    // UserOrderActivity.onActivityResult handles both.
                    Intent intent = new Intent(mContext, UserOrderDetailActivity.class);
                    // The row index doubles as the index into adapter.list. A row without "infoid"
                    // throws, is logged and opens nothing.
                    intent.putExtra("infoid", adapter.list.getJSONObject(i).getString("infoid"));
                    ((Activity) mContext).startActivityForResult(intent, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The last row's infoid is the cursor of the next page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && adapter.loading && adapter.getCount() > 0) {
                    try {
                        // If this lookup fails, infoid keeps its previous value and upData still
                        // runs with it.
                        adapter.infoid = adapter.list.getJSONObject(view.getLastVisiblePosition()).getString("infoid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.upData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        container.addView(view);
        // The pager matches this view to its page by identity in isViewFromObject and removes it
        // in destroyItem.
        return view;
    }
}
