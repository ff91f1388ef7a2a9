/*
 * Shows the replies to one comment as list rows, filled from MainHttp.NewsCommentDetail using cid
 * and id. The constructor sends the first request, and its callback replaces list. upData sends
 * the same request and appends the new replies, setting loading false when a response brings none.
 * getView binds each reply object to a recycled row. Taps on the like and reply views go to the
 * Callback, with the row position in the view tag.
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
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentReplayAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Holds reply objects in server order. getCount and getView read it directly, and both request
	 * callbacks reassign it rather than change it in place.
	 */
	public JSONArray list = new JSONArray();

	private Context context;
	/**
	 * Sent as the second argument of every request. Nothing in this class changes it, so upData
	 * repeats the same query unless it is set from outside first.
	 */
	public String id = "1";
	/**
	 * Starts true and is set false only when an upData response carries no replies.
	 */
	public Boolean loading = true;
	private String cid;
	private Callback callback;

	public NewsCommentReplayAdapter(Context context, String cid, Callback callback) {
		this.context = context;
		this.cid = cid;
		this.callback = callback;

		NewsCommentDetail();
	}

	private void NewsCommentDetail() {
		MainHttp.NewsCommentDetail(cid, id, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Replaces the current contents. An empty array leaves the list empty and
					// skips the redraw.
					list = json.getJSONObject("list").getJSONArray("replays");
					if (list.length() > 0) {
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	public void upData() {
		MainHttp.NewsCommentDetail(cid, id, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONArray array = json.getJSONObject("list").getJSONArray("replays");
					if (array.length() > 0) {
						// Merges as text: list "[{a}]" and array "[{b}]" give "[{a}," and then
						// "[{a},{b}]". With list empty, "[]" is cut to "[", giving "[{b}]" with no
						// leading comma.
						StringBuilder builder = new StringBuilder();
						builder.append(list.toString().trim());
						if (list.length() > 0) {
							builder.setCharAt(builder.length() - 1, ',');
						} else {
							builder.setLength(builder.length() - 1);
						}
						builder.append(array.toString().substring(1));
						list = new JSONArray(builder.toString());
						notifyDataSetChanged();
					} else {
						loading = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	@Override
	public int getCount() {
		return list.length();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment, parent, false);
			holder.avatar = convertView.findViewById(R.id.avatar);
			holder.nickname = convertView.findViewById(R.id.nickname);
			holder.mentions = convertView.findViewById(R.id.mentions);
			holder.addtime = convertView.findViewById(R.id.addtime);
			holder.zan = convertView.findViewById(R.id.zan);
			holder.replay = convertView.findViewById(R.id.replay);
			holder.msg = convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		try {
			JSONObject data = list.getJSONObject(position);
			String mentions = data.getString("mentions");
			// A non-empty mentions value is itself JSON text holding a nickname, shown as "@name".
			// The empty case clears text left over from a recycled row.
			if (mentions.isEmpty()) {
				holder.mentions.setText("");
			} else {
				JSONObject json = new JSONObject(mentions);
				holder.mentions.setText("@" + json.getString("nickname"));
			}

			holder.nickname.setText(data.getString("nickname"));
			holder.addtime.setText(Utils.getTimeStateNew(Utils.getStringToDate(data.getString("addtime"))));
			holder.zan.setText(data.getString("zan"));
			holder.msg.setText(data.getString("msg"));

			ImageLoader.circle(context, data.getString("avatar"), new Utils.CircleTransform(context), holder.avatar);

			// The position tag is reset on every bind, so a recycled view reports its current row
			// to the Callback through view.getTag().
			holder.zan.setOnClickListener(this);
			holder.zan.setTag(position);

			holder.replay.setOnClickListener(this);
			holder.replay.setTag(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		callback.click(view);
	}

	public interface Callback {
		void click(View view);
	}

	class ViewHodler {
		ImageView avatar;
		TextView nickname;
		TextView mentions;
		TextView addtime;
		TextView zan;
		TextView replay;
		TextView msg;
	}
}
