package com.example.newbiechen.ireader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brireren.dubu.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Pull-to-refresh frame whose one child is the frame of layout view_scroll_refresh, holding the
 * scrolling view that subclasses add and, over it, the tip shown when there is nothing to list.
 */
public class ScrollRefreshLayout extends SwipeRefreshLayout {
    @BindView(R.id.scroll_refresh_tv_tip)
    TextView mTvTip;

    protected FrameLayout mContentView;
    private View mScrollView;

    public ScrollRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_scroll_refresh, this, false);
        addView(mContentView);
        ButterKnife.bind(this);
    }

    /** The view whose scroll position decides whether a pull refreshes. */
    protected void setScrollView(View view) {
        mScrollView = view;
        mContentView.addView(view, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    public void showTip(boolean show) {
        mTvTip.setVisibility(show ? VISIBLE : GONE);
    }
}
