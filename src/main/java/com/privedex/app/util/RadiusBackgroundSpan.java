/*
 * Draws a span of text as a chip: a rounded rectangle in bgColor with the text in textColor on
 * top. getSize stores the text width plus side padding in mSize, and draw uses that for the
 * rectangle's width, so getSize must run before draw for the same text.
 */
package com.privedex.app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {

    private int mSize;

    private int bgColor;
    private int textColor;
    private int mRadius;
    private int leftAndRightPadding;
    private int topAndBottomPadding;

    public RadiusBackgroundSpan(int bgColor, int textColor, int radius, int leftAndRightPadding, int topAndBottomPadding) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = radius;
        this.leftAndRightPadding = leftAndRightPadding;
        this.topAndBottomPadding = topAndBottomPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: 40 px of text with padding 8 gives 8*2+40 = 56; the cast drops any fraction.
        mSize =  (int) (leftAndRightPadding*2 + paint.measureText(text, start, end));
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //设置画笔
        // 抗锯齿
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        // The box runs from the font's ascent to its descent around baseline y, grown by
        // topAndBottomPadding each way.
        RectF oval=new RectF(x, y + paint.ascent() - topAndBottomPadding,x + mSize,y + paint.descent() + topAndBottomPadding);
        canvas.drawRoundRect(oval,mRadius,mRadius,paint);
        paint.setColor(textColor);
        // Starting leftAndRightPadding after x leaves equal padding on both sides of the box.
        canvas.drawText(text,start,end,x+leftAndRightPadding,y,paint);
    }
}
