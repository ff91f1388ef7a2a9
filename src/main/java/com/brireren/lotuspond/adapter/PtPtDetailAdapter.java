/*
 * Shows a fixed number of member slots for one group, filling the first slots from the given
 * member list and the rest with a default portrait. getCount returns tnum rather than the list
 * size, so with tnum 5 and three members, positions 3 and 4 are empty slots.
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
import com.brireren.lotuspond.model.PtPtDetail;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;

import java.util.List;

//详情界面头适配器
public class PtPtDetailAdapter extends BaseAdapter {

    private Context context;
    public List<PtPtDetail.Lists.Tuan> tuan;

    private int tnum;

    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged; tnum is
     * fixed for the adapter's life.
     */
    public PtPtDetailAdapter(Context context, int tnum, List<PtPtDetail.Lists.Tuan> tuan) {
        this.context = context;
        this.tuan = tuan;
        this.tnum = tnum;
    }


    @Override
    public int getCount() {
        return tnum;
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
        ViewHodler holder = null;
        if (null == convertView) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuan, parent, false);

            holder.tag = convertView.findViewById(R.id.tag);
            holder.avatar = convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        // Positions past the member list are empty slots.
        if (position < tuan.size()) {
            // An empty tag hides the label; otherwise "团长" gets its own background and any other
            // tag gets the green colour.
            if (tuan.get(position).tag.equals("")) {
                holder.tag.setVisibility(View.GONE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(tuan.get(position).tag);
                if (tuan.get(position).tag.equals("团长"))
                    holder.tag.setBackgroundResource(R.drawable.tz_item_bg);
                else
                    holder.tag.setBackgroundResource(R.color.green);
            }
            ImageLoader.circle(context, tuan.get(position).avatar, new Utils.CircleTransform(context), holder.avatar);
        } else {
            // Empty slots hide the label and drop any avatar a recycled view was showing, leaving
            // the default portrait as the background.
            holder.tag.setVisibility(View.GONE);
            holder.avatar.setImageDrawable(null);
            holder.avatar.setBackgroundResource(R.drawable.ic_default_portrait);
        }

        return convertView;
    }

    class ViewHodler {
        TextView tag;
        ImageView avatar;
    }

}
