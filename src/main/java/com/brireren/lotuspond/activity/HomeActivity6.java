/*
 * Shows a vertically paged, full-screen list of videos that arrives in the launching Intent as a
 * JSON array, then scrolls to the requested start position. The paging layout manager reports page
 * changes. These start playback in the first attached child and record the current video. Adapter
 * callbacks drive the rest: preloading files for the next few videos, fetching further pages of
 * videos, loading comments into a dialog, toggling likes, and fetching product items for a bottom
 * bar. OkHttp callbacks run off the main thread and pass view changes back through runOnUiThread.
 * The page, commentPage and isVideoLoadFished fields carry paging state between requests.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.utils.MD5Utils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.ListVideoAdapter;
import com.brireren.lotuspond.evnet.EventHideHomeTab;
import com.brireren.lotuspond.evnet.LoginDialogEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.CommentModel;
import com.brireren.lotuspond.model.DoubelClickEvent;
import com.brireren.lotuspond.model.TaoBaoKeModel;
import com.brireren.lotuspond.model.VideoModel;
import com.brireren.lotuspond.widget.CommentDialog;
import com.brireren.lotuspond.widget.OnViewPagerListener;
import com.brireren.lotuspond.widget.ShareDialog;
import com.brireren.lotuspond.widget.TaoBaoKeDialog;
import com.brireren.lotuspond.widget.ViewPagerLayoutManager;
import com.belreno.PreloadManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity6 extends BaseActivity {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private RecyclerView rv;
    private ListVideoAdapter listVideoAdapter;
    /**
     * List handed to the adapter in initView; the activity appends to it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<VideoModel> urlList=new ArrayList<>();
    private ViewPagerLayoutManager linearLayoutManager;
    /**
     * Starts at -1 so the first onPageSelected, even for position 0, is not dropped by the
     * equality check.
     */
    private int mCurrentPosition = -1;
    private String video_list_url="https://api.sample-host.example/?s=App.Video.Lists";
    private String video_digg_url="https://api.sample-host.example/?s=App.Video.Vdigg";
    /**
     * Incremented before each loadMoreVideo request, so the first request sends page 1; a network
     * failure rolls it back.
     */
    private int page=0;
    /**
     * Only a load-more call in loadCommentData advances it; a fresh load sends whatever value it
     * already holds.
     */
    private int commentPage=0;
    private boolean isLoadCommentMore=false;
    private boolean isLoadCommentFinished=true;
    private VideoModel firtVideoModel=null;
    private VideoModel mPlayingVideoModel=null;
    private String aweme_id;
    private List<CommentModel> listcomments=new ArrayList<>();
    private boolean shoudeZanAll=true;
    private boolean isZan=true;

    private CommentDialog commentDialog;
    private int position=0;
    private ListVideoAdapter.VideoViewHolder holder;

    /**
     * Static, so it lives for the whole process; it records every URL already queued for
     * preloading, and nothing here removes entries.
     */
    public static List<String> listPreDowning=new ArrayList<>();
    /**
     * Keeps loadMoreVideo to one request at a time: it is cleared before a request and set again
     * in both callbacks.
     */
    private boolean isVideoLoadFished=true;
    /**
     * Together with holder, the video the adapter last reported as current; the double-click like
     * handler uses the pair.
     */
    private VideoModel model;
    /**
     * Holder of the most recent comment click.
     */
    private ListVideoAdapter.VideoViewHolder mCommitHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initRv because it assigns rv, and setlistener needs the layout
        // manager that initRv creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home6);
        initView();
        initRv();
        setlistener();
    }

    private void initRv() {
        linearLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
    }
   private void initView() {
        rv = findViewById(R.id.rv);
        listVideoAdapter = new ListVideoAdapter(urlList, this);
       listVideoAdapter.setFromActivity6(true);
       rv.requestDisallowInterceptTouchEvent(false);
        rv.setAdapter(listVideoAdapter);
       findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
       // Missing or empty "data" leaves the list empty and skips the scroll below.
       String data = getIntent().getStringExtra("data");
       if (TextUtils.isEmpty(data)) {
           return;
       }
       List<VideoModel> list = JSON.parseArray(data, VideoModel.class);
       urlList.addAll(list);
       listVideoAdapter.notifyDataSetChanged();
       // The scroll is posted 10 ms later instead of running inline, so it happens after onCreate
       // returns; "position" defaults to 0 when the extra is absent.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               position = getIntent().getIntExtra("position", 0);
               rv.scrollToPosition(position);
               Log.w(TAG, "initView: position: "+position );
           }
       },10);
    }

    private void initdata(){
    }
    private void setlistener() {
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {}
            //子视图离开窗口时,释放其中正在播放的视频(全屏时除外)
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases players only when the detached row holds the URL of the global current
                // player and that player is not fullscreen, so a fullscreen video survives its row
                // scrolling away.
                Jzvd jzvd = view.findViewById(R.id.videoPlayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        linearLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // autoPlayVideo ignores its argument and plays whatever view is attached first.
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only leaving the current page stops playback; release callbacks for other pages
                // are ignored.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.w(TAG, "onPageSelected   "+position);
                // Repeated selection of the same page is ignored; mCurrentPosition is updated only
                // after playback has started.
                if (mCurrentPosition == position) return;
                autoPlayVideo(position);
                mCurrentPosition = position;
                mPlayingVideoModel = urlList.get(position);
                aweme_id = "" + mPlayingVideoModel.getAweme_id();
                // From the second page onward, posts EventHideHomeTab(false) and rebinds every
                // row.
                if (position>=1){
                    EventBus.getDefault().post(new EventHideHomeTab(false));
                    listVideoAdapter.notifyDataSetChanged();
                }
            }
        });
        listVideoAdapter.setPreLoad(new ListVideoAdapter.PreLoad() {
            @Override
            public void PreLoadVideo(List<VideoModel> videoModels,int pos) {
                // Guards against a pos outside the list, which would otherwise break subList
                // below.
                if (videoModels==null||videoModels.size()<=pos){
                    return;
                }
                // Equality means this fires at exactly one position: with 16 videos it fires only
                // at pos 10. The isVideoLoadFished guard in loadMoreVideo stops a second request
                // while one is pending.
                if (pos+6 == videoModels.size()){//如果差五个视频了,就预加载下五个视频
                    loadMoreVideo();
                }

                // Window of up to five videos starting at pos: with 12 videos and pos 9 it is
                // subList(9, 12), three items; with 20 videos it is subList(9, 14).
                if (videoModels.size()<pos+5){
                    videoModels=videoModels.subList(pos,videoModels.size());
                }else {
                    videoModels=videoModels.subList(pos,pos+5);
                }

                for (int i=0;i<videoModels.size();i++){
                    VideoModel videoModel = videoModels.get(i);
                    // The URL is recorded before the file check, so a URL whose file already
                    // exists still counts as queued and is never checked again.
                    if (!TextUtils.isEmpty(videoModel.getUrl())&&!listPreDowning.contains(videoModel.getUrl())){
                        Log.w(TAG, "add to cache   "+videoModel.getUrl());
                        listPreDowning.add(videoModel.getUrl());
                        // Path is MyApplication.HOME_BASE_URL plus MD5Utils.strToMd5By16 of the
                        // URL plus ".mp4", so one URL always maps to the same file.
                        File mPath = new File(MyApplication.HOME_BASE_URL+ MD5Utils.strToMd5By16(videoModel.getUrl()) + ".mp4");
                        if (!mPath.exists()&&!videoModel.isFinished()){//只缓存没有的 false表示没有
                            videoModel.setmPath(mPath);
                            // pos + i is the adapter position of this video.
                            PreloadManager.getInstance(HomeActivity6.this).addPreloadTask(videoModel,pos+i);
                        }else {
                            Log.w(TAG, "file exist, no need down "+mPath.getAbsolutePath());
                        }
                    }
                }
            }

            @Override
            public void onCommentClick(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
                // Always a fresh load, so the comment list is replaced rather than appended to.
                mCommitHolder = holder;
                loadCommentData(holder,false,model);
            }

            @Override
            public void onFavClick(ListVideoAdapter.VideoViewHolder holder,View view, VideoModel model) {
                Log.w(TAG, "onFavClick  "+HttpBase.token);
                // zan itself checks the token and asks for login when it is empty.
                zan(holder, model);
            }

            @Override
            public void onTuJiClick(VideoModel model) {
                Intent intent = new Intent(HomeActivity6.this, TuJiActivity.class);
                startActivity(intent);
            }

            @Override
            public void onHeJiClick(VideoModel model) {

            }

            @Override
            public void onShareClick(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
                ShareDialog shareDialog = new ShareDialog(HomeActivity6.this, R.style.commentDialog);
                shareDialog.show();
            }

            @Override
            public void onShowTBK(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
                String url="https://api.sample-host.example/?s=App.Video.Good";
                RequestBody requestBody = new FormBody.Builder()
                        .add("aweme_id","" + model.getAweme_id())
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // onFailure does nothing, so after a network error the bottom bar keeps
                        // its previous state.
                        final String result=response.body().string();
                        Log.w(TAG, "淘宝客数据: "+result );
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // The bar appears only for ret 200 with an array at data.data; other
                            // shapes hide it, and an empty array returns early and leaves the bar
                            // as it was.
                            if (200==jsonObject.optInt("ret") && jsonObject.optJSONObject("data")!=null && jsonObject.optJSONObject("data").opt("data") instanceof JSONArray){
                                List<TaoBaoKeModel> taoBaoKeModelList = JSON.parseArray(jsonObject.optJSONObject("data").optJSONArray("data").toString(), TaoBaoKeModel.class);
                                if (taoBaoKeModelList==null||taoBaoKeModelList.size() == 0){
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.bottomContainer.setVisibility(View.VISIBLE);
                                        // The title comes from MyApplication.tk_title, not from
                                        // the response.
                                        holder.taobaoke_title.setText(MyApplication.tk_title);
                                        holder.taobaoke_title.setVisibility(View.VISIBLE);
                                        holder.bottomContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A new dialog is built on every tap, each time with
                                                // the same parsed list.
                                                TaoBaoKeDialog heJiDialog = new TaoBaoKeDialog(HomeActivity6.this,R.style.commentDialog,taoBaoKeModelList);
                                                heJiDialog.show();
                                            }
                                        });
                                    }
                                });
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.bottomContainer.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onJiangClick(VideoModel model) {

            }

            @Override
            public void onHongBaoClick(VideoModel model) {

            }

            @Override
            public void onCurrentHolderModel(ListVideoAdapter.VideoViewHolder h, VideoModel m) {
                // Called by the adapter to report the current row; the double-click handler reads
                // these fields.
                holder = h;
                model = m;
            }
        });
    }
    /**
     * With no token, posts LoginDialogEvent and sends nothing. Otherwise the server's data.result
     * decides the state: 1 means liked, 0 means unliked, and the visible count and heart icons
     * follow.
     */
    private void zan(ListVideoAdapter.VideoViewHolder holder, VideoModel model) {
        if (TextUtils.isEmpty(HttpBase.token)){
            EventBus.getDefault().post(new LoginDialogEvent());
            return;
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("token",HttpBase.token)
                .add("aweme_id","" + model.getAweme_id())
                .build();
        Request request = new Request.Builder()
                .url(video_digg_url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result=response.body().string();
                Log.w(TAG, "点赞: "+result );
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // getInt and getJSONObject throw JSONException on missing keys; the
                            // catch below swallows it, so a malformed reply changes nothing.
                            if (200==jsonObject.getInt("ret") && jsonObject.getJSONObject("data")!=null ){
                                //点赞成功
                                if (jsonObject.getJSONObject("data").getInt("result")==1){
                                    jsonObject.getJSONObject("data").optString("msg");
                                    model.setIs_digg(true);
                                    // The count changes only when its text is a plain number, so
                                    // "12" becomes "13"; text containing 万 or 点赞 is left as it is.
                                    String str_count=(String)holder.fav.getText();
                                    if (!TextUtils.isEmpty(str_count)&&!str_count.contains("万")&&!str_count.contains("点赞")){
                                        int dianzancount = Integer.valueOf(str_count);
                                        dianzancount++;
                                        holder.fav.setText(dianzancount+"");
                                    }
                                    holder.animationView.setVisibility(View.VISIBLE);
                                    holder.animationView.playAnimation();
                                    holder.aixin_white.setVisibility(View.INVISIBLE);
                                }else if (jsonObject.getJSONObject("data").getInt("result")==0){ //点赞取消
                                    // Mirror of the liked branch: "13" becomes "12", the animation
                                    // is hidden and the white heart is shown again.
                                    model.setIs_digg(false);
                                    String str_count=(String)holder.fav.getText();
                                    if (!TextUtils.isEmpty(str_count)&&!str_count.contains("万")&&!str_count.contains("点赞")){
                                        int dianzancount = Integer.valueOf(str_count);
                                        dianzancount--;
                                        holder.fav.setText(dianzancount+"");
                                    }
                                    holder.animationView.setVisibility(View.INVISIBLE);
                                    holder.aixin_white.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * A load-more call advances commentPage before building the request; a fresh load replaces
     * listcomments and a load-more appends to it.
     */
    private void loadCommentData(ListVideoAdapter.VideoViewHolder holder,boolean isLoadMore,VideoModel model) {
        if (isLoadMore){
            commentPage++;
        }
        String video_comment_url="https://api.sample-host.example/?s=App.Video.Comment";
        Log.w(TAG, "aweme_id: "+model.getAweme_id() + "  commentPage: "+commentPage);
        RequestBody requestBody = new FormBody.Builder()
                .add("aweme_id","" + model.getAweme_id())
                .add("page","" + commentPage)
                .build();
        Request request = new Request.Builder()
                .url(video_comment_url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure no dialog opens and the list is untouched.
                isLoadCommentFinished=true;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result=response.body().string();
                Log.w(TAG, "评论结论: "+result );
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    //200表示加载成功
                    if (jsonObject.getInt("ret")==200){
                        // An object in "data" instead of an array means there are no comments to
                        // parse; a fresh load opens the dialog with an empty list.
                        if (jsonObject.get("data") instanceof JSONObject){
                            if (!isLoadMore){
                                listcomments.clear();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This dialog is not stored in commentDialog, so a later
                                    // load-more cannot reach it through that field.
                                    new CommentDialog(HomeActivity6.this, holder, R.style.commentDialog,listcomments,model).show();
                                }
                            });
                            return;
                        }
                        // Any type of data other than object or array makes getJSONArray throw,
                        // and the catch below ends the call quietly.
                        List<CommentModel> list = JSON.parseArray(jsonObject.getJSONArray("data").toString(), CommentModel.class);
                        if (!isLoadMore){
                            listcomments.clear();
                        }
                        // For example, a fresh load of 10 comments gives 10 entries, and a
                        // load-more returning 10 more gives 20.
                        listcomments.addAll(list);
                        //如果加载成功,并且包含数据,就直接去显示dialog
                        if (listcomments!=null&&listcomments.size()>0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadCommentFinished=true;
                                    // A load-more refreshes the existing dialog; otherwise a new
                                    // dialog is created and kept. An empty array shows nothing at
                                    // all.
                                    if (isLoadMore&& commentDialog != null){
                                        commentDialog.setList(listcomments);
                                    }else {
                                        commentDialog = new CommentDialog(HomeActivity6.this, holder, R.style.commentDialog, listcomments, model);
                                        commentDialog.show();
                                    }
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

    /**
     * Returns at once while a request is pending. The uid value is sent as written. Because page
     * rolls back on failure, the next attempt asks for the same page again.
     */
    private void loadMoreVideo() {
        if (!isVideoLoadFished){
            return;
        }
        isVideoLoadFished=false;
        page++;
        RequestBody requestBody = new FormBody.Builder()
                .add("uid","69258929563")
                .add("page","" + page)
                .build();
        Request request = new Request.Builder()
                .url(video_list_url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                page--;
                isVideoLoadFished=true;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The flag is reset before parsing, so a parse error does not block later loads.
                isVideoLoadFished=true;
                final String result=response.body().string();
                Log.w(TAG, "加载更多,返回结果: "+result );
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    //200表示加载成功
                    if (jsonObject.getInt("ret")==200){
                        if (jsonObject.getJSONArray("data").toString().startsWith("[")){
                            List<VideoModel> listtem = JSON.parseArray(jsonObject.getJSONArray("data").toString(), VideoModel.class);
                            // An empty page ends the call with no change to the list.
                            if (listtem==null||listtem.size()==0){
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The append and the notify both run on the main thread, so
                                    // the adapter sees the new size in the same step.
                                    urlList.addAll(listtem);
                                    listVideoAdapter.notifyDataSetChanged();
                                }
                            });
                        }else {
                            ToastUtils.show("已加载全部");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //双击点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoubelClickEvent doubelClickEvent) {
        // Ignored until the adapter has reported a current row through onCurrentHolderModel.
        if (holder!=null&&model!=null){
            zan(holder,model);
        }
    }
    //播放列表中第一个子视图里的视频
    private void autoPlayVideo(int postion) {
        // Returns quietly when nothing is attached yet or the first child has no player with that
        // id.
        if (rv == null || rv.getChildAt(0) == null) {
            return;
        }
        JCVideoPlayerStandard player = rv.getChildAt(0).findViewById(R.id.videoplayer);
        if (player == null) {
            return;
        }
        player.startVideo();
    }
    @Override
    protected void onResume() {
        Log.w(TAG, "onResume" );
        super.onResume();
        // Resumes Jzvd playback paused in onPause.
        JzvdStd.goOnPlayOnResume();
        initdata();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.w(TAG, "onPause" );
        // Pauses Jzvd playback, then releases all JCVideoPlayer players.
        JzvdStd.goOnPlayOnPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Players are released before the activity is torn down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
