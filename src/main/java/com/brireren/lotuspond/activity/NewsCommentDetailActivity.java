/*
 * Shows one comment, passed in as JSON in the "list" extra, with its vote and reply counts, and
 * below it the replies to that comment through NewsCommentReplayAdapter with scroll-to-end paging.
 * The header's zan, replay and sendText views go through onClick, while the adapter calls click
 * for views in reply rows. The field position links the two paths. -1 aims a reply at the header
 * comment's author, and a row index aims it at that reply's author. onClick's send branch reads
 * position to fill uid and nickname. A successful reply raises the header count and rebuilds the
 * reply list.
 */
package com.brireren.lotuspond.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.NewsCommentReplayAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;
import com.wx.goodview.GoodView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentDetailActivity extends BaseActivity implements View.OnClickListener, NewsCommentReplayAdapter.Callback {
    /**
     * Holds the single header comment, not a list.
     */
    private JSONObject list;
    private String cid;
    /**
     * zan and replay mirror the header counts shown by setNum. position -1 means the next send
     * answers the header comment.
     */
    private int zan, replay, position = -1;
    private NewsCommentReplayAdapter adapter;
    private ListView listview;

    private View sendLayout;
    private EditText sendEdit;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment_detail);

        // Order matters: initData sets cid, which getList then passes to the adapter.
        initView();
        initData();
        getList();
    }

    private void initView() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        listview = findViewById(R.id.listview);

        sendLayout = findViewById(R.id.sendLayout);
        sendEdit = findViewById(R.id.sendEdit);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.zan:
                // Voting closes an open send bar first, discarding any typed text.
                if (sendLayout.isShown()) {
                    sendEdit.setText("");
                    sendLayout.setVisibility(View.GONE);
                    sendEdit.clearFocus();
                    inputManager.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
                }

                // Only the local counter changes on success, and failures are ignored silently.
                MainHttp.NewsVoteComment(cid, new ResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        zan++;
                        setNum();
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });

                break;
            case R.id.replay:
                // Opening or closing the bar from the header always resets the target to the
                // header comment.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (sendLayout.getVisibility() == View.VISIBLE) {
                    sendEdit.setText("");
                    sendLayout.setVisibility(View.GONE);
                    sendEdit.clearFocus();
                } else {
                    sendLayout.setVisibility(View.VISIBLE);
                    sendEdit.requestFocus();
                }
                position = -1;
                break;
            case R.id.sendText:
                final String replayMsg = sendEdit.getText().toString();
                if (replayMsg.isEmpty()) {
                    showText("请输入评论");
                } else {
                    try {

                        JSONObject json = new JSONObject();
                        // Picks whose uid and nickname go with the reply: the header comment's
                        // author or the author of the reply row last clicked.
                        if (position == -1) {
                            json.put("uid", list.getString("uid"));
                            json.put("nickname", list.getString("nickname"));
                        } else {
                            json.put("uid", adapter.list.getJSONObject(position).getString("uid"));
                            json.put("nickname", adapter.list.getJSONObject(position).getString("nickname"));
                        }   
                        // The post always goes under the header's cid and the info_id from the
                        // JSON, even when a reply row is the target. That row's user appears only
                        // in the JSON argument.
                        MainHttp.NewsTjInfoComments(list.getString("info_id"), replayMsg, cid, json.toString(), new ResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        showText("评论成功");
                                        sendEdit.setText("");
                                        findViewById(R.id.sendLayout).setVisibility(View.GONE);
                                        replay++;
                                        setNum();
                                        // getList builds a new adapter, so the new reply appears
                                        // and paging starts over.
                                        getList();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        showText(message);
                                    }
                                }
                        );

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Hides the bar and also dismisses the keyboard. Any typed text is kept.
     */
    public void onClear(View v) {
        sendLayout.setVisibility(View.GONE);
        sendEdit.clearFocus();
        inputManager.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
    }

    private void initData() {
        try {
            // If any key read here is missing, the caught JSONException skips the rest, including
            // the three listener registrations below.
            list = new JSONObject(getIntent().getStringExtra("list"));
            cid = list.getString("id");
            zan = list.getInt("zan");
            replay = list.getInt("replay");
            setNum();

            ((TextView) findViewById(R.id.nickname)).setText(list.getString("nickname"));
            ((TextView) findViewById(R.id.addtime)).setText(Utils.getTimeStateNew(Utils.getStringToDate(list.getString("addtime"))));
            ((TextView) findViewById(R.id.msg)).setText(list.getString("msg"));
            ImageLoader.with(this, list.getString("avatar"), R.drawable.ic_default_portrait, (ImageView) findViewById(R.id.avatar));
            findViewById(R.id.zan).setOnClickListener(this);
            findViewById(R.id.replay).setOnClickListener(this);
            findViewById(R.id.sendText).setOnClickListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The zan and replay TextViews act as both buttons and count labels, so the counts are written
     * onto them.
     */
    private void setNum() {
        ((TextView) findViewById(R.id.zan)).setText(String.valueOf(zan));
        ((TextView) findViewById(R.id.replay)).setText(String.valueOf(replay));
    }

    /**
     * Applies the same bar toggle as the list screen. It then records the row position, which
     * stays set after a vote as well, so a later send from the header button answers that row's
     * author.
     */
    @Override
    public void click(final View v) {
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
        // The adapter must tag each view with its row position as an Integer.
        position = (Integer) v.getTag();
        if (v.getId() == R.id.zan) {
            try {
                // This local cid shadows the field, so the vote goes to the reply's own id and not
                // the header comment's.
                String cid = adapter.list.getJSONObject(position).getString("id");

                MainHttp.NewsVoteComment(cid, new ResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Stored back as a String, and getInt still parses it on the next
                            // vote.
                            int zan = adapter.list.getJSONObject(position).getInt("zan");
                            zan++;
                            GoodView goodView = new GoodView(NewsCommentDetailActivity.this);
                            goodView.setTextInfo("+1", Color.RED, 20);
                            goodView.show(v);
                            adapter.list.getJSONObject(position).put("zan", String.valueOf(zan));
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getList() {
        // The adapter is keyed by the header comment's id, and it calls click for its row buttons.
        adapter = new NewsCommentReplayAdapter(this, cid, this);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging works as on the list screen: at rest on the last row, that row's id
                    // becomes the cursor, and upData runs only while loading is true.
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
                // Tapping a reply row only closes the bar and keyboard. position is left
                // unchanged.
                sendLayout.setVisibility(View.GONE);
                sendEdit.clearFocus();
                inputManager.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
            }
        });
    }
}
