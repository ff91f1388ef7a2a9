/*
 * Shows every group-buy item in a list that loads more rows as the user scrolls to the bottom.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.PtListsAdapter;

import org.json.JSONException;

public class PtListsActivity extends BaseActivity {
	private PtListsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pt_lists);
		handleStatusbar();
		initData();
	}

	private void initData() {
		ListView listview = findViewById(R.id.listview);
		adapter = new PtListsAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once scrolling stops on the last row, that row's "id" becomes the cursor. The
				// next page is requested only while the adapter's loading flag is true.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					if (view.getLastVisiblePosition()==(view.getCount() - 1)) {
						try {
							adapter.id = adapter.list.getJSONObject(view.getLastVisiblePosition()).getString("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(adapter.loading){
							adapter.upData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
}
