/*
 * Draws a faint full ring as a track, with a round-capped arc on top that starts at twelve o'clock
 * and sweeps clockwise in proportion to percentage. setPercentage clamps the value and asks for a
 * redraw. Both paints use a 3 dp stroke.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as percentage goes from 0 to 100. The reward timer of
 * the video feed animates it through setPercentage.
 */
public class CirclePercentView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept within 0..100 by setPercentage; starts at 0.
     */
    private float percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 3 dp to pixels; at density 2 the stroke is 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#66FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFD54F"));
    }

    public void setPercentage(float percentage) {
        // Clamps out-of-range values: 120 becomes 100 and -5 becomes 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's outline, so insetting by half its width keeps the
        // whole ring inside the padded area. A non-square view gives an ellipse.
        float half = arcPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, backPaint);
        // -90 degrees is the top of the oval. A percentage of 25 sweeps 90 degrees, a quarter turn
        // clockwise.
        canvas.drawArc(oval, -90, 360 * percentage / 100, false, arcPaint);
    }
}
