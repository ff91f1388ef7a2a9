/*
 * Fills a grid of share targets from two parallel lists, with cell i showing icons.get(i) and
 * titles.get(i). Each inflated cell caches its two views in a ViewHodler held in its tag.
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

import java.util.List;

/**
 * Grid of share targets: titles and icons are parallel lists, cell i shows icon i above title i.
 */
public class UserShareAdapter extends BaseAdapter {
    private Context context;
    private List<String> titles;
    /**
     * Drawable resource ids; the cell count comes from titles, so this list must be at least as
     * long or getView throws.
     */
    private List<Integer> icons;

    public UserShareAdapter(Context context, List<String> titles, List<Integer> icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, so callers map a tapped cell back to titles and icons themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // Only a new cell is inflated and searched; a recycled one reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_share, parent, false);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Both views are set on every call so a recycled cell never keeps another target's icon or
        // title.
        holder.icon.setImageResource(icons.get(position));
        holder.title.setText(titles.get(position));
        return convertView;
    }

    class ViewHodler {
        ImageView icon;
        TextView title;
    }
}
