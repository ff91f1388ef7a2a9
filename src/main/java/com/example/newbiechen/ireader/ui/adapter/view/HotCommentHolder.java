/*
 * Binds a HotCommentBean to one comment row and handles its like button. onBind fills the views
 * and records the bound bean in mValue. vote sends a like or unlike to RemoteRepository and, on
 * success, updates the bean's count and flag. A recycled holder may be rebound before the answer
 * arrives, so the like view is redrawn only if mValue is still that bean. mentionPrefix and
 * convertTime turn the raw mention JSON and the timestamp into display text.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.example.newbiechen.ireader.utils.LogUtils;
import com.example.newbiechen.ireader.utils.RxUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.Utils;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One book comment: avatar, nickname, star rating, text, and a bottom row with the time, the
 * likes (tap to like or take the like back) and the number of replies. A reply that mentions
 * someone starts with "回复@nickname：".
 */
public class HotCommentHolder extends ViewHolderImpl<HotCommentBean> {
    private static final String TAG = "HotCommentHolder";

    ImageView mIvPortrait;
    TextView mTvAuthor;
    protected RatingBar mErbRate;
    TextView mTvContent;
    TextView mTvTime;
    TextView mTvLike;
    TextView mTvReply;
    /**
     * The bean currently bound. vote's callback compares against it so a late result is not drawn
     * into a row now showing another comment.
     */
    private HotCommentBean mValue;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_hot_comment;
    }

    @Override
    public void initView() {
        mIvPortrait = findById(R.id.hot_comment_iv_portrait);
        mTvAuthor = findById(R.id.hot_comment_tv_author);
        mErbRate = findById(R.id.hot_comment_erb_rate);
        mTvContent = findById(R.id.hot_comment_tv_content);
        mTvTime = findById(R.id.hot_comment_tv_time);
        mTvLike = findById(R.id.hot_comment_tv_like);
        mTvReply = findById(R.id.hot_comment_tv_reply);
    }

    @Override
    public void onBind(HotCommentBean value, int pos) {
        mValue = value;
        ImageLoader.circle(getContext(), value.getAvatar(), new Utils.CircleTransform(getContext()), mIvPortrait);
        mTvAuthor.setText(value.getNickname());
        mErbRate.setRating(value.getStar());
        mTvContent.setText(mentionPrefix(value.getMentions()) + value.getMsg());
        mTvTime.setText(convertTime(value.getAddtime()));
        // A null reply count is shown as 0.
        mTvReply.setText("回复 " + (value.getReplay() == null ? "0" : value.getReplay()));
        showLike(value);
        // The listener captures this bean, so a tap votes for the comment bound at the time of
        // binding.
        mTvLike.setOnClickListener(v -> vote(value));
    }

    private void showLike(HotCommentBean value) {
        mTvLike.setText(value.getZan() == null ? "0" : value.getZan());
        mTvLike.setSelected(value.isZan());
    }

    private void vote(HotCommentBean value) {
        // When the user is not logged in, the login dialog opens and no request is sent.
        // getContext must be an Activity for the cast.
        if (!LoginManager.isLogin()) {
            new LoginManager((Activity) getContext()).showLoginDialog();
            return;
        }
        // The request follows the bean's current flag: an existing like sends "0" to take it back,
        // otherwise "1" is sent.
        boolean undo = value.isZan();
        RemoteRepository.getInstance()
                .voteComment(value.getId(), undo ? "0" : "1")
                .compose(RxUtils::toSimpleSingle)
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        int zan = 0;
                        try {
                            // A null or non-numeric count is treated as 0, so liking it shows 1.
                            zan = Integer.parseInt(value.getZan());
                        } catch (NumberFormatException e) {
                            LogUtils.e(TAG, "vote: " + e);
                        }
                        // Clamped at zero, so unliking from "0" stays at "0" instead of "-1";
                        // liking "12" gives "13".
                        value.setZan(String.valueOf(Math.max(0, zan + (undo ? -1 : 1))));
                        value.setIsZan(!undo);
                        if (mValue == value) {
                            showLike(value);
                        }
                    }
                    // The server's message is shown whether or not the vote succeeded; with no
                    // data object, null goes to the toast.
                    ToastUtils.show(result.getData() == null ? null : result.getData().getMsg());
                }, e -> ToastUtils.show("操作失败"));
    }

    /**
     * Reads the nickname from a JSON object string. Empty input, invalid JSON or an empty nickname
     * each give no prefix; {"nickname":"A"} gives "回复@A：".
     */
    private static String mentionPrefix(String mentions) {
        if (TextUtils.isEmpty(mentions)) {
            return "";
        }
        try {
            String nickname = new JSONObject(mentions).optString("nickname");
            return TextUtils.isEmpty(nickname) ? "" : "回复@" + nickname + "：";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as 刚刚 / N分钟前 / N小时前 / N天前, or the date when older than 30 days.
     */
    protected CharSequence convertTime(String addtime) {
        if (TextUtils.isEmpty(addtime)) {
            return "";
        }
        Date date;
        try {
            // Text that does not match the pattern is shown unchanged.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(addtime);
        } catch (ParseException e) {
            return addtime;
        }
        // Whole minutes, truncated. A time in the future gives a negative value and shows as 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Integer division floors, so 150 minutes shows 2小时前 and 71 hours shows 2天前.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // Older comments show the first ten characters, the yyyy-MM-dd part of the stored text.
        return addtime.length() >= 10 ? addtime.substring(0, 10) : addtime;
    }
}
