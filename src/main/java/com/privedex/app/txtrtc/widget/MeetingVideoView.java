/*
 * A frame holding a single TXCloudVideoView, used for both local preview and remote playback. It
 * can be moved between containers and reports single and double taps to a Listener. Taps are told
 * apart by a delayed main-thread task: a first tap schedules a single click after the double-tap
 * timeout, and a second tap in that window cancels it and reports a double click. refreshParent
 * puts the view back into its wait-bind group only after setNeedAttach(true) and setWaitBindGroup.
 */
package com.privedex.app.txtrtc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 成员的视频画面：放在等待绑定的容器（小窗）里，或被移到大画面；单击、双击交给 Listener
 */
public class MeetingVideoView extends FrameLayout {
    private final TXCloudVideoView mVideoView;
    /**
     * Main-looper handler, so the delayed single click runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener;
    private String mMeetingUserId;
    private boolean mSelfView;
    private boolean mNeedAttach;
    private ViewGroup mWaitBindGroup;
    /**
     * Non-null only while a first tap waits for a possible second one.
     */
    private Runnable mPendingSingleClick;

    public interface Listener {
        void onSingleClick(View view);

        void onDoubleClick(View view);
    }

    public MeetingVideoView(Context context) {
        super(context);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Installed in the constructor; a later setOnClickListener from outside replaces this
        // listener and stops tap detection.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    // 第二次点击在双击间隔内到达为双击，否则间隔过后为单击
    private void onTap() {
        if (mPendingSingleClick != null) {
            // Cancelling the pending task keeps a double tap from also firing a single click.
            mHandler.removeCallbacks(mPendingSingleClick);
            mPendingSingleClick = null;
            if (mListener != null) {
                mListener.onDoubleClick(this);
            }
            return;
        }
        mPendingSingleClick = new Runnable() {
            @Override
            public void run() {
                // Cleared before notifying, so a tap made from inside onSingleClick starts a new
                // cycle.
                mPendingSingleClick = null;
                if (mListener != null) {
                    mListener.onSingleClick(MeetingVideoView.this);
                }
            }
        };
        mHandler.postDelayed(mPendingSingleClick, ViewConfiguration.getDoubleTapTimeout());
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** 本地预览画面 */
    public TXCloudVideoView getLocalPreviewView() {
        // Same object as getPlayVideoView, so this frame serves one stream at a time.
        return mVideoView;
    }

    /** 远端播放画面 */
    public TXCloudVideoView getPlayVideoView() {
        return mVideoView;
    }

    public String getMeetingUserId() {
        return mMeetingUserId;
    }

    public void setMeetingUserId(String meetingUserId) {
        mMeetingUserId = meetingUserId;
    }

    public void setSelfView(boolean selfView) {
        mSelfView = selfView;
    }

    public void setNeedAttach(boolean needAttach) {
        mNeedAttach = needAttach;
    }

    /** refreshParent 时放入的容器 */
    public void setWaitBindGroup(ViewGroup waitBindGroup) {
        mWaitBindGroup = waitBindGroup;
    }

    /** 回到等待绑定的容器 */
    public void refreshParent() {
        // Skips when attaching is off, no group is set, or the view is already in that group, so
        // repeated calls do not remove and re-add it.
        if (!mNeedAttach || mWaitBindGroup == null || getParent() == mWaitBindGroup) {
            return;
        }
        addViewToViewGroup(mWaitBindGroup);
    }

    public void addViewToViewGroup(ViewGroup viewGroup) {
        // A view that already has a parent cannot be added elsewhere (addView throws
        // IllegalStateException), so it is detached first.
        detach();
        viewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 从当前容器移除 */
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public ViewParent getViewParent() {
        return getParent();
    }
}
