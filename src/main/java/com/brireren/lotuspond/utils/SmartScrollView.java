/*
 * Tracks on every scroll change whether the view sits at its top, its bottom or in between, and
 * tells the listener when it is at either end. onScrollChanged keeps isScrolledToBottom current,
 * and onInterceptTouchEvent reads it: while it is true the ScrollView hands every gesture to its
 * children instead of taking drags itself. The flag clears when the scroll returns to 0, when a
 * scroll change lands between the ends, or when setScrolledToBottom(false) is called.
 */
package com.brireren.lotuspond.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its top and bottom. Once at the bottom it stops intercepting
 * touches, so a scrolling child (a list in a pager) gets them, until setScrolledToBottom(false).
 */
public class SmartScrollView extends ScrollView {
    /**
     * Starts true because a newly created ScrollView sits at scroll position 0.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;
    private ISmartScrollChangedListener mSmartScrollChangedListener;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mSmartScrollChangedListener = listener;
    }

    /**
     * Setting false lets the ScrollView intercept drags again even though it is still at the
     * bottom, until the next scroll change recomputes the flag.
     */
    public void setScrolledToBottom(boolean scrolledToBottom) {
        isScrolledToBottom = scrolledToBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false sends the whole gesture to the children.
        if (isScrolledToBottom) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (getScrollY() == 0) {
            isScrolledToTop = true;
            isScrolledToBottom = false;
        } else if (child != null && getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight()) {
            isScrolledToTop = false;
            isScrolledToBottom = true;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = false;
        }
        // Only the two ends notify the listener; positions in between call nothing.
        if (mSmartScrollChangedListener != null) {
            if (isScrolledToTop) {
                mSmartScrollChangedListener.onScrolledToTop();
            } else if (isScrolledToBottom) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
    }
}
