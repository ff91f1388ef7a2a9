/*
 * Binds a list of VideoModel items into full-size pages. Each page shows either a native express
 * ad or a looping video player, along with its counts, author, music, follow and like state.
 * Binding and user taps are forwarded to the host through the PreLoad callback, and no tap
 * listeners are attached while it is null. Follow taps send an OkHttp request whose result is
 * applied on the main thread to the tapped holder and to the models of the same uid. The adapter
 * registers itself with EventBus when it creates a holder, so ShareSuccessEvent updates reach the
 * holder whose share button was tapped last.
 */
package com.brireren.lotuspond.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.utils.MD5Utils;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.HomeActivity6;
import com.brireren.lotuspond.activity.PersonalHomeActivity;
import com.brireren.lotuspond.evnet.LoginDialogEvent;
import com.brireren.lotuspond.evnet.ShareSuccessEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.VideoModel;
import com.brireren.lotuspond.model.VideoMusic;
import com.brireren.lotuspond.model.VideoUser;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.DouYinVideoPlayer;
import com.brireren.lotuspond.widget.Love;
import com.brireren.lotuspond.widget.TaoBaoKeDialog;

import java.io.File;
import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.VideoViewHolder> {
    private List<VideoModel> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String TAG = getClass().getSimpleName();
    private ObjectAnimator animator;
    private PreLoad preLoad;
    /**
     * The holder whose share button was tapped last. Share-count updates from onGetMessage are
     * written to this holder.
     */
    private VideoViewHolder mCurrentVideoHolder;
    boolean isLiked = false;
    /**
     * Used together with isGuanZhued. When both are true, showVideo marks each model it binds as
     * followed, and that change stays on the model.
     */
    private boolean isFromActivity6 = false;
    /**
     * Set by setGuanZhued and also overwritten by each successful follow response in guanzhu, so a
     * later bind can force the follow flag on other models.
     */
    private boolean isGuanZhued = false;
    private boolean isTaoBaoKeLoaded = true;

    /**
     * The list is stored by reference, not copied. getItemCount and every click listener read it
     * directly, so the caller's later changes show up only through notify calls or rebinding.
     */
    public ListVideoAdapter(List<VideoModel> list, Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Affects only binds that happen after the call, and only when setFromActivity6(true) has also
     * been set.
     */
    public void setGuanZhued(boolean guanZhued) {
        isGuanZhued = guanZhued;
    }

    public void setFromActivity6(boolean fromActivity6) {
        isFromActivity6 = fromActivity6;
    }

    public PreLoad getPreLoad() {
        return preLoad;
    }

    /**
     * Set this before items are bound. setClickListner returns early when preLoad is null, so
     * holders bound earlier keep no comment, like, share or follow listeners until they are bound
     * again.
     */
    public void setPreLoad(PreLoad preLoad) {
        this.preLoad = preLoad;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // onCreateViewHolder runs for every new holder. The isRegistered check keeps EventBus from
        // registering the same subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflating with a null parent drops the layout params of the XML root, so MATCH_PARENT
        // params are set explicitly on the next two lines.
        View view = mLayoutInflater.inflate(R.layout.video_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        VideoViewHolder venueViewHolder = new VideoViewHolder(view);
        // The Lottie asset is loaded once per holder. showVideo only plays it or hides it.
        venueViewHolder.animationView.setAnimation("like.json");

        return venueViewHolder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The item kind decides the path: a model carrying an express ad goes to showAd and hides
        // the bottom shade, and any other model goes to showVideo.
        VideoModel videoModel = mList.get(position);
        if (videoModel.getTtNativeExpressAd() != null) {
            Log.w(TAG, "showAd " + position);
            holder.bottom_meng_ceng.setVisibility(View.GONE);
            showAd(holder, videoModel, position);
        } else {
            holder.bottom_meng_ceng.setVisibility(View.VISIBLE);
            showVideo(holder, position, videoModel);
        }

        // Called on every bind, so the host learns which holder and model are current and can
        // start preloading around this position.
        if (preLoad != null) {
            preLoad.onCurrentHolderModel(holder, videoModel);
            preLoad.PreLoadVideo(mList, position);
        }

        // Runs for ad items as well. Because it runs after setClickListner, its listener on
        // bottomContainer replaces the onHeJiClick listener whenever the model has TaoBaoKe
        // entries.
        TaoBaoKe(holder, mList.get(position), position);
    }


    /**
     * The express ad view belongs to the ad object and may still sit in another recycled holder. A
     * view can have only one parent, and addView throws if the child already has one, so the view
     * is first detached from its old parent.
     */
    private void showAd(VideoViewHolder holder, VideoModel videoModel, int position) {

        View expressAdView = videoModel.getTtNativeExpressAd().getExpressAdView();
        expressAdView.setTag(position);
        // Clears whatever ad this recycled holder showed before.
        holder.ad_layout.removeAllViews();
        if (expressAdView.getParent() != null) {
            ViewGroup parent = (ViewGroup) expressAdView.getParent();
            parent.removeView(expressAdView);
        }
        Log.w(TAG, "showAd: addView");
        holder.ad_layout.addView(expressAdView);
        holder.ad_layout.setVisibility(View.VISIBLE);

        // descContainer becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // player and side controls are removed.
        holder.videoplayer.setVisibility(View.GONE);
        holder.love_container.setVisibility(View.GONE);
        holder.function_container.setVisibility(View.GONE);
        holder.descContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the play source. It uses the cached file named by the 16-character MD5 of the URL plus
     * ".mp4" under MyApplication.HOME_BASE_URL, but only when that file exists and the model is
     * not marked as still downloading. Otherwise it uses the proxy URL, and on any exception it
     * uses the raw URL. For example, a file that exists while isDowning() is true still plays
     * through the proxy.
     */
    private void showVideo(VideoViewHolder holder, int position, VideoModel videoModel) {

        File file = new File(MyApplication.HOME_BASE_URL + MD5Utils.strToMd5By16(videoModel.getUrl()) + ".mp4");
        String play_url = videoModel.getUrl();

        try {
            if (file.exists() && !videoModel.isDowning()) {
                play_url = file.getAbsolutePath();
            } else {
                play_url = MyApplication.getProxy(mContext).getProxyUrl(videoModel.getUrl());
            }
        } catch (Exception e) {
            play_url = videoModel.getUrl();
        }

        Log.w(TAG, "url: " + play_url + "   isFinish: " + videoModel.isFinished() + "    length: " + file.length() + "   isDowning " + videoModel.isDowning() + "  widht: " + videoModel.getWidth() + "   height: " + videoModel.getHeight());

        // SAVE_PROGRESS and TOOL_BAR_EXIST are read through the class, so setting them here
        // affects every DouYinVideoPlayer instance, not only this holder's.
        holder.videoplayer.setUp(play_url, 1, "");
        DouYinVideoPlayer.SAVE_PROGRESS = false;
        DouYinVideoPlayer.TOOL_BAR_EXIST = false;
        holder.videoplayer.loop = true;
        // The height value is Utils.getHeightInPx plus Utils.dp2px(50). It is recomputed on every
        // bind from the context, not cached.
        holder.videoplayer.heightRatio = Utils.getHeightInPx(mContext) + Utils.dp2px(mContext, 50);
        holder.videoplayer.widthRatio = Utils.getWidthInPx(mContext);
        holder.videoplayer.startButton.setVisibility(View.INVISIBLE);

        // A zero count shows a text label instead of a number. onGetMessage depends on this,
        // because it skips text containing "分享" instead of parsing it.
        holder.tv_comment.setText(videoModel.getComment_count() == 0 ? "评论" : ("" + Utils.toNumber(videoModel.getComment_count())));
        holder.video_share.setText(videoModel.getShare_count() == 0 ? "分享" : ("" + Utils.toNumber(videoModel.getShare_count())));
        holder.fav.setText(videoModel.getDigg_count() == 0 ? "点赞" : ("" + Utils.toNumber(videoModel.getDigg_count())));

        holder.intro.setText(videoModel.getIntro());

        if (1 == videoModel.getVideo_type()) {
            holder.tuji.setVisibility(View.VISIBLE);
        } else holder.tuji.setVisibility(View.GONE);

        VideoUser user = videoModel.getUser();
        // When the user or music is null, the avatar, name or music text is not reset, so a
        // recycled holder keeps what its previous bind put there.
        if (user != null) {
            Glide.with(mContext).load(user.getAvatar()).into(holder.iv_avatar);
            holder.name.setText(TextUtils.isEmpty(user.getNickname()) ? "@暂无" : ("@" + user.getNickname()));
        }
        VideoMusic music = videoModel.getMusic();
        if (music != null) {
            holder.music.setText(music.getTitle());
        }
        // This writes to the model itself, so the follow flag stays true even after the adapter
        // flags change.
        if (isFromActivity6 && isGuanZhued) {
            videoModel.setIs_follow(true);
        }

        // The follow marker is set to GONE, but the add button is set to INVISIBLE, so the add
        // button keeps its space when hidden.
        holder.is_follow.setVisibility(videoModel.isIs_follow() ? View.VISIBLE : View.GONE);
        holder.addFollow.setVisibility(videoModel.isIs_follow() ? View.INVISIBLE : View.VISIBLE);

        // A liked item replays the like animation on every bind, including when a holder is
        // scrolled back into view.
        if (videoModel.isIs_digg()) {
            holder.aixin_white.setVisibility(View.INVISIBLE);
            holder.animationView.playAnimation();
            holder.animationView.setVisibility(View.VISIBLE);
        } else {
            holder.aixin_white.setVisibility(View.VISIBLE);
            holder.animationView.setVisibility(View.INVISIBLE);
        }

        // Listeners capture this holder and position. At tap time they read mList.get(position),
        // so the item must still sit at that index.
        setClickListner(holder, position);
        holder.music.requestFocus();

        // Resets the visibility that showAd may have changed when this holder last showed an ad.
        holder.ad_layout.setVisibility(View.GONE);
        holder.videoplayer.setVisibility(View.VISIBLE);
        holder.love_container.setVisibility(View.VISIBLE);
        holder.function_container.setVisibility(View.VISIBLE);
        holder.descContainer.setVisibility(View.VISIBLE);

        // Runs after the visibility reset so it takes priority. When the stored
        // "open_video_interact" string equals "0", the like, comment, share and function controls
        // stay hidden for this bind.
        if ("0".equalsIgnoreCase(SharedPreUtils.getInstance().getString("open_video_interact"))) {
            holder.likeContainer.setVisibility(View.INVISIBLE);
            holder.tv_comment.setVisibility(View.INVISIBLE);
            holder.video_share.setVisibility(View.INVISIBLE);
            holder.function_container.setVisibility(View.INVISIBLE);
        }
    }

    private void setClickListner(VideoViewHolder holder, int position) {
        if (preLoad == null) {
            return;
        }

        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an empty token, a LoginDialogEvent is posted instead of handling the tap.
                // The like and follow listeners below follow the same rule.
                if (TextUtils.isEmpty(HttpBase.token)) {
                    EventBus.getDefault().post(new LoginDialogEvent());
                    return;
                }
                preLoad.onCommentClick(holder, mList.get(position));
            }
        });

        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(HttpBase.token)) {
                    EventBus.getDefault().post(new LoginDialogEvent());
                    return;
                }
                preLoad.onFavClick(holder, holder.fav, mList.get(position));
            }
        });

        holder.iv_avatar_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside HomeActivity6 an avatar tap goes back instead of opening a profile page.
                // Elsewhere it starts PersonalHomeActivity with the uid passed as a String.
                if (mContext instanceof HomeActivity6) {
                    ((HomeActivity6) mContext).onBackPressed();
                } else {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid", ""+mList.get(position).getUid());
                    mContext.startActivity(intent);
                }
            }
        });

        holder.tuji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preLoad.onTuJiClick(mList.get(position));
            }
        });

        holder.bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preLoad.onHeJiClick(mList.get(position));
            }
        });

        holder.video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before calling the host, so the ShareSuccessEvent that later reaches
                // onGetMessage increments this holder's count.
                mCurrentVideoHolder = holder;
                preLoad.onShareClick(holder, mList.get(position));
            }
        });

        holder.addFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(HttpBase.token)) {
                    EventBus.getDefault().post(new LoginDialogEvent());
                    return;
                }
                VideoModel videoModel = mList.get(position);
                if (videoModel != null) {
                    guanzhu(holder, "" + videoModel.getUid(), mList.get(position));
                }
            }
        });
    }

    /**
     * Posts the token and uid as a form to the follow endpoint. A failed request, a response with
     * a ret other than 200, or JSON that cannot be parsed leaves the views and models unchanged.
     */
    private void guanzhu(VideoViewHolder holder, String uid, VideoModel model) {

        String url = "https://api.example/?s=App.User.Follow";

        RequestBody body = new FormBody.Builder()
                .add("token", HttpBase.token)
                .add("uid", uid + "")
                .build();
        final Request request1 = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        MyApplication.okHttpClient.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. The body can be read only once, so it is
                // kept in a String.
                String string = response.body().string();
                Log.w(TAG, "onResponse: 关注: " + string);
                try {
                    JSONObject object = new JSONObject(string);
                    int ret = object.optInt("ret");

                    if (200 == ret) {
                        JSONObject data = object.optJSONObject("data");
                        // View changes must happen on the main thread, so the result is applied
                        // through a main-looper Handler.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != data) {
                                    int rs = data.optInt("result");
                                    // A result of 1 shows the followed state and 0 shows the add
                                    // button. The views of this holder and the tapped model are
                                    // updated here.
                                    if (rs == 1) {
                                        isGuanZhued = true;
                                        holder.addFollow.setVisibility(View.INVISIBLE);
                                        holder.is_follow.setVisibility(View.VISIBLE);
                                        model.setIs_follow(true);
                                    } else if (rs == 0) {
                                        isGuanZhued = false;
                                        holder.addFollow.setVisibility(View.VISIBLE);
                                        holder.is_follow.setVisibility(View.GONE);
                                        model.setIs_follow(false);
                                    }

                                    // Keep the follow state in sync for every video of the same user
                                    for (VideoModel videoModel : mList) {
                                        if (videoModel.getUid() == model.getUid()) {
                                            videoModel.setIs_follow(rs == 1 ? true : false);
                                        }
                                    }
                                }

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty TaoBaoKe list hides the bottom container, which also makes the
     * bottom-container listener from setClickListner unreachable for that item.
     */
    public void TaoBaoKe(VideoViewHolder holder, VideoModel model, int position) {
        if (model.getTaoBaoKeModels() == null || model.getTaoBaoKeModels().size() == 0) {
            holder.bottomContainer.setVisibility(View.GONE);
            return;
        }
        Log.w(TAG, "TaoBaoKe: " + position);
        holder.bottomContainer.setVisibility(View.VISIBLE);
        holder.taobaoke_title.setText(MyApplication.tk_title);
        holder.taobaoke_title.setVisibility(View.VISIBLE);

        holder.bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(TAG, "onClick:  tao bao ke ");
                // A new dialog is created on every tap, from the model's list as it is at tap
                // time.
                TaoBaoKeDialog heJiDialog = new TaoBaoKeDialog(mContext, R.style.commentDialog, model.getTaoBaoKeModels());
                heJiDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Callbacks implemented by the host. This adapter calls onCurrentHolderModel and PreLoadVideo
     * from each bind, and the click handlers from the listeners set in setClickListner.
     */
    public interface PreLoad {
        /**
         * 得到当前要播放的视频item
         *
         * @param currentVideoHolder
         * @param currentVideoModel
         */
        void onCurrentHolderModel(VideoViewHolder currentVideoHolder, VideoModel currentVideoModel);

        void onHeJiClick(VideoModel videoModel);

        void onTuJiClick(VideoModel videoModel);

        void onCommentClick(VideoViewHolder videoViewHolder, VideoModel videoModel);

        void onHongBaoClick(VideoModel videoModel);

        void onJiangClick(VideoModel videoModel);

        void onShareClick(VideoViewHolder videoViewHolder, VideoModel videoModel);

        void onFavClick(VideoViewHolder videoViewHolder, View fav, VideoModel videoModel);

        /**
         * 预加载
         *
         * @param videoModelList
         * @param currentPosition
         */
        void PreLoadVideo(List<VideoModel> videoModelList, int currentPosition);

        void onShowTBK(VideoViewHolder videoViewHolder, VideoModel model);

    }

    /**
     * An inner class with private view fields. The adapter reaches these fields directly, and each
     * view is looked up once in the constructor.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private DouYinVideoPlayer videoplayer;
        public TextView tv_title;
        public TextView tv_comment;
        public TextView fav;
        private RoundedImageView iv_avatar;
        private FrameLayout iv_avatar_container;
        private TextView is_follow;
        public View bottomContainer;
        private View addFollow;
        public LottieAnimationView animationView;
        private RelativeLayout likeContainer;
        private TextView video_share;
        private View bottom_meng_ceng;
        private View bottom_meng_ceng_transparent;
        private TextView name;
        public ImageView aixin_white;
        private TextView intro;
        public View rootView;
        private TextView music;
        public TextView taobaoke_title;
        private View descContainer;
        private LinearLayout ad_layout;
        private Love love_container;
        private View function_container;
        private View tuji;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            fav = itemView.findViewById(R.id.fav);
            iv_avatar_container = itemView.findViewById(R.id.iv_avatar_container);
            animationView = itemView.findViewById(R.id.animationView);
            likeContainer = itemView.findViewById(R.id.likeContainer);
            aixin_white = itemView.findViewById(R.id.aixin_white);
            tuji = itemView.findViewById(R.id.tuji);
            bottomContainer = itemView.findViewById(R.id.bottomContainer);
            music = itemView.findViewById(R.id.music);
            video_share = itemView.findViewById(R.id.video_share);
            name = itemView.findViewById(R.id.name);
            intro = itemView.findViewById(R.id.intro);
            ad_layout = itemView.findViewById(R.id.ad_layout);
            love_container = itemView.findViewById(R.id.love_container);
            function_container = itemView.findViewById(R.id.function_container);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            is_follow = itemView.findViewById(R.id.is_follow);
            taobaoke_title = itemView.findViewById(R.id.taobaoke_title);
            bottom_meng_ceng = itemView.findViewById(R.id.bottom_meng_ceng);
            addFollow = itemView.findViewById(R.id.addFollow);
            descContainer = itemView.findViewById(R.id.descContainer);
            videoplayer = itemView.findViewById(R.id.videoplayer);
            bottom_meng_ceng_transparent = itemView.findViewById(R.id.bottom_meng_ceng_transparent);
        }
    }

    /**
     * Delivered on the main thread. It adds one to the share count on the last shared holder. For
     * example, "12" becomes "13". Text with "万" or the "分享" label is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShareSuccessEvent videoModel) {
        if (mCurrentVideoHolder != null && videoModel != null) {
            // The share text was set as a String in showVideo or by the previous increment, which
            // lets the cast hold.
            String video_share = (String) mCurrentVideoHolder.video_share.getText();
            if (!TextUtils.isEmpty(video_share) && !video_share.contains("万") && !video_share.contains("分享")) {
                int i = Integer.valueOf(video_share);
                i = i + 1;
                mCurrentVideoHolder.video_share.setText(i + "");
            }
        }
    }

}
