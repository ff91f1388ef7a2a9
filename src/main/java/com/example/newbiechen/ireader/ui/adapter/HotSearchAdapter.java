/*
 * Shows a ranked list of search strings. The anonymous holder writes each string into a title view
 * and its one-based rank beside it. The top three ranks each get their own badge background, and
 * every later rank shares a common one.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.widget.TextView;

import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.IViewHolder;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class HotSearchAdapter extends BaseListAdapter<String> {

    @Override
    protected IViewHolder<String> createViewHolder(int viewType) {
        return new ViewHolderImpl<String>() {
            TextView rankText;
            TextView titleText;

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_hot_search;
            }

            @Override
            public void initView() {
                rankText = findById(R.id.rankText);
                titleText = findById(R.id.bookNameText);

            }

            @Override
            public void onBind(String data, int pos) {
                // The rank is the adapter position plus one, so position 0 shows "1".
                rankText.setText(String.valueOf(pos + 1));
                titleText.setText(data);

                // Every case sets a background, so a row bound again at a lower rank replaces any
                // top-three badge. For example, position 2 gets bg_rank_number_3 and position 7
                // gets the common badge.
                switch (pos) {
                    case 0:
                        rankText.setBackgroundResource(R.drawable.bg_rank_number_1);
                        break;
                    case 1:
                        rankText.setBackgroundResource(R.drawable.bg_rank_number_2);
                        break;
                    case 2:
                        rankText.setBackgroundResource(R.drawable.bg_rank_number_3);
                        break;
                    default:
                        rankText.setBackgroundResource(R.drawable.bg_rank_number_common);
                        break;
                }
            }
        };
    }
}
