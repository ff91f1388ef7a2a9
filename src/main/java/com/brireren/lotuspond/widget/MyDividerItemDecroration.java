/*
 * Draws a divider after every item except the last in a LinearLayoutManager list. getItemOffsets
 * reserves space for it below each item (vertical) or to its right (horizontal). onDraw then
 * paints the drawable into that space, using the same rule for skipping the last item.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a LinearLayoutManager list, like androidx DividerItemDecoration,
 * except that no divider follows the last item.
 */
public class MyDividerItemDecroration extends RecyclerView.ItemDecoration {
    /**
     * Reads the divider from the theme's android:listDivider attribute.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private int mOrientation;
    private final Rect mBounds = new Rect();

    public MyDividerItemDecroration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // May be null when the theme defines no list divider; then nothing is reserved or drawn.
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null || parent.getLayoutManager() == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // Uses the adapter item count, because the children are only the currently attached views.
        int lastPosition = state.getItemCount() - 1;
        c.save();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= lastPosition) {
                continue;
            }
            // These bounds include the decoration offsets and margins, so their bottom edge is the
            // end of the space getItemOffsets reserved.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider attached to an item while it animates.
                // With a bounds bottom of 300 and a 2 px drawable, the divider covers 298 to 300.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Reserves nothing for the last item or for a view with no adapter position, matching what
        // onDraw skips.
        if (mDivider == null || position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Clamped at 0 because drawables without an intrinsic size report -1.
            outRect.set(0, 0, 0, Math.max(0, mDivider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, mDivider.getIntrinsicWidth()), 0);
        }
    }
}
