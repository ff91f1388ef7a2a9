/*
 * Draws the winner grid: each roster entry shows a nickname and a round avatar loaded with
 * CircleTransform. An entry flagged isMore instead shows the "more" icon and posts a ShowMoreEvent
 * when tapped. The list is read live on each call, so changes the caller makes show after it
 * notifies the adapter.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.model.PtWinList;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;
import com.example.newbiechen.ireader.event.ShowMoreEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Winner roster grid of a drawn group buy. The list belongs to the caller, which changes it in
 * place; the "查看更多" cell (isMore) asks it for the full roster through ShowMoreEvent.
 */
public class PtWinListAdapter extends BaseAdapter {

    private Context context;
    private List<PtWinList.Lists.Roster> list;

    public PtWinListAdapter(Context context, List<PtWinList.Lists.Roster> list) {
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
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pt_win_list, parent, false);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.nickname = convertView.findViewById(R.id.nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        PtWinList.Lists.Roster roster = list.get(position);
        holder.nickname.setText(roster.nickname);
        // This branch is taken by whichever entry has isMore set, whatever its position.
        if (roster.isMore) {
            // Clearing cancels any avatar load still pending for a recycled cell, so it cannot
            // paint over the icon set next.
            Glide.clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ic_pt_more);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ShowMoreEvent());
                }
            });
        } else {
            ImageLoader.circle(context, roster.avatar, new Utils.CircleTransform(context), holder.avatar);
            // Removing the listener alone would leave the view clickable, so clickable is turned
            // off too; a recycled cell that was the more cell then stops posting events.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    class ViewHodler {
        ImageView avatar;
        TextView nickname;
    }
}
