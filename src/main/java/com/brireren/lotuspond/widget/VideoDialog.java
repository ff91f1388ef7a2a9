/*
 * Modal dialog that plays one looping video, picked at random from a JSON payload, under a title
 * with two buttons. onCreate runs when the dialog is first shown, and it must run before
 * setExitListData, because that method needs the player view onCreate binds. "No" sets an app-wide
 * flag and closes the dialog. "Yes" posts a tab-switch event and closes it. When an onNext
 * callback is set, Back calls it instead of closing, and every close releases all players.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZDataSource;

import com.alibaba.fastjson.JSON;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.VideoModel;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VideoDialog extends Dialog {
    private static final String TAG = "VideoDialog";
    private com.brireren.lotuspond.widget.JzvdStdTikTok videoplayer;
    private TextView video_title;
    private JSONObject ExitListData;
    private TuiJianDialog.onNext onNext;

    public void setExitListData(JSONObject ExitListData) {
        this.ExitListData = ExitListData;
        // If this is called before onCreate, videoplayer is still null, so the data is only stored
        // and nothing plays.
        if (this.ExitListData == null || videoplayer == null) {
            return;
        }
        // Expects {"video": {"data": [ ... ]}}, and fastjson turns each array entry into a
        // VideoModel.
        JSONObject ExitListData2 = ExitListData.optJSONObject("video");
        if (ExitListData2 == null) {
            return;
        }
        String exitStr = ExitListData2.optJSONArray("data").toString();
        List<VideoModel> list = JSON.parseArray(exitStr, VideoModel.class);
        if (list == null || list.isEmpty()) {
            return;
        }

        Random rand = new Random();
        // nextInt(size) yields 0 to size-1, so with three entries any of indexes 0, 1 and 2 can be
        // picked.
        VideoModel model = list.get(rand.nextInt(list.size()));
        if (model == null) {
            return;
        }
        String url = model.getUrl();
        Log.w(TAG, "setExitListData: url:  " + url);
        // These fields are static on the player class, so they affect every JzvdStdTikTok
        // instance, not only this one.
        JzvdStdTikTok.SAVE_PROGRESS = false;
        JzvdStdTikTok.TOOL_BAR_EXIST = false;
        videoplayer.heightRatio = 430;
        videoplayer.widthRatio = 241;
        JZDataSource jzDataSource = new JZDataSource(url);
        // Looping makes the clip start over when it reaches its end.
        jzDataSource.looping = true;
        videoplayer.setUp(jzDataSource, 0);
        videoplayer.startVideo();
        video_title.setText(model.getIntro());

    }

    public void setOnNext(TuiJianDialog.onNext onNext) {
        this.onNext = onNext;
    }

    public VideoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.video_layout);
        this.videoplayer = findViewById(R.id.videoplayer2);
        this.video_title = findViewById(R.id.video_title);
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.isVideoShow = true;
                dismiss();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Clearing the field makes later setExitListData calls return early instead of
               // starting playback.
               videoplayer = null;
                EventBus.getDefault().post(new SwithTabEvent(3));
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (onNext != null) {
                onNext.onShowNext();
                // Returning true consumes Back, so the dialog stays open and onNext decides what
                // happens next.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so playback stops on every close path, including both buttons.
        JzvdStdTikTok.releaseAllVideos();
    }
}
