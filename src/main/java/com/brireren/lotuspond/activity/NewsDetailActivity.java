/*
 * Shows one news item fetched by id through MainHttp.NewsDetail and lays it out in one of three
 * modes chosen by the "tips" field: a picture gallery, a video player or a web page in a WebView.
 * The id comes from the "info_id" extra, replaced by the "id" query parameter of the intent's data
 * URI when one is present. Once the detail arrives, recommendlist fills the related list and
 * builds the comment adapter, whose vote button calls back into click. A TimeCount built from
 * "min_second" requests a reading reward with the detail's min_token, unless onPause cancels it
 * first. Sharing, liking and opening the comment box call Login when HttpBase.token is empty.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.NewsDetailCommentAdapter;
import com.brireren.lotuspond.adapter.NewsRecommendAdapter;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserInfoShare;
import com.brireren.lotuspond.model.WelfareReadNews;
import com.brireren.lotuspond.utils.StatusBarCompat;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.TujiCycle;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseShareActivity implements View.OnClickListener, NewsDetailCommentAdapter.Callback {
	/**
	 * info_id identifies the item in every request made here; min_token is taken from the detail
	 * response and sent back with the reading-reward request.
	 */
	private String info_id, min_token;
	/**
	 * 1 while the item is not liked and 2 while it is; sent as-is to NewsSetLike and flipped only
	 * after that request succeeds.
	 */
	private int linkid = 1;
	private EditText sendEdit;
	private ImageView setLike;
	private TextView commentNumText, moreComment;
	private NewsDetailCommentAdapter commentAdapter;
	/**
	 * The running reading timer, or null when none is running; it is cancelled and replaced on
	 * each detail load and cleared in onPause and onFinish.
	 */
	private TimeCount count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.compat(this, Color.parseColor("#000000"));
		setContentView(R.layout.activity_news_detail);
		commentNumText = findViewById(R.id.commentNumText);
		moreComment = findViewById(R.id.moreComment);
		moreComment.setOnClickListener(this);
		sendEdit = findViewById(R.id.sendEdit);
		setLike = findViewById(R.id.setLike);
		info_id = getIntent().getStringExtra("info_id");
		// Runs after info_id is read from the extra, so that an id in the data URI overrides it,
		// and before initData, which sends info_id.
		checkPushData();
		initData();
	}
	/**
	 * Example: data whose query is "id=42" sets info_id to "42"; a missing or empty "id" keeps the
	 * value from the extra.
	 */
	private void checkPushData() {
		Uri data = getIntent().getData();
		if (data != null) {
			String newsId = data.getQueryParameter("id");
			if (!TextUtils.isEmpty(newsId)) {
				info_id = newsId;
			}
		}
	}
	/**
	 * Called from onCreate and again after a comment is posted, so each call re-reads the whole
	 * detail, redoes the layout for its mode and restarts the reward timer.
	 */
	private void initData() {
		AppLoading.show(this);
		MainHttp.NewsDetail(info_id, new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				AppLoading.close();
				try {
					// A missing key here or further down throws, and the catch at the end then
					// skips every later step, including the click listeners and the timer.
					JSONObject list = new JSONObject(response).getJSONObject("list");
					min_token = list.getString("min_token");
					JSONArray atlas_list = list.getJSONArray("atlas_list");
					JSONArray video_url = list.getJSONArray("video_url");
					String tips = list.getString("tips");
					TextView title = (TextView) findViewById(R.id.title), title2 = (TextView) findViewById(R.id.title2), newstime = findViewById(R.id.newstime);
					title.setText(list.getString("title"));
					title2.setText(list.getString("title"));
					// Appending "000" to the seconds value turns it into milliseconds as text,
					// e.g. "1500000000" becomes 1500000000000 ms, which is then formatted as
					// month-day hour:minute in the default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
					// newstime is in seconds
					newstime.setText(list.getString("source_name") + " " + sdf.format(new Date(Long.valueOf(list.getString("newstime") + "000"))));
					// Gallery mode: each atlas_list entry adds its "pic" and "desc" at the same
					// index of two parallel lists for TujiCycle. Only this branch calls showNum,
					// and it never calls recommendlist, so no comment adapter is built in this
					// mode.
					if (tips.equals("图集")) {
						findViewById(R.id.topLayout).setBackgroundColor(Color.parseColor("#000000"));
						findViewById(R.id.backBtn).setVisibility(View.GONE);
						findViewById(R.id.coverLayout).setVisibility(View.VISIBLE);
						List<String> mList = new ArrayList<String>();
						List<String> dList = new ArrayList<String>();
						for (int i = 0; i < atlas_list.length(); i++) {
							mList.add(atlas_list.getJSONObject(i).getString("pic"));
							dList.add(atlas_list.getJSONObject(i).getString("desc"));
						}
						ViewGroup group = findViewById(R.id.viewGroup);
						TujiCycle cycle = findViewById(R.id.cycle);
						cycle.setWebResources(group, mList, dList);
						showNum();
					} else if (tips.equals("视频")) {
						findViewById(R.id.topLayout).setVisibility(View.GONE);
						findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
						JCVideoPlayerStandard video = findViewById(R.id.video);
						JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
						video.setUp(video_url.getJSONObject(0).getString("url"), 1, "");
						Glide.with(NewsDetailActivity.this).load(list.optJSONArray("cover").getString(0)).into(video.thumbImageView);
						int width = Utils.getWidthInPx(NewsDetailActivity.this);
						ViewGroup.LayoutParams params = video.getLayoutParams();
						// Height is 9/16 of the screen width in integer arithmetic, e.g. 1080 px
						// wide gives 9720 / 16 = 607 px.
						params.height=(width*9/16);
						video.setLayoutParams(params);
						title.setVisibility(View.VISIBLE);
						title2.setVisibility(View.VISIBLE);
						newstime.setVisibility(View.VISIBLE);
						video.setVisibility(View.VISIBLE);
						video.setFocusable(true);
						video.setFocusableInTouchMode(true);
						video.requestFocus();
						recommendlist(list.getJSONArray("recommendlist"));
					} else {
						// Web mode shows the loading overlay again; it closes in onPageFinished,
						// and the related list and comment adapter are built only then, from the
						// captured list object.
						AppLoading.show(NewsDetailActivity.this);
						title.setVisibility(View.VISIBLE);
						title2.setVisibility(View.VISIBLE);
						findViewById(R.id.backBtn).setVisibility(View.GONE);
						newstime.setVisibility(View.VISIBLE);
						title.setFocusable(true);
						title.setFocusableInTouchMode(true);
						title.requestFocus();
						WebView webview = findViewById(R.id.webview);
						webview.setVisibility(View.VISIBLE);
						webview.getSettings().setJavaScriptEnabled(true);
						webview.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {
								AppLoading.close();
								try {
									recommendlist(list.getJSONArray("recommendlist"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								super.onPageFinished(view, url);
							}
						});
						webview.loadUrl(list.getString("content"));
					}
					if (list.getInt("can_comment")!=1)
						findViewById(R.id.comment).setVisibility(View.INVISIBLE);
					// Matches linkid and the icon to the server's like state so the next tap sends
					// the right value.
					if (list.getInt("user_islike")==1) {
						linkid = 2;
						setLike.setBackgroundResource(R.drawable.icon_main_tab_attention_selected);
					} else {
						linkid = 1;
						setLike.setBackgroundResource(R.drawable.icon_main_tab_attention_normal);
					}
					findViewById(R.id.comment).setOnClickListener(NewsDetailActivity.this);
					findViewById(R.id.sendText).setOnClickListener(NewsDetailActivity.this);
					findViewById(R.id.commentsLayout).setOnClickListener(NewsDetailActivity.this);
					findViewById(R.id.setLikeLayout).setOnClickListener(NewsDetailActivity.this);
					findViewById(R.id.shareLayout).setOnClickListener(NewsDetailActivity.this);
					// reading reward is requested once min_second has elapsed
					if (count != null)
						count.cancel();
					// min_second is in seconds, e.g. 30 gives a 30000 ms timer ticking every 1000
					// ms; onTick does nothing, so only onFinish has an effect.
					count = new TimeCount(list.getInt("min_second") *1000,1000);
					count.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {
				AppLoading.close();
				showText(message);
			}
		});
	}
	/**
	 * Asks for page "1" of comments and shows the entry count capped at 99, e.g. 120 entries show
	 * "99"; an empty list leaves the badge as it was.
	 */
	private void showNum() {
		MainHttp.NewsInfoComments(info_id, "1", new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONArray list = new JSONObject(response).getJSONArray("list");
					if (list.length()>0) {
						commentNumText.setVisibility(View.VISIBLE);
						commentNumText.setText(String.valueOf(list.length()<=99?list.length():99));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {}
		});
	}
	/**
	 * The related section appears only for a non-empty array, and tapping a row opens another
	 * NewsDetailActivity for that row's "id". The comment adapter is created anew on every call
	 * and is given the views it updates and this activity as its callback.
	 */
	private void recommendlist(JSONArray recommendlist) {
		if (recommendlist.length()>0) {
			findViewById(R.id.readText).setVisibility(View.VISIBLE);
			ListView recommendlistview = findViewById(R.id.recommendlist);
			final NewsRecommendAdapter recommendAdapter = new NewsRecommendAdapter(NewsDetailActivity.this, recommendlist);
			recommendlistview.setAdapter(recommendAdapter);
			recommendlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					try {
						Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
						intent.putExtra("info_id", recommendAdapter.list.getJSONObject(position).getString("id"));
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		ListView commentlistview = findViewById(R.id.commentlist);
		TextView commentText = findViewById(R.id.commentText);
		commentAdapter = new NewsDetailCommentAdapter(NewsDetailActivity.this, info_id, moreComment, commentNumText, commentText, this);
		commentlistview.setAdapter(commentAdapter);
	}
	@Override
	public void click(View v) {
		int position = (int)v.getTag();
		try {
			String cid = commentAdapter.list.getJSONObject(position).getString("id");
			MainHttp.NewsVoteComment(cid, new ResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						int zan = commentAdapter.list.getJSONObject(position).getInt("zan");
						zan++;
						commentAdapter.list.getJSONObject(position).put("zan", String.valueOf(zan));
						commentAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(String message) {}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		JCVideoPlayer.releaseAllVideos();
		if (count != null) {
			count.cancel();
			count = null;
		}
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		// While the player takes the back press (backPress returns true), the activity stays open.
		if (JCVideoPlayer.backPress())
			return;
		super.onBackPressed();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.commentsLayout:
			case R.id.moreComment:
				Intent intent = new Intent(NewsDetailActivity.this, NewsCommentActivity.class);
				intent.putExtra("info_id", info_id);
				startActivity(intent);
				break;
			case R.id.shareLayout:
				// Sharing takes its title, text, link and picture from the weixin fields of the
				// first entry in the share response.
				if (HttpBase.token.isEmpty()) 
					Login();
				else 
					MainHttp.NewsInfoShare(info_id, new ResponseHandler() {
						@Override
						public void onSuccess(String response) {
							UserInfoShare model = new Gson().fromJson(response, new TypeToken<UserInfoShare>(){}.getType());
							Share(model.list.get(0).weixin.title, model.list.get(0).weixin.content, model.list.get(0).weixin.url,model.list.get(0).weixin.pic);
						}
						@Override
						public void onFailure(String message) {
							showText(message);
						}
					});
				break;
			case R.id.setLikeLayout:
				if (HttpBase.token.isEmpty()) 
					Login();
				else 
					MainHttp.NewsSetLike(info_id, String.valueOf(linkid), new ResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// The state flips only on success, so a failed request leaves linkid
							// and the icon unchanged.
							if (linkid == 1) {
								linkid = 2;
								setLike.setBackgroundResource(R.drawable.icon_main_tab_attention_selected);
							} else {
								linkid = 1;
								setLike.setBackgroundResource(R.drawable.icon_main_tab_attention_normal);
							}
						}
						@Override
						public void onFailure(String message) {
							showText(message);
						}
					});
				break;
			case R.id.comment:
				if (HttpBase.token.isEmpty()) {
					Login();
					return;
				}
				// Swaps the bar for the input row and opens the keyboard; the focus listener set
				// below clears the draft and swaps back once the edit loses focus.
				findViewById(R.id.textLayout).setVisibility(View.GONE);
				findViewById(R.id.sendLayout).setVisibility(View.VISIBLE);
				sendEdit.requestFocus();
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				sendEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View focusView, boolean hasFocus) {
						if (!hasFocus) {
							sendEdit.setText("");
							findViewById(R.id.textLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.sendLayout).setVisibility(View.GONE);
						}
					}
				});
				break;
			case R.id.sendText:
				String msg = sendEdit.getText().toString();
				if (msg.isEmpty()) {
					showText("请输入评论");
					return;
				} else {
					// On success the draft is cleared and initData reloads the whole page so the
					// new comment shows; the two empty strings are passed as they are.
					MainHttp.NewsTjInfoComments(info_id, msg,"","", new ResponseHandler() {
						@Override
						public void onSuccess(String response) {
							showText("评论成功");
							sendEdit.setText("");
							findViewById(R.id.textLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.sendLayout).setVisibility(View.GONE);
							initData();
						}
						@Override
						public void onFailure(String message) {
							showText(message);
						}
					});
				}
		}
	}
	/**
	 * Fires once after min_second: onFinish clears count, then posts the reward request and toasts
	 * the returned gold unless it is "" or "0".
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			if (count != null) {
				count.cancel();
				count = null;
			}
			MainHttp.WelfareReadNews(info_id, min_token, new ResponseHandler() {
				@Override
				public void onSuccess(String response) {
					WelfareReadNews model = new Gson().fromJson(response, new TypeToken<WelfareReadNews>(){}.getType());
					if (!model.list.gold.equals("") && !model.list.gold.equals("0"))
						showToast(model.list.gold);
				}
				@Override
				public void onFailure(String message) {}
			});
		}
		@Override
		public void onTick(long millisUntilFinished) {}
	}
}
