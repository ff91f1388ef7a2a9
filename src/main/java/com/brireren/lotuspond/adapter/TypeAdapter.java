/*
 * Lists rows that each pair an icon with a label. The two arrays are parallel, and row i shows
 * text[i] with iconResIds[i]. Each inflated row keeps a ViewHolder in its tag, so recycled rows
 * skip the view lookups.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.lotuspond.R;

/**
 * Rows of an icon and a label; text[i] goes with iconResIds[i].
 */
public class TypeAdapter extends BaseAdapter {
    private Context context;
    private CharSequence[] text;
    /**
     * The row count comes from text alone, so this array must be at least as long as text or
     * getView throws at the missing index.
     */
    private int[] iconResIds;

    public TypeAdapter(Context context, CharSequence[] text, int[] iconResIds) {
        this.context = context;
        this.text = text;
        this.iconResIds = iconResIds;
    }

    @Override
    public int getCount() {
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        return text[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The lookups run only for a newly inflated row, and the holder stored in its tag serves
        // every later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.type_icon);
            holder.name = convertView.findViewById(R.id.type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(text[position]);
        holder.icon.setImageResource(iconResIds[position]);
        return convertView;
    }

    /**
     * Holds the two child views of a row so findViewById runs once per inflated view.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
