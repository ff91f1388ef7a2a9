/*
 * Draws the feedback category cells, one text cell per list entry. Each call to getView reads
 * isSelected for its position and paints the cell orange with white text when the entry is true,
 * or white with dark text otherwise.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireren.lotuspond.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category grid of the feedback screen. The screen writes isSelected itself (one true entry) and
 * redraws; a position without an entry draws as not selected.
 */
public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    public List<String> list;
    /**
     * Keys are list positions; the adapter only reads this map and never clears it.
     */
    public Map<Integer, Boolean> isSelected = new HashMap<>();

    public FeedbackAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        title.setText(list.get(position));
        Boolean selected = isSelected.get(position);
        if (selected != null && selected) {
            title.setBackgroundColor(Color.parseColor("#FFFF6A3D"));
            title.setTextColor(Color.WHITE);
        } else {
            title.setBackgroundColor(Color.WHITE);
            title.setTextColor(Color.parseColor("#FF333333"));
        }
        return convertView;
    }
}
