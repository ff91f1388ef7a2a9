/*
 * Searches news by keyword and keeps recent keywords as one comma-joined string under
 * "history_news" in the default SharedPreferences. Emptying the keyword field brings the history
 * list back, while a search, whether typed and confirmed through NewsSearch(View) or picked from
 * history, hides it and hands the keyword to a new NewsSearchAdapter, which fills the results and
 * controls emptyView. Scrolling to the last row records its "min_time" on the adapter and asks for
 * more when the adapter's loading flag is set. Only searches started through the View overload are
 * saved to history.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.HistoryAdapter;
import com.brireren.lotuspond.adapter.NewsSearchAdapter;
import com.brireren.lotuspond.widget.AppLoading;

import org.json.JSONException;

public class NewsSearchActivity extends BaseActivity {
	private LinearLayout historyLayout;
	private ListView historyList, listview;
	private View emptyView;
	private EditText keyword;
	/**
	 * Holds the history string as last read from preferences.
	 */
	private String oldText;
	private NewsSearchAdapter adapter;
	private SharedPreferences mPerferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
		mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
		historyLayout = findViewById(R.id.historyLayout);
		historyList = findViewById(R.id.historyList);
		listview = findViewById(R.id.listview);
		emptyView = findViewById(R.id.empty);
		keyword = findViewById(R.id.keyword);
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void afterTextChanged(Editable editable) {
				// Only clearing the field reacts; typing does not start a search.
				if (keyword.getText().toString().isEmpty()) {
					showHistory();
					emptyView.setVisibility(View.GONE);
					historyLayout.setVisibility(View.VISIBLE);
					listview.setAdapter(null);
				}
			}
		});
		showHistory();
	}
	private void showHistory() {
		oldText = mPerferences.getString("history_news","");
		if (!oldText.isEmpty()) {
			// Splitting on commas means a keyword that itself contains a comma appears as separate
			// entries.
			final String[] list = oldText.split(",");
			HistoryAdapter hAdapter = new HistoryAdapter(NewsSearchActivity.this, list);
			historyList.setAdapter(hAdapter);
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					String keywords = list[position];
					keyword.setText(keywords);
					keyword.setSelection(keywords.length());
					NewsSearch(keywords);
				}
			});
		}  else historyList.setAdapter(null);
	}
	/**
	 * Does nothing for empty input; otherwise the search starts first and the keyword is then
	 * saved.
	 */
	public void NewsSearch(View v) {
		String keywords = keyword.getText().toString();
		if (!keywords.isEmpty()) {
			NewsSearch(keywords);
			saveHistory(keywords);
		}
	}
	private void NewsSearch(String keywords) {
		AppLoading.show(NewsSearchActivity.this);
		emptyView.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		keyword.clearFocus();
		adapter = new NewsSearchAdapter(NewsSearchActivity.this, keywords, emptyView);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Runs only once scrolling stops with the last row visible, e.g. with 20 rows when
				// the last visible index is 19.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
					try {
						adapter.min_time = adapter.list.getJSONObject(absListView.getLastVisiblePosition()).getString("min_time");
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
					Intent intent = new Intent(NewsSearchActivity.this, NewsDetailActivity.class);
					intent.putExtra("info_id", adapter.list.getJSONObject(position).getString("id"));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Storing "" makes showHistory take its empty branch, which removes the history adapter.
	 */
	public void clearHistory(View v) {
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString("history_news", "");
		editor.apply();
		showHistory();
	}
	/**
	 * Puts the new keyword first, then the first ten older entries that do not contain it as a
	 * substring, so up to eleven entries are stored. E.g. history "cat,dog" plus "do" gives
	 * "do,cat", because "dog" contains "do"; empty history splits to one "" entry and yields
	 * "do,", whose trailing empty part split drops on display.
	 */
	private void saveHistory(String keywords) {
		StringBuilder builder = new StringBuilder(keywords);
		oldText = mPerferences.getString("history_news","");
		String[] array = oldText.split(",");
		// keep at most the 10 most recent older entries
		for (int i = 0; i < (array.length>10?10:array.length); i++) {
			if (!array[i].contains(keywords)) 
				builder.append("," + array[i]);
		}
		SharedPreferences.Editor editor = mPerferences.edit();
		editor.putString("history_news",builder.toString());
		editor.apply();
	}
}
