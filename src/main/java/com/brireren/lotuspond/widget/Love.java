/*
 * Turns double taps on this layer into a floating heart and an EventBus event. A GestureDetector
 * receives every touch, and its double-tap callback adds a heart ImageView at the tap point. It
 * animates the heart upward as it grows and fades, then removes the view when the animation ends.
 */
package com.brireren.lotuspond.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.model.DoubelClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Transparent layer over a video row. A double tap pops a heart where the finger was and posts
 * DoubelClickEvent, which the feed turns into a like of the video on screen.
 */
public class Love extends RelativeLayout {
    private static final String TAG = "Love";
    private static final int HEART_SIZE_DP = 90;

    /**
     * Created in init by every constructor, so it is never null once onTouchEvent can run.
     */
    private GestureDetector gestureDetector;

    public Love(Context context) {
        super(context);
        init(context);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN is required. Otherwise this view would not receive the rest
                // of the gesture, and the detector could never see a second tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.w(TAG, "onDoubleTap");
                showHeart(e.getX(), e.getY());
                // Posted on each double tap, so rapid repeated double taps post repeated events.
                EventBus.getDefault().post(new DoubelClickEvent());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown always returns true, this layer consumes every gesture that starts on it.
        return gestureDetector.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        // Converts 90 dp to pixels, truncated; at density 3 this is 270 px.
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.love_heart);
        LayoutParams params = new LayoutParams(size, size);
        // Centres the heart horizontally on the finger and puts its bottom edge at the finger. For
        // x 500, y 800 and size 270, the margins are left 365 and top 530.
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size;
        addView(heart, params);

        AnimatorSet set = new AnimatorSet();
        // Over 700 ms the heart grows from 1.2× to 1.6× about its centre, rises by one heart
        // height and fades out.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 1.2f, 1.6f),
                ObjectAnimator.ofFloat(heart, "scaleY", 1.2f, 1.6f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -size),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(700);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the finished heart so the views do not pile up. The null check covers a
                // heart that has already been detached.
                ViewGroup parent = (ViewGroup) heart.getParent();
                if (parent != null) {
                    parent.removeView(heart);
                }
            }
        });
        set.start();
    }
}
