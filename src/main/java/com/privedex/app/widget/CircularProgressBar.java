/*
 * Draws a ring progress indicator. setProgress clamps the value to 0–100 and invalidates the view.
 * onDraw then draws a full ring in R.color.grey_d and, over it, a round-capped arc in
 * R.color.colorAccent starting at the top. Both use the same 6 dp stroke, converted to pixels once
 * in the constructor.
 */
package com.privedex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privedex.app.R;
import com.privedex.app.util.ScreenUtil;

/**
 * 圆环进度条：灰色底环，从顶部顺时针画出进度（0–100）
 */
public class CircularProgressBar extends View {

    private static final int MAX_PROGRESS = 100;

    private final Paint mBackgroundPaint;
    private final Paint mProgressPaint;
    private final RectF mRectF = new RectF();
    private int mProgress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = ScreenUtil.dipToPx(context, 6);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(strokeWidth);
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.grey_d));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so the oval is inset by half the stroke to keep
        // the whole ring inside the square.
        float half = mBackgroundPaint.getStrokeWidth() / 2;
        // The ring fits the largest square inside the padding and is centred along the longer
        // side; for example, 200×120 px of content with no padding gives a size of 120 and a left
        // of 40.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRectF.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRectF, 0, 360, false, mBackgroundPaint);
        if (mProgress > 0) {
            // Angles start at 3 o'clock, so -90 moves the start to 12 o'clock. The sweep is 360 ×
            // progress / 100; for example, 25 gives a 90-degree clockwise arc.
            canvas.drawArc(mRectF, -90, 360f * mProgress / MAX_PROGRESS, false, mProgressPaint);
        }
    }

    /**
     * 设置进度（0–100）
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0. invalidate then
        // schedules onDraw.
        mProgress = Math.min(Math.max(progress, 0), MAX_PROGRESS);
        invalidate();
    }
}
