/*
 * Shows one text row per entry of the keyword array it is given, reusing row views through a
 * holder. The count and the texts always come from the array the adapter holds, so a new history
 * needs a new adapter.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireren.lotuspond.R;

/**
 * One text row per search-history keyword (the comma-split history of the news and product
 * searches).
 */
public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private String[] list;

	public HistoryAdapter(Context context, String[] list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
			holder.historyText = convertView.findViewById(R.id.historyText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Set on every call, since a recycled row still holds the text of its old position.
		holder.historyText.setText(list[position]);
		return convertView;
	}

	class ViewHodler {
		TextView historyText;
	}
}
