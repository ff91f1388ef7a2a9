/*
 * Shows each attribute group of a product as a row with its title and one tappable option per
 * value in the group's "list". The selection lives only in skuMap, keyed by row position. A tap
 * writes the chosen value there and calls notifyDataSetChanged. getView then rebuilds every row's
 * options and marks as selected the one whose text equals the stored value.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per attribute group of a group-buy product ({"title": "颜色", "list": ["曜石黑", ...]}).
 * Tapping an option records it in skuMap under the group's position, replacing an earlier choice
 * in the same group.
 */
public class SkuAdapter extends BaseAdapter {

    private Context context;
    public JSONArray skuList;
    /**
     * Key is the group's row position and value is the chosen option text; a group with no key has
     * nothing chosen. Since the key is a position, skuList must keep its order while choices are
     * held.
     */
    public Map<Integer, String> skuMap = new HashMap<>();

    public SkuAdapter(Context context, JSONArray skuArray) {
        this.context = context;
        this.skuList = skuArray;
    }

    @Override
    public int getCount() {
        return skuList.length();
    }

    @Override
    public Object getItem(int position) {
        return skuList.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sku, parent, false);
        }
        JSONObject group = skuList.optJSONObject(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(group.optString("title"));

        LinearLayout options = convertView.findViewById(R.id.options);
        // Rows are recycled, so the options of whatever group last used this view must be cleared
        // before this group's options are added.
        options.removeAllViews();
        JSONArray values = group.optJSONArray("list");
        // A group without a "list" array gets a title and no options rather than failing.
        for (int i = 0; values != null && i < values.length(); i++) {
            final String value = values.optString(i);
            TextView option = (TextView) LayoutInflater.from(context).inflate(R.layout.item_sku_option, options, false);
            option.setText(value);
            // Selection is derived by text: with skuMap {0: "曜石黑"}, row 0 marks the option reading
            // 曜石黑. Two equal values in one group would both show as selected.
            option.setSelected(value.equals(skuMap.get(position)));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) option.getLayoutParams();
            lp.rightMargin = Utils.dp2px(context, 10);
            options.addView(option, lp);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // put replaces any earlier choice for this row. The redraw then clears the old
                    // option's selected state.
                    skuMap.put(position, value);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
