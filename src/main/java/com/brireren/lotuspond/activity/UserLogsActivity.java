/*
 * One screen shows any of four record lists, chosen by the "title" extra set in UserLogActivity.
 * The exact title string selects the adapter: order, balance, chapter-purchase or gift log. Each
 * adapter gets the empty placeholder view. Each case also attaches the same load-more scroll
 * listener, so a change to paging must be repeated in all four cases. A title that matches no case
 * leaves the list without an adapter.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.BalanceLogAdapter;
import com.brireren.lotuspond.adapter.ChapteBuyLogAdapter;
import com.brireren.lotuspond.adapter.GiftLogAdapter;
import com.brireren.lotuspond.adapter.OrderLogAdapter;

import org.json.JSONException;

public class UserLogsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_logs);
        initData();
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        TextView t = findViewById(R.id.title);
        t.setText(title);
        final ListView listview = findViewById(R.id.listview);
        View empty = findViewById(R.id.empty);
        // A switch on a String matches exact text, so these labels must stay identical to the
        // titles UserLogActivity sends.
        switch (title) {
            case "充值记录":
                final OrderLogAdapter adapter1 = new OrderLogAdapter(this,empty);
                listview.setAdapter(adapter1);
                listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Scroll state 0 is SCROLL_STATE_IDLE, so paging is checked only after
                        // scrolling stops with the last row in view. For example, with 20 rows the
                        // check passes when the last visible position is 19.
                        if (scrollState == 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            try {
                                // The id of the last loaded row is stored on the adapter for the
                                // next upData request to use. If that row has no "id", the error
                                // is printed, the adapter keeps its previous id, and upData can
                                // still run.
                                adapter1.id = adapter1.list.getJSONObject(view.getLastVisiblePosition()).getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // upData is called only while the adapter's loading flag is true.
                            if (adapter1.loading) adapter1.upData();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                break;
            case "兑换记录":
                final BalanceLogAdapter adapter2 = new BalanceLogAdapter(this,empty);
                listview.setAdapter(adapter2);
                listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            try {
                                adapter2.id = adapter2.list.getJSONObject(view.getLastVisiblePosition()).getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (adapter2.loading) adapter2.upData();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                break;
            case "章节购买记录":
                final ChapteBuyLogAdapter adapter3 = new ChapteBuyLogAdapter(this,empty);
                listview.setAdapter(adapter3);
                listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            try {
                                adapter3.id = adapter3.list.getJSONObject(view.getLastVisiblePosition()).getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (adapter3.loading) adapter3.upData();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                break;
            case "打赏记录":
                final GiftLogAdapter adapter4 = new GiftLogAdapter(this,empty);
                listview.setAdapter(adapter4);
                listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            try {
                                adapter4.id = adapter4.list.getJSONObject(view.getLastVisiblePosition()).getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (adapter4.loading) adapter4.upData();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                break;
        }
    }

}
