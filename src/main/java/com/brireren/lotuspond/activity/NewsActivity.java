/*
 * Requests the channel list once in onCreate; when it arrives, builds one pager page per channel
 * and ties the tab strip to the pager. Each page creates its own NewsListsAdapter for the
 * channel's classid. Pull-to-refresh resets its paging to "0", scrolling to the last row asks for
 * the next page after that row's min_time, and a tap opens the row's detail. Video playback is
 * released on pause and gets the first claim on Back.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.NewsListsAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.Category;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.json.JSONException;

/**
 * The news page: one tab per channel from App.News.Category, each a pull-to-refresh list of the
 * channel's items (NewsListsAdapter), and the search entry.
 */
public class NewsActivity extends BaseActivity {
	private static final String TAG = "NewsActivity";
	private TabLayout tabLayout;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.viewPager);
		findViewById(R.id.searchLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsActivity.this, NewsSearchActivity.class));
			}
		});
		initData();
	}

	private void initData() {
		MainHttp.NewsCategory(new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Category model = new Gson().fromJson(response, Category.class);
				// A response without a list leaves the pager empty: no tabs appear and nothing is
				// retried.
				if (model == null || model.list == null) {
					Log.w(TAG, "NewsCategory: no list in " + response);
					return;
				}
				viewPager.setAdapter(new NewsPagerAdapter(model.list));
				// setupWithViewPager takes tab titles from getPageTitle, so each tab shows its
				// channel's classname.
				tabLayout.setupWithViewPager(viewPager);
			}

			@Override
			public void onFailure(String message) {
				showText(message);
			}
		});
	}

	@Override
	protected void onPause() {
		// Stops any video playing in a list row before the screen goes to the background.
		JCVideoPlayer.releaseAllVideos();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// If the player consumes Back, the screen stays open.
		if (JCVideoPlayer.backPress())
			return;
		super.onBackPressed();
	}

	private class NewsPagerAdapter extends PagerAdapter {
		private List<Category.Lists> list;

		NewsPagerAdapter(List<Category.Lists> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).classname;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflating against a throwaway LinearLayout with attach set to false gives the page
			// root layout params without adding it anywhere; the pager container receives it at
			// the end of this method.
			View view = LayoutInflater.from(NewsActivity.this).inflate(R.layout.item_news_page, new LinearLayout(NewsActivity.this), false);
			final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipeLayout);
			final ListView listview = view.findViewById(R.id.listview);
			// A page built again after destroyItem gets a new adapter, so its list state starts
			// over.
			final NewsListsAdapter adapter = new NewsListsAdapter(NewsActivity.this, list.get(position).classid, swipeLayout, listview);
			listview.setAdapter(adapter);
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// "0" restarts paging from the first page, and loading = true lets the scroll
					// listener below call upData again.
					adapter.min_time = "0";
					adapter.loading = true;
					adapter.refresh();
					// The spinner is hidden after a fixed 1000 ms, whether or not the refresh has
					// answered.
					swipeLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
						}
					}, 1000);
				}
			});
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// The next page starts after the last row's min_time; no new request while
					// the load-more footer of one is showing.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1
							&& adapter.getCount() > 0 && listview.getFooterViewsCount() == 0) {
						try {
							// Example: with 20 rows, row 19's min_time becomes the start of the
							// next request. If that row has no min_time, the exception is printed
							// and the previous min_time stays.
							adapter.min_time = adapter.list.getJSONObject(adapter.getCount() - 1).getString("min_time");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// upData runs only while loading is true; refresh sets it back to true.
						if (adapter.loading)
							adapter.upData();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
			});
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					try {
						Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
						// position indexes adapter.list, and the row's id goes to
						// NewsDetailActivity as "info_id".
						intent.putExtra("info_id", adapter.list.getJSONObject(position).getString("id"));
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returned the page view itself as its key, which isViewFromObject
			// compares by identity, so removing that view is all the cleanup a page needs.
			container.removeView((View) object);
		}
	}
}
