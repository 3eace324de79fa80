/*
 * Detects the soft keyboard showing and hiding. On every global layout of an activity's decor
 * view, it compares the visible window frame with the root view height. The constructor registers
 * the listener at once, and nothing here removes it. Each state change is reported once through
 * the optional listener.
 */
package com.privedex.app.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：监听 DecorView 的布局变化，可见区域被遮挡超过屏幕的 1/4 即认为软键盘弹出
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    /**
     * Last reported state. Callbacks fire only when it changes, so repeated layouts do not repeat
     * them.
     */
    private boolean mSoftKeyboardOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mContentView.getRootView().getHeight();
        // Before the first measure the root height is 0, and the quarter threshold would mean
        // nothing.
        if (screenHeight <= 0) {
            return;
        }
        // For example, with a screen height of 2000 and a visible bottom of 1200, the keyboard
        // height is 800. That exceeds the 500 threshold, so opened is reported with 800. A height
        // of exactly 500 changes neither state.
        int keyboardHeight = screenHeight - visible.bottom;
        if (!mSoftKeyboardOpened && keyboardHeight > screenHeight / 4) {
            mSoftKeyboardOpened = true;
            if (mListener != null) {
                mListener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (mSoftKeyboardOpened && keyboardHeight < screenHeight / 4) {
            mSoftKeyboardOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收起
         */
        void onSoftKeyboardClosed();
    }
}
