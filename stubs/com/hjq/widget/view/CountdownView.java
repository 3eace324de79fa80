// Stand-in for com.hjq.widget.view.CountdownView (the "widget" module of getActivity/AndroidProject), which no
// registry serves: only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A "get code" button: {@link #start()} shows "60 s", "59 s", … once a second and keeps the view disabled; at the
 * end it shows its original text again and is enabled.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CharSequence mRecordText;
    private int mCurrentSecond;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down from 60 seconds. */
    public void start() {
        mHandler.removeCallbacks(this);
        if (mCurrentSecond <= 0) {
            mRecordText = getText();
        }
        mCurrentSecond = TOTAL_SECONDS;
        setEnabled(false);
        setText(mCurrentSecond + " s");
        mHandler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        mCurrentSecond--;
        if (mCurrentSecond <= 0) {
            mCurrentSecond = 0;
            setText(mRecordText);
            setEnabled(true);
            return;
        }
        setText(mCurrentSecond + " s");
        mHandler.postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
