/*
 * Builds the two wallet pages on the same layout, each a ListView backed by a
 * UserWalletRecordAdapter that receives the page's empty view. Position alone decides the record
 * type and the empty-state text.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;

import java.util.ArrayList;

/**
 * Pager of UserWalletActivity: page 0 (金币) lists the gold records (type 2), page 1 (零钱) the cash
 * records (type 1). The titles come from listName.
 */
public class UserWalletAdapter extends TitledPagerAdapter {

    public UserWalletAdapter(Context mContext, ArrayList<String> listName) {
        super(mContext, listName);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item__chou_jiang, new LinearLayout(mContext), false);
        ListView listview = view.findViewById(R.id.listview);
        View emptyView = view.findViewById(R.id.empty);
        TextView tv = emptyView.findViewById(R.id.emptyStr);
        // Any position other than 0 gets the cash wording.
        tv.setText(position == 0 ? "还没有金币喔" : "还没有零钱喔");
        // Page 0 asks for type 2 (gold) and every other page for type 1 (cash), matching the text
        // set above.
        listview.setAdapter(new UserWalletRecordAdapter(mContext, position == 0 ? 2 : 1, emptyView));
        container.addView(view);
        return view;
    }
}
