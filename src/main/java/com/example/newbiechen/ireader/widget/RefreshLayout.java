/*
 * Adds one ProgressBar of its own after the XML children and switches visibility between it and
 * them; showLoading and showFinish can be called repeatedly and in any order, since each sets
 * every child outright.
 */
package com.example.newbiechen.ireader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Frame around the content given in XML: showLoading hides the content behind a spinner,
 * showFinish brings the content back.
 */
public class RefreshLayout extends FrameLayout {
    private ProgressBar mLoadingView;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last, so the spinner is drawn above the content, and setContentVisibility tells it
        // apart by reference.
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the content measured, so the frame keeps its size while
        // loading.
        setContentVisibility(INVISIBLE);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void showFinish() {
        mLoadingView.setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLoadingView) {
                child.setVisibility(visibility);
            }
        }
    }
}
