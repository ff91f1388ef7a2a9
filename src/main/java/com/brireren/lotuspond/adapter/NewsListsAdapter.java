/*
 * Shows a news list for one classid, fetched with MainHttp.NewsLists and min_time. The constructor
 * loads the first batch, and refresh replaces list with a fresh batch only when that batch is
 * non-empty. upData shows a load-more footer while it fetches, then appends the batch, setting
 * loading false when none arrives. getView picks a row layout from each item's cover, tips and
 * cover_show_type fields. For classid "6" video items, it binds an inline player whose URL comes
 * from a second request, MainHttp.NewsVideo.
 */
package com.brireren.lotuspond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.NoScrollGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListsAdapter extends BaseAdapter {
	public JSONArray list = new JSONArray();

	private Context context;
	/**
	 * Sent with every request. Nothing here changes it, so each call repeats the same query unless
	 * it is set from outside first.
	 */
	public String min_time = "0";
	private String classid;
	/**
	 * Set false only when an upData batch is empty. refresh does not reset it.
	 */
	public Boolean loading = true;
	private View mFootView;
	private ListView listview;

	public NewsListsAdapter(Context context, String classid, SwipeRefreshLayout mSwipeLayout, ListView listview) {
		this.context = context;
		this.listview = listview;
		this.classid = classid;

		// Inflated once with no parent and reused, so each upData call adds and removes the same
		// view.
		mFootView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);

		MainHttp.NewsLists(classid, min_time, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					list = json.getJSONObject("list").getJSONArray("list");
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

	public void refresh() {
		MainHttp.NewsLists(classid, min_time, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONArray array = json.getJSONObject("list").getJSONArray("list");
					if (array.length() > 0) {
						// An empty batch keeps the old rows instead of clearing the list.
						list = array;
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
		// Added before the request and removed in both the success and failure callbacks, so the
		// footer shows only while a request is pending.
		listview.addFooterView(mFootView);

		MainHttp.NewsLists(classid, min_time, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				listview.removeFooterView(mFootView);

				try {
					JSONObject json = new JSONObject(response);
					JSONArray array = json.getJSONObject("list").getJSONArray("list");
					if (array.length() > 0) {
						// Joins as JSON text: "[{a}]" plus "[{b}]" becomes "[{a}," and then
						// "[{a},{b}]".
						StringBuilder builder = new StringBuilder();
						builder.append(list.toString().trim());
						builder.setCharAt(builder.length() - 1, ',');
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
				listview.removeFooterView(mFootView);
			}
		});
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item, so callers read list for the data.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
			holder.title = convertView.findViewById(R.id.title);
			holder.shipin = convertView.findViewById(R.id.shipin);
			holder.source_name = convertView.findViewById(R.id.source_name);
			holder.comment_count = convertView.findViewById(R.id.comment_count);
			holder.newstime = convertView.findViewById(R.id.newstime);
			holder.playTime = convertView.findViewById(R.id.playTime);
			holder.image = convertView.findViewById(R.id.image);
			holder.playImage = convertView.findViewById(R.id.playImage);
			holder.playIcon = convertView.findViewById(R.id.playIcon);
			holder.videoPlayer = convertView.findViewById(R.id.videoPlayer);
			holder.gridview = convertView.findViewById(R.id.gridview);
			// Disabled and made non-clickable once at inflation. These settings stay on the grid
			// when the row is recycled.
			holder.gridview.setClickable(false);
			holder.gridview.setPressed(false);
			holder.gridview.setEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		try {
			JSONObject data = list.getJSONObject(position);
			// Recorded on each bind so the video callback below can tell whether this holder still
			// shows the same item. optString gives "" when id is missing.
			holder.videoId = data.optString("id");
			holder.title.setText(data.getString("title"));
			holder.source_name.setText(data.getString("source_name"));
			// For example, a count of 12 shows "12评", and a count of 0 hides the view.
			holder.comment_count.setText(data.getInt("comment_count") + "评");
			if (data.getInt("comment_count") > 0) {
				holder.comment_count.setVisibility(View.VISIBLE);
			} else {
				holder.comment_count.setVisibility(View.GONE);
			}
			// newstime goes straight to Utils.getTimeStateNew, without the date parse the reply
			// adapter uses.
			holder.newstime.setText(Utils.getTimeStateNew(data.getString("newstime")));

			String cover_show_type = data.getString("cover_show_type");
			String tips = data.getString("tips");

			String covers = data.getString("cover");
			// An empty cover string or empty cover array gives the plain image layout, loading an
			// empty URL with default_error_news as the fallback.
			if (covers.isEmpty() || covers.equals("[]")) {
				// Each layout branch sets the visibility of every view it toggles, because a
				// recycled row keeps whatever the previous item set.
				holder.title.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);
				holder.shipin.setVisibility(View.GONE);
				holder.playImage.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.GONE);
				holder.playTime.setVisibility(View.GONE);
				holder.videoPlayer.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.GONE);
				ImageLoader.with(context, "", R.drawable.default_error_news, holder.image);
			} else {
				JSONArray array = data.optJSONArray("cover");
				final String[] cover = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					cover[i] = array.getString(i);
				}

				// tips is checked before cover_show_type, so a 图集 or 视频 item never reaches the
				// grid or single-image branches.
				if (tips.equals("图集")) {
					holder.title.setVisibility(View.VISIBLE);
					holder.image.setVisibility(View.GONE);
					holder.shipin.setVisibility(View.GONE);
					holder.playImage.setVisibility(View.VISIBLE);
					holder.playIcon.setVisibility(View.GONE);
					holder.playTime.setVisibility(View.VISIBLE);
					holder.videoPlayer.setVisibility(View.GONE);
					holder.gridview.setVisibility(View.GONE);
					// Shows the atlas_list size with a 图 suffix, so 8 entries give "8图". Only
					// cover[0] is loaded.
					holder.playTime.setText(data.getJSONArray("atlas_list").length() + "图");
					ImageLoader.with(context, cover[0].replace("/2/w/1000/h/600", "/1/w/640/h/360"), R.drawable.default_error_news, holder.playImage);
				} else if (tips.equals("视频")) {
					holder.image.setVisibility(View.GONE);
					holder.gridview.setVisibility(View.GONE);
					// The 16:9 height below uses integer division, so a width of 1080 gives
					// 1080*9/16 = 607.
					int ScreenWidth = Utils.getWidthInPx(context);
					// classid "6" gets an inline player. Other classes get a preview image with a
					// play icon and play_time.
					if (classid.equals("6")) {
						holder.title.setVisibility(View.GONE);
						holder.shipin.setVisibility(View.GONE);
						holder.playImage.setVisibility(View.GONE);
						holder.playIcon.setVisibility(View.GONE);
						holder.playTime.setVisibility(View.GONE);
						holder.videoPlayer.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams videoParams = holder.videoPlayer.getLayoutParams();
						videoParams.height = ScreenWidth * 9 / 16;
						holder.videoPlayer.setLayoutParams(videoParams);

						// A final copy for the callback, which may run after this view has been
						// rebound to another row.
						final ViewHodler hodler = holder;
						MainHttp.NewsVideo(data.getString("id"), new ResponseHandler() {
							@Override
							public void onSuccess(String response) {
								// Compares this item's id with the holder's current videoId. If
								// the view was rebound in the meantime, the response is dropped
								// rather than set up on another row.
								if (!data.optString("id").equals(hodler.videoId)) {
									return;
								}
								try {
									JSONObject json = new JSONObject(response);
									// Only the first entry of video_url is used.
									String video_url = json.getJSONObject("list").getJSONArray("video_url").getJSONObject(0).getString("url");
									// This is a static field of JCVideoPlayer, so the assignment
									// applies to every player, not only this row.
									JCVideoPlayer.FULLSCREEN_ORIENTATION = 0;
									hodler.videoPlayer.setUp(video_url, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, data.getString("title"));
									// The thumbnail uses the same URL rewrite as the cover images.
									Glide.with(context)
											.load(cover[0].replace("/2/w/1000/h/600", "/1/w/640/h/360"))
											.into(hodler.videoPlayer.thumbImageView);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String message) {
							}
						});
					} else {
						holder.title.setVisibility(View.VISIBLE);
						holder.shipin.setVisibility(View.VISIBLE);
						holder.playImage.setVisibility(View.VISIBLE);
						holder.playIcon.setVisibility(View.VISIBLE);
						holder.playTime.setVisibility(View.VISIBLE);
						holder.videoPlayer.setVisibility(View.GONE);
						ViewGroup.LayoutParams videoParams = holder.playImage.getLayoutParams();
						videoParams.height = ScreenWidth * 9 / 16;
						holder.playImage.setLayoutParams(videoParams);
						holder.playTime.setText(data.getString("play_time"));
						// Passes 0 instead of default_error_news as the fallback drawable
						// argument.
						ImageLoader.with(context, cover[0].replace("/2/w/1000/h/600", "/1/w/640/h/360"), 0, holder.playImage);
					}
				} else if (cover_show_type.equals("3")) {
					holder.title.setVisibility(View.VISIBLE);
					holder.image.setVisibility(View.GONE);
					holder.shipin.setVisibility(View.GONE);
					holder.playImage.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.GONE);
					holder.playTime.setVisibility(View.GONE);
					holder.videoPlayer.setVisibility(View.GONE);
					holder.gridview.setVisibility(View.VISIBLE);
					// Builds a new NewsCoverAdapter on every bind and gives the grid every cover,
					// not just the first.
					NewsCoverAdapter adapter = new NewsCoverAdapter(context, cover);
					holder.gridview.setAdapter(adapter);
				} else {
					holder.title.setVisibility(View.VISIBLE);
					holder.image.setVisibility(View.VISIBLE);
					holder.shipin.setVisibility(View.GONE);
					holder.playImage.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.GONE);
					holder.playTime.setVisibility(View.GONE);
					holder.videoPlayer.setVisibility(View.GONE);
					holder.gridview.setVisibility(View.GONE);
					// Any other cover_show_type shows a single image from cover[0].
					ImageLoader.with(context, cover[0].replace("/2/w/1000/h/600", "/1/w/640/h/360"), R.drawable.default_error_news, holder.image);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return convertView;
	}

	class ViewHodler {
		TextView title;
		TextView shipin;
		TextView source_name;
		TextView comment_count;
		TextView newstime;
		TextView playTime;
		ImageView image;
		ImageView playImage;
		ImageView playIcon;
		NoScrollGridView gridview;
		JCVideoPlayerStandard videoPlayer;
		String videoId;
	}
}
