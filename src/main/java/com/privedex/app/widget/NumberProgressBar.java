/*
 * Draws a pill-shaped progress bar with a percentage label: a rounded background fills the view, a
 * fill as wide as the view times mProgress/mMaxProgress is drawn over it, and the text sits near
 * the fill's end. Sizes come from onMeasure and onSizeChanged, and the progress setters clamp
 * their value and trigger a redraw.
 */
package com.privedex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privedex.app.R;
import com.privedex.app.util.ScreenUtil;

public class NumberProgressBar extends View {
    private int mProgress = 0;
    private int mMaxProgress = 100;
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private int mViewWidth;
    private int mViewHeight;
    private Paint.FontMetricsInt mFontMetrics;
    RectF bgRectF = new RectF(0, 0, 0, 0);//边框
    RectF progressRectF = new RectF(0, 0, 0, 0);//进度条

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.grey_d));
        // Removes any view background so only the drawn rounded background shows.
        setBackgroundResource(0);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(ScreenUtil.spToPx(context, 10));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        //获取字体的测量数值
        mFontMetrics = mTextPaint.getFontMetricsInt();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // bgRectF is set only here; onSizeChanged updates the width and height but not this
        // rectangle.
        bgRectF.set(0, 0, mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画个半径为高度/2的圆角作为背景
        canvas.drawRoundRect(bgRectF, mViewHeight / 2, mViewHeight / 2, mBackgroundPaint);
        float progressFactor = mProgress * 1.0f / mMaxProgress;//获取到进度百分比
        // Rounds to the nearest pixel, e.g. width 300 at 0.4 gives 120.5 and then 120.
        int ratioWidth = (int) (mViewWidth * progressFactor + 0.5);//计算需要画出进度的长度
        // A fill no wider than the height is drawn as a circle of that diameter at the left end,
        // e.g. height 20 and width 12 give centre (6,10) and radius 6.
        if (ratioWidth <= mViewHeight) {
            canvas.drawCircle(ratioWidth / 2, mViewHeight / 2, ratioWidth / 2, mProgressPaint);
        } else {
            progressRectF.set(0, 0, ratioWidth, mViewHeight);
            canvas.drawRoundRect(progressRectF, mViewHeight / 2, mViewHeight / 2, mProgressPaint);
        }
        //绘制文字
        String text = mProgress + "%";
       float textX_position;
       // With the text centred, at 30% or more it sits in white one text width left of the fill's
       // end; below that it is black, one text width to the right, plus 3dp at 5% or less.
       if (progressFactor >= 0.3f) {
           mTextPaint.setColor(Color.WHITE);
           textX_position = ratioWidth - mTextPaint.measureText(text);
       } else {
           mTextPaint.setColor(Color.BLACK);
           if (progressFactor > 0.05f) {
               textX_position = ratioWidth + mTextPaint.measureText(text);
           } else {
               textX_position = ratioWidth + mTextPaint.measureText(text) + ScreenUtil.dipToPx(getContext(), 3);
           }
       }
        // The font's top is negative, so this centres the glyph box vertically, e.g. height 40,
        // top -10 and bottom 3 give (40-3+10)/2 = 23.
        canvas.drawText(text, (int) textX_position, (mViewHeight - mFontMetrics.bottom - mFontMetrics.top) / 2, mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamps into 0..max, e.g. 150 with max 100 becomes 100 and -5 becomes 0.
        mProgress = Math.min(Math.max(progress, 0), mMaxProgress);
        invalidate();
    }


    /**
     * 设置进度条的最大值
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress){
        // Lowers the current progress if it now exceeds the new maximum.
        mMaxProgress = maxProgress;
        mProgress = Math.min(mProgress, mMaxProgress);
        invalidate();
    }



    /**
     * 设置边框背景色
     * @param bgColor
     */
    public void setBgColor(int bgColor){
        // No invalidate here, so the new colour shows on the next redraw.
        mBackgroundPaint.setColor(bgColor);
    }

    /**
     * 设置进度条颜色
     * @param progressColor
     */
    public void setProgressColor(int progressColor){
        mProgressPaint.setColor(progressColor);
    }

    /**
     * 设置进度字体大小
     * @param textSize
     */
    public void setTextSize(float textSize){
        mTextPaint.setTextSize(textSize);
        // Refreshes the metrics so onDraw's baseline matches the new size; no redraw is requested.
        mFontMetrics = mTextPaint.getFontMetricsInt();
    }
}
