/*
 * An ImageSpan that shows an image from a URL inside text. It starts with a transparent
 * placeholder of the requested size, and on the first getDrawable call it asks Glide once for a
 * circle-cropped bitmap of that size. When the bitmap arrives, the span stores it and resets the
 * TextView's text, so layout runs again. getSize and draw call getDrawable every time, so they
 * pick up the new drawable.
 */
package com.privedex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 显示网络图片（如头像）的 ImageSpan：先占位，Glide 加载完成后换成圆形图片并刷新 TextView
 */
public class UrlImageSpan extends ImageSpan {

    private final Context mContext;
    private final String mUrl;
    private final TextView mTextView;
    private final int mWidth;
    private final int mHeight;

    private Drawable mDrawable;
    private boolean mLoading;

    public UrlImageSpan(Context context, String url, TextView textView, int width, int height) {
        super(placeholder(width, height));
        // The application context ties the Glide request to the application's lifecycle rather
        // than to an Activity's.
        mContext = context.getApplicationContext();
        mUrl = url;
        mTextView = textView;
        mWidth = width;
        mHeight = height;
    }

    private static Drawable placeholder(int width, int height) {
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable != null) {
            return mDrawable;
        }
        // mLoading stops a second request while the first is pending. It is never reset, so after
        // a load that does not deliver a bitmap, the span keeps the placeholder. An empty URL
        // never starts a load.
        if (!mLoading && !TextUtils.isEmpty(mUrl)) {
            mLoading = true;
            Glide.with(mContext)
                    .asBitmap()
                    .load(mUrl)
                    .circleCrop()
                    .into(new CustomTarget<Bitmap>(mWidth, mHeight) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                            // The bounds must be mWidth × mHeight, because getSize and draw take
                            // their measurements from getBounds.
                            drawable.setBounds(0, 0, mWidth, mHeight);
                            mDrawable = drawable;
                            // 重新设置文字，让 TextView 按新图片重新排版绘制
                            mTextView.setText(mTextView.getText());
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
        // Until the bitmap arrives, this is the constructor's transparent placeholder, whose
        // bounds already reserve the image's space in the text.
        return super.getDrawable();
    }

    // ImageSpan 会缓存第一次取到的占位图，这里每次取当前图片

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // Replaces the line metrics so the image height sits entirely above the baseline with
            // nothing below it; for example, a 48 px image gives ascent and top of -48.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Puts the image's bottom at the line bottom. With ALIGN_BASELINE, the image is lifted by
        // the font's descent so it rests on the baseline instead.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
