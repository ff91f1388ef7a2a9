/*
 * Shows past search keywords as plain strings. The anonymous holder finds its single text view in
 * initView, and onBind writes each string into it unchanged, ignoring the position.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.widget.TextView;

import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    @Override
    protected IViewHolder<String> createViewHolder(int viewType) {
        // A new anonymous holder is made on each call. It holds only the text view reference that
        // initView finds.
        return new ViewHolderImpl<String>(){
            TextView textView;

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_search_history;
            }

            @Override
            public void initView() {
                textView = findById(R.id.keywordText);

            }

            @Override
            public void onBind(String data, int pos) {
                textView.setText(data);
            }
        };
    }
}
