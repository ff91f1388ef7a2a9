/*
 * Adapts JzvdStd so that the top and bottom control bars stay hidden, the thin bottom progress bar
 * shows, and the start button serves as a play indicator. Most overrides call the superclass first
 * and then reset visibility, so their settings win. setAllControlsVisiblity, dissmissControlView
 * and updateStartImage replace the superclass logic without calling it. A tap on the blank area is
 * turned into a start-button click.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.brireren.lotuspond.R;

public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(VISIBLE);
        // FIT_CENTER shows the whole poster at its aspect ratio instead of cropping it.
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Runs after the superclass so these visibilities override whatever it set for the normal
        // state.
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(GONE);
        startButton.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.w("JZVD", "onStatePlaying: 5555");
        // The loading spinner is hidden once playback starts; onStatePreparingPlaying shows it
        // while preparing.
        loadingProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        loadingProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    /**
     * topCon and bottomCon are ignored: both bars stay invisible. The other arguments apply as
     * given.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void dissmissControlView() {
        // Controls are hidden only while media is active (not normal, error or auto-complete). The
        // runnable is posted to the view, so it runs later on the UI thread. The bottom progress
        // bar is hidden except in the tiny-window screen mode.
        if (state != Jzvd.STATE_NORMAL
                && state != Jzvd.STATE_ERROR
                && state != Jzvd.STATE_AUTO_COMPLETE) {
            post(() -> {
                bottomContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                if (screen != Jzvd.SCREEN_TINY) {
                    bottomProgressBar.setVisibility(GONE);
                }
            });
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
        // After the superclass toggle, the tap is forwarded to startButton so its own click
        // handling runs; both bars are then forced hidden again.
        startButton.performClick();
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void updateStartImage() {
        // Playing shows the button with the play icon. Error hides it. Auto-complete shows it
        // along with the replay text. Any other state sets the icon but leaves the button's
        // visibility unchanged.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.tiktok_play_tiktok);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.tiktok_play_tiktok);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.tiktok_play_tiktok);
            replayTextView.setVisibility(View.GONE);
        }
    }
}
