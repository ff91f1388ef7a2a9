/*
 * Fills a grid with one cover image per array entry, loading each URL through ImageLoader with
 * default_error_news as the fallback drawable.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.ImageLoader;

public class NewsCoverAdapter extends BaseAdapter {
	private Context context;
	public String[] cover;

	public NewsCoverAdapter(Context context, String[] cover) {
		this.context = context;
		this.cover = cover;
	}

	@Override
	public int getCount() {
		// The cell count follows the array length, so a zero-length array shows an empty grid.
		return cover.length;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_cover, parent, false);

			holder.imgv = convertView.findViewById(R.id.imgv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Rewrites the "/2/w/1000/h/600" segment to "/1/w/640/h/360" before loading. URLs without
		// that segment pass through unchanged.
		ImageLoader.with(context, cover[position].replace("/2/w/1000/h/600", "/1/w/640/h/360"), R.drawable.default_error_news, holder.imgv);

		return convertView;
	}

	class ViewHodler {
		ImageView imgv;
	}
}
