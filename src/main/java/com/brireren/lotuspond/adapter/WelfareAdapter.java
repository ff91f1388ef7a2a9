/*
 * Shows welfare entries in rows, each with a status button. The adapter itself is the click
 * listener for every row's button. On each bind it tags the button with its row position, and it
 * forwards clicks to the Callback it was given, which can read that position back through getTag.
 * The passed list and callback are kept as given and must not be null.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.model.WelfareIndex;

import java.util.List;

public class WelfareAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<WelfareIndex.Lists.Welfare> list;
    private WelfareAdapter.Callback callback;

    public WelfareAdapter(Context context, List<WelfareIndex.Lists.Welfare> list, Callback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; callers need to index the list on their own.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_welfare, parent, false);
            holder.type_name = convertView.findViewById(R.id.type_name);
            holder.type_desc = convertView.findViewById(R.id.type_desc);
            holder.status_desc = convertView.findViewById(R.id.status_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        try {
            holder.type_name.setText(list.get(position).type_name);
            // Replaces every #gold# in the text with gold, or removes it when gold is null; "Get
            // #gold#" with gold 50 shows "Get 50". A null type_desc clears the text.
            holder.type_desc.setText(list.get(position).type_desc == null ? null
                    : list.get(position).type_desc.replace("#gold#", list.get(position).gold == null ? "" : list.get(position).gold));
            holder.status_desc.setText(list.get(position).status_desc);
            holder.status_desc.setOnClickListener(this);
            // The tag is reset on every bind because recycled buttons move between positions; a
            // click reads it as an Integer.
            holder.status_desc.setTag(position);

            // Status 2 gets gray text and the dottedline2_15 background, and every other status
            // gets the tab color. Both branches set both values so recycled rows are restyled.
            if (list.get(position).status == 2) {
                holder.status_desc.setTextColor(Color.parseColor("#c3c3c3"));
                holder.status_desc.setBackgroundResource(R.drawable.dottedline2_15);
            } else {
                holder.status_desc.setTextColor(context.getResources().getColor(R.color.tab_select_color));
                holder.status_desc.setBackgroundResource(R.drawable.dottedline3_3);
            }
        } catch (Exception e) {
            // Any failure leaves the rest of the row unfilled, and the view is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHodler {
        TextView type_name;
        TextView type_desc;
        Button status_desc;
    }

    @Override
    public void onClick(View v) {
        // Passes on the button itself, whose tag holds its row position.
        callback.click(v);
    }

    public interface Callback {
        void click(View v);
    }
}
