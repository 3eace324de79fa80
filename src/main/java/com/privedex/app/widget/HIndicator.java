/*
 * Draws a rounded track with a rounded thumb that mirrors a RecyclerView's horizontal scroll
 * position. bindRecyclerView registers scroll and layout listeners that feed update. update turns
 * the list's scroll range, extent and offset into a thumb-length ratio and a 0–1 progress, and
 * onDraw scales both by the view's width. Calling bindRecyclerView again adds more listeners
 * instead of replacing the old ones.
 */
package com.privedex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privedex.app.R;

/**
 * 横向列表的滚动指示条：滑块的长度为可见部分的比例，位置随列表横向滚动
 */
public class HIndicator extends View {

    private final Paint mTrackPaint;
    private final Paint mThumbPaint;
    private final RectF mRectF = new RectF();

    /** 可见部分占全部内容的比例 */
    private float mThumbRatio = 1f;
    /** 已滚动的比例（0–1） */
    private float mProgress;

    public HIndicator(Context context) {
        this(context, null);
    }

    public HIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setColor(context.getResources().getColor(R.color.grey_d));
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    /**
     * 跟随 RecyclerView 的横向滚动
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        });
        // A size change alters the extent without any scroll event, so update also runs after each
        // layout of the list.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                update(recyclerView));
        // The first update sizes the thumb before any scroll or layout callback arrives.
        update(recyclerView);
    }

    private void update(RecyclerView recyclerView) {
        int range = recyclerView.computeHorizontalScrollRange();
        int extent = recyclerView.computeHorizontalScrollExtent();
        int offset = recyclerView.computeHorizontalScrollOffset();
        // When the content fits or there is no content, the thumb fills the track at the start.
        // This branch also avoids dividing by range - extent when that is zero or negative.
        if (range <= 0 || extent >= range) {
            mThumbRatio = 1f;
            mProgress = 0f;
        } else {
            // For example, range 1000, extent 250 and offset 375 make the thumb a quarter of the
            // width, with a progress of 375 / 750 = 0.5. The clamp keeps overscroll offsets inside
            // 0–1.
            mThumbRatio = (float) extent / range;
            mProgress = Math.min(1f, Math.max(0f, (float) offset / (range - extent)));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Using half the height as the corner radius gives both the track and the thumb fully
        // rounded ends.
        float radius = height / 2;
        mRectF.set(0, 0, width, height);
        canvas.drawRoundRect(mRectF, radius, radius, mTrackPaint);
        float thumbWidth = width * mThumbRatio;
        // The thumb travels over the width left after its own length, so a progress of 1 puts its
        // right edge at the track's end. For example, width 100, ratio 0.25 and progress 0.5 give
        // a left of 37.5.
        float thumbLeft = (width - thumbWidth) * mProgress;
        mRectF.set(thumbLeft, 0, thumbLeft + thumbWidth, height);
        canvas.drawRoundRect(mRectF, radius, radius, mThumbPaint);
    }
}
