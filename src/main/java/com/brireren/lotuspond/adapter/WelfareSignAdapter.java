/*
 * Draws one sign-in cell per entry of list with its title and gold amount. day splits the grid:
 * cells before it get the claimed background and the rest the unclaimed one. Cells are recycled
 * through a ViewHodler held in the tag.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.model.WelfareIndex;

import java.util.List;

/**
 * Sign-in grid of the welfare screen: one cell per day with its title and gold; the first day
 * cells (the days already signed in a row) are drawn as signed.
 */
public class WelfareSignAdapter extends BaseAdapter {
    private Context context;
    private List<WelfareIndex.Lists.Sign.SignList> list;
    /**
     * Count of leading cells drawn as claimed; 0 leaves all unclaimed and a value at or above the
     * size marks all.
     */
    private int day;

    public WelfareSignAdapter(Context context, List<WelfareIndex.Lists.Sign.SignList> list, int day) {
        this.context = context;
        this.list = list;
        this.day = day;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_welfare_sign, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.gold = convertView.findViewById(R.id.gold);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        WelfareIndex.Lists.Sign.SignList item = list.get(position);
        holder.title.setText(item.title);
        // Gold is shown with a leading plus: 10 becomes "+10".
        holder.gold.setText("+" + item.gold);
        // With day 3, positions 0, 1 and 2 are claimed. Both branches set a background so a
        // recycled cell never keeps the other state.
        if (position < day) {
            convertView.setBackgroundResource(R.mipmap.yi_ling_qu_item_bg);
        } else {
            convertView.setBackgroundResource(R.mipmap.wei_ling_qu_item_bg);
        }
        return convertView;
    }

    class ViewHodler {
        TextView title;
        TextView gold;
    }
}
