/*
 * Couples a PageLoader to this view's size, drawing and touch input. The loader gets
 * prepareDisplay with the view size once it exists and the size is positive, whichever of the two
 * comes last. onDraw hands the canvas to the loader, and drawCurPage only schedules that. Each
 * gesture is tracked from ACTION_DOWN through ACTION_MOVE to ACTION_UP in shared start and move
 * fields, and the up event chooses between the menu callback, a page turn or a cancel.
 */
package com.example.newbiechen.ireader.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.newbiechen.ireader.model.bean.CollBookBean;

/**
 * Draws the page its PageLoader has laid out and turns pages on touch: a tap in the centre area
 * asks for the menu, a tap on the left half or a swipe to the right turns back, a tap on the right
 * half or a swipe to the left turns forward.
 */
public class PageView extends View {
    private static final String TAG = "PageView";

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Distance in pixels, scaled for screen density, that a finger may drift before the gesture
     * counts as a move rather than a tap.
     */
    private final int mTouchSlop;

    private int mViewWidth;
    private int mViewHeight;
    private boolean isPrepare;
    /**
     * Centre tap zone; it stays null until the first size change, so onTouchEvent checks it for
     * null before use.
     */
    private RectF mCenterRect;

    private int mStartX;
    private int mStartY;
    private boolean isMove;
    private boolean canTouch = true;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The loader of this view, made for the book on the first call.
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        // Only the first call's book is used; later calls return the existing loader whatever book
        // they pass.
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            if (isPrepare) {
                mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    boolean isPrepare() {
        return isPrepare;
    }

    void drawCurPage() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // A zero width or height leaves the view unprepared, so prepareDisplay is skipped below.
        isPrepare = w > 0 && h > 0;
        // For a 1080 by 1920 view the zone spans x 216 to 864 and y 640 to 1280.
        mCenterRect = new RectF(w / 5f, h / 3f, w * 4 / 5f, h * 2 / 3f);
        if (mPageLoader != null && isPrepare) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            mPageLoader.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the listener has swallowed a down event, every later event of that gesture is
        // consumed with no effect; returning true keeps events arriving until the next down resets
        // canTouch.
        if (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                // False: the touch only closed a menu and turns no page.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    // The flag is sticky: once either axis passes the slop, coming back near the
                    // start still counts as a move.
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                if (!isMove) {
                    if (mCenterRect != null && mCenterRect.contains(x, y)) {
                        if (mTouchListener != null) {
                            mTouchListener.center();
                        }
                    } else {
                        // A tap outside the zone turns forward when x is at or past half the
                        // width; with width 1080, x 540 goes forward and x 539 goes back.
                        turnPage(x >= mViewWidth / 2);
                    }
                } else if (Math.abs(x - mStartX) > mTouchSlop) {
                    turnPage(x < mStartX);
                } else if (mTouchListener != null) {
                    mTouchListener.cancel();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Asks the loader to turn and reports the outcome: cancel when next or prev returns false,
     * otherwise the callback for that direction.
     */
    private void turnPage(boolean isNext) {
        if (mPageLoader == null) {
            return;
        }
        boolean turned = isNext ? mPageLoader.next() : mPageLoader.prev();
        if (mTouchListener == null) {
            return;
        }
        if (!turned) {
            mTouchListener.cancel();
        } else if (isNext) {
            mTouchListener.nextPage();
        } else {
            mTouchListener.prePage();
        }
    }

    public interface TouchListener {
        /**
         * Asked first on every touch; false when the touch only closed a menu.
         */
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();
    }
}
