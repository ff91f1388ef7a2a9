/*
 * Binds a JSONArray of recommended news items, supplied by the caller, to rows of
 * item_recommend_list. Nothing is fetched here.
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
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsRecommendAdapter extends BaseAdapter {
	public JSONArray list;

	private Context context;

	public NewsRecommendAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the item JSON.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, parent, false);
			holder.cover = convertView.findViewById(R.id.cover);
			holder.play = convertView.findViewById(R.id.play);
			holder.title = convertView.findViewById(R.id.title);
			holder.newstime = convertView.findViewById(R.id.newstime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		try {
			JSONObject data = list.getJSONObject(position);
			// The play icon needs both the 视频 tip and a non-empty video_value. Any other item
			// hides it, which also resets a recycled row.
			if (data.getString("tips").equals("视频") && !data.getString("video_value").isEmpty()) {
				holder.play.setVisibility(View.VISIBLE);
			} else {
				holder.play.setVisibility(View.GONE);
			}
			holder.title.setText(data.getString("title"));
			// Joins fields with two spaces: source "A" with 5 comments gives "A  5评  " followed by
			// the formatted time.
			holder.newstime.setText(data.getString("source_name") + "  " + data.getString("comment_count") + "评  " + Utils.getTimeStateNew(data.getString("newstime")));

			// cover is a single URL string here, not an array. The same segment rewrite applies,
			// with default_error as the fallback.
			ImageLoader.with(context, data.getString("cover").replace("/2/w/1000/h/600", "/1/w/640/h/360"), R.drawable.default_error, holder.cover);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHodler {
		ImageView cover;
		ImageView play;
		TextView title;
		TextView newstime;

	}
}
