/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working pull-to-refresh
 * and load-more layout around one content child, written from the app's calls. Pulling the content
 * down past the header height refreshes; pulling it up at the end, or scrolling a RecyclerView
 * content down to its end, loads more. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private boolean noMoreData;
    private int dragMode; // 1 pulling down (refresh), -1 pulling up (load more), 0 none
    private float downY;
    private float offset;
    private RecyclerView watched;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    private final Runnable finishRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (state == REFRESHING) {
                state = IDLE;
                setOffset(0);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    private static TextView indicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(0xff666666);
        return tv;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Shows the header and calls the refresh listener (posted, as a real pull would be). */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        setOffset(indicatorHeight);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        handler.removeCallbacks(finishRefreshTask);
        finishRefreshTask.run();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(finishRefreshTask);
        handler.postDelayed(finishRefreshTask, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateTexts();
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    private void startRefresh() {
        state = REFRESHING;
        setOffset(indicatorHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (state != IDLE || noMoreData || loadMoreListener == null) {
            return;
        }
        state = LOADING;
        setOffset(-indicatorHeight);
        loadMoreListener.onLoadMore(this);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The offset changes at once, with no animation. The library animates its header and footer
     * back into place when a refresh or load-more finishes.
     */
    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
        updateTexts();
    }

    private void updateTexts() {
        if (state == REFRESHING) {
            header.setText("正在刷新...");
        } else {
            header.setText(offset >= indicatorHeight ? "释放立即刷新" : "下拉可以刷新");
        }
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (state == LOADING) {
            footer.setText("正在加载...");
        } else {
            footer.setText(-offset >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    /** Decides from the drag distance whether a pull starts: down at the top, up at the end. */
    private int dragDirection(View content, float dy) {
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMoreListener != null && !noMoreData && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragMode = dragDirection(content, ev.getY() - downY);
                return dragMode != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == 0) {
                    dragMode = dragDirection(content, dy);
                }
                if (dragMode == 1) {
                    setOffset(Math.max(0, dy) * DRAG_RATE);
                } else if (dragMode == -1) {
                    setOffset(Math.min(0, dy) * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == 1 && offset >= indicatorHeight) {
                    startRefresh();
                } else if (dragMode == -1 && -offset >= indicatorHeight) {
                    startLoadMore();
                } else {
                    setOffset(0);
                }
                dragMode = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watched = findRecyclerView(content());
        if (watched != null) {
            watched.addOnScrollListener(endWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (watched != null) {
            watched.removeOnScrollListener(endWatcher);
            watched = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w += content.getMeasuredWidth();
            h += content.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidth, indicatorHeightSpec);
        footer.measure(indicatorWidth, indicatorHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        header.layout(0, -indicatorHeight, width, 0);
        footer.layout(0, height, width, height + indicatorHeight);
    }
}
