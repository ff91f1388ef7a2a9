/*
 * A bottom sheet that lists a video's comments, lets the user post a new one and then reloads the
 * list. The constructor copies the given comments into mList, the same list instance the adapter
 * holds, so every update clears and refills it and notifies the adapter instead of replacing it.
 * Sending posts a form with the token, the text and aweme_id. A response with ret 200 and
 * data.result 1 triggers refresh, which fetches page 0 and then, on the main looper, swaps the
 * list in, clears the input and calls refreshUI. refreshUI keeps the count label, the empty text
 * and the feed row's comment counter in step with mList.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.ListVideoAdapter;
import com.brireren.lotuspond.adapter.VideoCommentAdapter;
import com.brireren.lotuspond.evnet.LoginDialogEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.CommentModel;
import com.brireren.lotuspond.model.VideoModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    private RecyclerView comment_rv;
    /**
     * Owned by this dialog and handed by reference to VideoCommentAdapter. Assigning a new list
     * here instead of clearing and refilling would leave the adapter showing the old one.
     */
    private List<CommentModel> mList=new ArrayList<>();
    private VideoCommentAdapter videoCommentAdapter;
    private Context mContext;
    private View bottomContainer, comment_bottom_icon, comment_bottom_text;
    private EditText et;
    private TextView send;
    private TextView comment_count;
    private TextView empty_tv;
    private VideoModel model;
    /**
     * The feed row that opened the dialog; refreshUI writes the comment count into its tv_comment.
     * When it is null, only the dialog itself is updated.
     */
    private ListVideoAdapter.VideoViewHolder holder;
    public CommentDialog(Context context, ListVideoAdapter.VideoViewHolder holder, int themeResId, List<CommentModel> list, VideoModel model) {
        super(context, themeResId);
        this.mContext = context;
        mList.clear();
        mList.addAll(list);
        this.model = model;
        this.holder = holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        init();
        initview();
        initdata();
    }

    /**
     * Can be called before onCreate. At that point the adapter and comment_count are still null,
     * so only mList is filled, and onCreate later builds the adapter on it. Unlike refreshUI, it
     * does not touch empty_tv or the holder counter.
     */
    public void setList(List<CommentModel> list) {
        mList.clear();
        mList.addAll(list);
        if (videoCommentAdapter!=null) {
            videoCommentAdapter.notifyDataSetChanged();
        }

        if (comment_count != null) {
            // list.size() equals mList.size() here, because mList was cleared before addAll.
            comment_count.setText(list.size() + "条评论");
        }
    }

    /**
     * Must run after initview, because comment_rv is assigned there.
     */
    private void initdata() {
        videoCommentAdapter = new VideoCommentAdapter(mContext, mList);
        comment_rv.setAdapter(videoCommentAdapter);
    }

    private void initview() {
        comment_rv=findViewById(R.id.comment_rv);
        bottomContainer=findViewById(R.id.bottomContainer);
        et=findViewById(R.id.et);
        send=findViewById(R.id.send);
        send.setOnClickListener(this);
        comment_bottom_icon=findViewById(R.id.comment_bottom_icon);
        comment_bottom_text=findViewById(R.id.comment_bottom_text);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        comment_count=findViewById(R.id.comment_count);
        empty_tv=findViewById(R.id.empty_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        comment_rv.setLayoutManager(layoutManager);
        bottomContainer.setOnClickListener(this);
        // refreshUI runs before initdata sets the adapter; it needs only the views found above and
        // mList, not the adapter.
        refreshUI();
    }

    /**
     * An empty list shows empty_tv and hides the RecyclerView with INVISIBLE, which keeps its
     * space. For example, 0 comments gives "0条评论" in the dialog and "评论" on the feed row, while 12
     * gives "12条评论" and "12".
     */
    private void refreshUI() {
        comment_count.setText(mList.size() + "条评论");
        if (mList.size() == 0) {
            empty_tv.setVisibility(View.VISIBLE);
            comment_rv.setVisibility(View.INVISIBLE);
        } else {
            empty_tv.setVisibility(View.INVISIBLE);
            comment_rv.setVisibility(View.VISIBLE);
        }
        if (holder != null) {
            holder.tv_comment.setText(mList.size()==0?"评论":mList.size() + "");
        }
    }

    private void init() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog is anchored to the bottom, takes 75 percent of the screen height (1500 px on
        // a 2000 px screen) and the full width.
        p.height = (int) (0.75* dm.heightPixels);
        p.width = 1 * dm.widthPixels;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(
                // 软键盘隐藏状态，当用户进入该活动时软键盘关闭
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomContainer:
                // bottomContainer toggles between the collapsed hint (icon and text) and the input
                // row. Opening the row also focuses the EditText and requests the soft keyboard,
                // because the window was set to start with the keyboard hidden.
                if (et.getVisibility() != View.VISIBLE) {
                    et.setVisibility(View.VISIBLE);
                    send.setVisibility(View.VISIBLE);
                    comment_bottom_text.setVisibility(View.GONE);
                    comment_bottom_icon.setVisibility(View.GONE);
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    inputManager.showSoftInput(et, 1);
                }else {
                    // Collapsing only hides the field and keeps its text, so reopening shows the
                    // draft again.
                    et.setVisibility(View.INVISIBLE);
                    send.setVisibility(View.INVISIBLE);
                    comment_bottom_text.setVisibility(View.VISIBLE);
                    comment_bottom_icon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send:
                send();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: empty text, missing model, missing token, and each one stops before
     * any request is made. A missing token posts LoginDialogEvent instead of sending.
     */
    private void send() {
        String msg = et.getText().toString();
        // Whitespace-only text passes this check, because isEmpty only tests for null or zero
        // length.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, "评论的内容不能为空!", Toast.LENGTH_LONG).show();
            return;
        }

       if (model==null){
            Log.w(TAG, "11111");
            return;
       }
        String url = "https://api.video-service.example/?s=App.Video.CommentAdd";

       if (TextUtils.isEmpty(HttpBase.token)){
           EventBus.getDefault().post(new LoginDialogEvent());
           return;
       }
        //表单
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("reply_text", msg)
                .add("aweme_id", model.getAweme_id()+"")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the callback on an OkHttp worker thread. A failed request or an unexpected
        // response leaves the dialog and the input as they are.
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "添加评论评论: " + result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getInt throws JSONException when ret is missing, and that is caught below.
                    // Only ret 200 together with data.result equal to 1 counts as a posted
                    // comment.
                    int code = jsonObject.getInt("ret");
                    if (200==code){
                        JSONObject postObj = jsonObject.getJSONObject("data");
                        if (postObj!=null){
                            int status = postObj.optInt("result");
                            if (1==status) {
                                refresh();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always requests page 0 for the current video, so after a post the dialog shows only that
     * first page in place of whatever mList held.
     */
    private void refresh() {
        String video_comment_url = "https://api.video-service.example/?s=App.Video.Comment";
        //表单
        RequestBody requestBody = new FormBody.Builder()
                .add("aweme_id", model.getAweme_id()+"")
                .add("page", 0+"")
                .build();
        Request request = new Request.Builder()
                .url(video_comment_url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.w(TAG, "onResponse: " + result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code=jsonObject.optInt("ret");
                    if (200==code){
                        JSONArray array = jsonObject.getJSONArray("data");
                        // fastjson maps each element of data to a CommentModel. An empty result
                        // leaves the current list and the typed text untouched.
                        final List<CommentModel> list = JSON.parseArray(array.toString(), CommentModel.class);
                        if (list!=null&&list.size()!=0){
                            // Posted to the main looper because this callback runs off the UI
                            // thread, while the adapter reads mList on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mList.clear();
                                    mList.addAll(list);
                                    // The input is cleared only after a non-empty reload succeeds,
                                    // so a failed refresh keeps the text.
                                    et.setText("");
                                    videoCommentAdapter.notifyDataSetChanged();
                                    refreshUI();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
