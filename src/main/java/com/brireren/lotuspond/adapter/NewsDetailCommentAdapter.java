/*
 * Lists the comments of one news item and updates three TextViews outside the list from the same
 * response. The constructor sends MainHttp.NewsInfoComments with info_id and id, and on success
 * list is replaced. When the result is non-empty, the three views are shown, the count view is set
 * and the list is redrawn. Rows reuse item_news_comment, with the reply view hidden and only the
 * like view wired to the Callback.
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

public class NewsDetailCommentAdapter extends BaseAdapter implements View.OnClickListener {
	public JSONArray list = new JSONArray();

	private Context context;
	private String info_id;
	/**
	 * This class sends its only request from the constructor, so later changes to this field are
	 * not used here.
	 */
	public String id = "1";
	public Boolean loading = true;
	private TextView moreComment;
	private TextView commentNumText;
	private TextView commentText;
	private Callback callback;

	public NewsDetailCommentAdapter(Context context, String info_id, TextView moreComment, TextView commentNumText, TextView commentText, Callback callback) {
		this.context = context;
		this.info_id = info_id;
		this.moreComment = moreComment;
		this.commentNumText = commentNumText;
		this.commentText = commentText;
		this.callback = callback;

		NewsInfoComments();
	}

	private void NewsInfoComments() {
		MainHttp.NewsInfoComments(info_id, id, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					list = json.getJSONArray("list");
					// An empty result leaves the three views in whatever visibility they already
					// had, because nothing here hides them.
					if (list.length() > 0) {
						moreComment.setVisibility(View.VISIBLE);
						commentText.setVisibility(View.VISIBLE);
						commentNumText.setVisibility(View.VISIBLE);

						// Caps the value at 99, counting only this one response: 42 comments show
						// "42" and 150 show "99".
						commentNumText.setText(String.valueOf((list.length() <= 99) ? list.length() : 99));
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
			holder.addtime = convertView.findViewById(R.id.addtime);
			holder.zan = convertView.findViewById(R.id.zan);
			holder.replay = convertView.findViewById(R.id.replay);
			holder.msg = convertView.findViewById(R.id.msg);
			// Hidden once at inflation. Recycled rows come from views inflated here, so every row
			// keeps it hidden.
			holder.replay.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		try {
			JSONObject data = list.getJSONObject(position);
			holder.nickname.setText(data.getString("nickname"));
			// Shown as the raw server string, while the reply adapter formats it through Utils.
			holder.addtime.setText(data.getString("addtime"));
			holder.zan.setText(data.getString("zan"));
			holder.msg.setText(data.getString("msg"));

			ImageLoader.circle(context, data.getString("avatar"), new Utils.CircleTransform(context), holder.avatar);

			// The tag holds the row position and is reset on each bind, so a recycled view reports
			// its current row to the Callback.
			holder.zan.setOnClickListener(this);
			holder.zan.setTag(position);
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
		TextView addtime;
		TextView zan;
		TextView replay;
		TextView msg;
	}
}
