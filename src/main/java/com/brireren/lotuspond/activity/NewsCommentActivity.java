/*
 * Shows the comment list for one news item, named by the "info_id" intent extra, through
 * NewsCommentAdapter, loading more rows when scrolling stops on the last row and opening
 * NewsCommentDetailActivity with a tapped row's JSON. The adapter calls back into click for
 * buttons inside rows. A view tag holding the row position picks the comment. "zan" views send a
 * vote and raise that row's count locally, and other views arm the send button to reply to that
 * comment. The send bar (sendLayout with sendEdit) is shown and hidden together with the soft
 * keyboard.
 */
package com.brireren.lotuspond.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.NewsCommentAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.wx.goodview.GoodView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends BaseActivity implements NewsCommentAdapter.Callback {
    private String info_id;
    private NewsCommentAdapter adapter;
    private View emptyView, sendLayout;
    private ListView listview;

    private EditText sendEdit;

    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        initView();
        initData();
    }
	/**
	 * Rebuilding the adapter on return reloads the list from the start, so votes or replies made
	 * on the detail screen show up here.
	 */
	@Override 
	protected void onRestart() {
		super.onRestart();
		initData();
	}
    private void initView() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        info_id = getIntent().getStringExtra("info_id");

        listview = findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty);
        sendLayout = findViewById(R.id.sendLayout);
        sendEdit = findViewById(R.id.sendEdit);
    }

    private void initData() {
        // A new adapter each time means its paging fields (id, loading) start fresh. It gets
        // emptyView and this activity as its callback.
        adapter = new NewsCommentAdapter(this, info_id, emptyView, this);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    // Fires only when the last row is visible at rest, e.g. with 10 rows, last
                    // visible position 9 equals count 10 minus 1. The last row's "id" becomes the
                    // adapter's cursor, and upData runs only while adapter.loading is true.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        try {
                            adapter.id = adapter.list.getJSONObject(view.getLastVisiblePosition()).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (adapter.loading) {
                            adapter.upData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	try {
                    Intent intent = new Intent(NewsCommentActivity.this, NewsCommentDetailActivity.class);
                    // The whole row object is passed as a string, and the detail screen parses it
                    // back as its header comment.
                    intent.putExtra("list", adapter.list.getJSONObject(i).toString());
                    startActivity(intent);
                    if(sendLayout.getVisibility()==View.VISIBLE){
	                    sendLayout.setVisibility(View.GONE);
	                    sendEdit.clearFocus();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
    }

    
    public void onClear(View v) {
        sendLayout.setVisibility(View.GONE);
        sendEdit.clearFocus();
    }

	@Override
	public void click(final View v) {
        // Acts as a toggle. While the bar is hidden, only a "replay" view opens it with the
        // keyboard. While it is shown, any callback clears the text, hides the bar and dismisses
        // the keyboard, so a second tap on reply closes it.
        if (sendLayout.getVisibility() == View.GONE) {
            if (v.getId() == R.id.replay) {
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                sendLayout.setVisibility(View.VISIBLE);
                sendEdit.requestFocus();
            }
        } else {
            sendEdit.setText("");
            sendLayout.setVisibility(View.GONE);
            sendEdit.clearFocus();
            inputManager.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
        }
		// The adapter must tag every view it passes here with its row position as an Integer.
		// Unboxing a missing tag throws.
		final int position =(Integer) v.getTag();
		if(v.getId()==R.id.zan){
			try {
				String cid = adapter.list.getJSONObject(position).getString("id");
				MainHttp.NewsVoteComment(cid, new ResponseHandler() {	
					@Override
					public void onSuccess(String response) {
						try {
							// zan is read as an int but stored back as a String. org.json's getInt
							// parses numeric strings, so the next vote still reads it.
							int zan = adapter.list.getJSONObject(position).getInt("zan");
							zan++;
							GoodView goodView = new GoodView(NewsCommentActivity.this);
							goodView.setTextInfo("+1",  Color.RED, 20);
							goodView.show(v);
							adapter.list.getJSONObject(position).put("zan", String.valueOf(zan));
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String message) {
						showText(message);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// The send button's listener is replaced on every non-vote callback, so a send always
			// targets the row clicked most recently.
			findViewById(R.id.sendText).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View view) {
					final String msg = sendEdit.getText().toString();
					if(msg.isEmpty()){
						showText("请输入评论");
					}else{
						
						try {
							JSONObject json = new JSONObject();
							// The uid and nickname of the comment being answered travel as a JSON
							// string, and cid is that comment's id.
							json.put("uid", adapter.list.getJSONObject(position).getString("uid"));
							json.put("nickname", adapter.list.getJSONObject(position).getString("nickname"));
							String cid = adapter.list.getJSONObject(position).getString("id");
							
							MainHttp.NewsTjInfoComments(info_id, msg, cid, json.toString(), new ResponseHandler() {
								
								@Override
								public void onSuccess(String response) {
									showText("评论成功");
									sendEdit.setText("");
						            findViewById(R.id.sendLayout).setVisibility(View.GONE);
									
									try {
										// Raises the row's local reply count after the server
										// accepts the reply, with the same int-to-String storage
										// as zan.
										int replay = adapter.list.getJSONObject(position).getInt("replay");
										replay++;
										adapter.list.getJSONObject(position).put("replay", String.valueOf(replay));
										adapter.notifyDataSetChanged();
									} catch (JSONException e) {

										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(String message) {
									showText(message);
								}
							});
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						

					}
				}
			});
		}
	}
}
