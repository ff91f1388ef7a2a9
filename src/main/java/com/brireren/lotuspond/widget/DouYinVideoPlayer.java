/*
 * A JCVideoPlayerStandard subclass with its own item layout, in which a separate loading2 view
 * takes over from the library's loading indicator and the start button is kept hidden. Each state
 * or UI-change override calls the superclass first and then corrects visibility. loading2 is shown
 * while preparing or buffering and hidden once playing, on error, or on a clean completion.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brireren.lotuspond.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class DouYinVideoPlayer extends JCVideoPlayerStandard {
    private View loading2;

    public DouYinVideoPlayer(Context context) {
        super(context);
    }

    public DouYinVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // loading2 comes from the layout returned by getLayoutId, and every override below
        // dereferences it.
        loading2=findViewById(R.id.loading2);
        startButton.setVisibility(INVISIBLE);

    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.w("JieCaoVideoPlayer", "onStatePlaying: ");
        loading2.setVisibility(INVISIBLE);

    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.w("JieCaoVideoPlayer", "onStatePreparing: ");
        // Hiding after the super call means this setting wins over whatever the superclass applied
        // for this state.
        startButton.setVisibility(INVISIBLE);
        loading2.setVisibility(VISIBLE);

    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        Log.w("JieCaoVideoPlayer", "changeUiToError: ");
        loading2.setVisibility(INVISIBLE);

    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        Log.w("JieCaoVideoPlayer", "changeUiToCompleteClear: ");
        loading2.setVisibility(INVISIBLE);

    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        Log.w("JieCaoVideoPlayer", "changeUiToPlayingBufferingClear: ");
        startButton.setVisibility(INVISIBLE);
        loading2.setVisibility(VISIBLE);

    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Log.w("JieCaoVideoPlayer", "changeUiToPreparingShow: ");
        startButton.setVisibility(INVISIBLE);
        loading2.setVisibility(VISIBLE);

    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        // The loadingPro argument is replaced with INVISIBLE, so the library's own progress view
        // is never shown here; loading2 is managed separately above.
        super.setAllControlsVisible(topCon, bottomCon, startBtn, INVISIBLE, thumbImg, coverImg, bottomPro);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dou_yin_video_item_layout;
    }
}
