/*
 * getItemOffsets reserves a strip to the right of and below each item, and onDraw paints the
 * drawables into those strips; the row line is widened by the column gap so that lines meet at the
 * crossings. Columns come from the adapter position modulo the GridLayoutManager span count. Any
 * other layout manager counts as one column, so it gets row dividers only.
 */
package com.example.newbiechen.ireader.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the row drawable under every item and, in a grid, the column drawable to the right of
 * every item but the last of its row. A drawable without an intrinsic size takes 1px.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDividerRow;
    private final Drawable mDividerCol;

    public DividerGridItemDecoration(Context context, @DrawableRes int dividerRow, @DrawableRes int dividerCol) {
        mDividerRow = ContextCompat.getDrawable(context, dividerRow);
        mDividerCol = ContextCompat.getDrawable(context, dividerCol);
    }

    private int rowHeight() {
        // getIntrinsicHeight is -1 for a drawable with no size of its own, such as a
        // ColorDrawable, so max gives 1px; a null drawable reserves nothing.
        return mDividerRow == null ? 0 : Math.max(mDividerRow.getIntrinsicHeight(), 1);
    }

    private int colWidth() {
        return mDividerCol == null ? 0 : Math.max(mDividerCol.getIntrinsicWidth(), 1);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        int spanCount = getSpanCount(parent);
        int pos = parent.getChildAdapterPosition(child);
        // With 3 spans, positions 2, 5 and 8 end a row, since (2+1) % 3 == 0; this assumes each
        // item takes one span. A position of -1, an item no longer in the adapter, is never last.
        return spanCount == 1 || (pos >= 0 && (pos + 1) % spanCount == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With a 2px column divider and a 1px row divider, an inner item gets right 2 and bottom
        // 1, and a last-column item gets bottom 1 only.
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : colWidth(), rowHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mDividerRow != null) {
                // Margins are added so the divider sits outside the item's margin box, in the
                // strip getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                mDividerRow.setBounds(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + colWidth(), top + rowHeight());
                mDividerRow.draw(c);
            }
            if (mDividerCol != null && !isLastColumn(parent, child)) {
                int left = child.getRight() + params.rightMargin;
                mDividerCol.setBounds(left, child.getTop() - params.topMargin,
                        left + colWidth(), child.getBottom() + params.bottomMargin);
                mDividerCol.draw(c);
            }
        }
    }
}
