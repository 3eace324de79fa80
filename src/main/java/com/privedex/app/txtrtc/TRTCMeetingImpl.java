/*
 * Implements the meeting facade as a thin adapter. Outbound calls go straight to the TXTRTCMeeting
 * singleton, and that singleton's events come back here and are relayed to the app's
 * TRTCMeetingDelegate when one is set. createMeeting stores the app id, user id and signature so
 * later enterMeeting calls can reuse that identity. An enterMeeting call before any createMeeting
 * fails at once with code -1. Each user callback is wrapped so that a null callback is simply
 * ignored.
 */
package com.privedex.app.txtrtc;

import android.content.Context;

import com.privedex.app.txtrtc.base.TXCallback;
import com.privedex.app.txtrtc.trtc.TXTRTCMeeting;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * TRTCMeeting 的实现：经 TXTRTCMeeting 调用 TRTCCloud，把事件交给 TRTCMeetingDelegate
 */
public class TRTCMeetingImpl extends TRTCMeeting implements TXTRTCMeeting.Delegate {
    /**
     * Shared instance; created by sharedInstance and cleared by destroySharedInstance, both
     * synchronized on the class.
     */
    private static TRTCMeetingImpl sInstance;

    /**
     * App-level listener; while it is null, events from the engine are dropped rather than queued.
     */
    private TRTCMeetingDelegate mDelegate;
    /**
     * Identity captured by createMeeting and reused by enterMeeting; mUserId still null means
     * createMeeting has not run yet.
     */
    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;

    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCMeetingImpl();
        }
        // Runs on every call, not only on first creation, so init gets the latest context and this
        // instance is registered again as the engine's delegate.
        TXTRTCMeeting.getInstance().init(context);
        TXTRTCMeeting.getInstance().setDelegate(sInstance);
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            // Unhook from the engine before dropping the instance so its events stop arriving
            // here, and clear mDelegate so the old object no longer reaches the app.
            TXTRTCMeeting.getInstance().setDelegate(null);
            sInstance.mDelegate = null;
            sInstance = null;
        }
    }

    /**
     * Adapts the public callback to the engine's TXCallback, passing code and message through
     * unchanged and doing nothing when callback is null.
     */
    private static TXCallback wrap(final TRTCMeetingCallback.ActionCallback callback) {
        return new TXCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (callback != null) {
                    callback.onCallback(code, msg);
                }
            }
        };
    }

    @Override
    public void setDelegate(TRTCMeetingDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void createMeeting(int roomId, int sdkAppId, String userId, String userSig,
                              TRTCMeetingCallback.ActionCallback callback) {
        // Stored before entering, so enterMeeting can reuse this identity even if this entry
        // attempt fails.
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        // Joins as TRTCRoleAnchor, the TRTC role that may publish its own audio and video.
        TXTRTCMeeting.getInstance().enterRoom(sdkAppId, roomId, userId, userSig, TRTCCloudDef.TRTCRoleAnchor, wrap(callback));
    }

    @Override
    public void enterMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        // Without a prior createMeeting there is no identity, so code -1 is reported through the
        // callback and the engine is never called.
        if (mUserId == null) {
            if (callback != null) {
                callback.onCallback(-1, "未登录");
            }
            return;
        }
        TXTRTCMeeting.getInstance().enterRoom(mSdkAppId, roomId, mUserId, mUserSig, TRTCCloudDef.TRTCRoleAnchor, wrap(callback));
    }

    @Override
    public void destroyMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        // roomId is not passed on; this performs the same exitRoom call as leaveMeeting.
        TXTRTCMeeting.getInstance().exitRoom(wrap(callback));
    }

    @Override
    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        TXTRTCMeeting.getInstance().exitRoom(wrap(callback));
    }

    @Override
    public void startCameraPreview(boolean isFront, TXCloudVideoView view) {
        TXTRTCMeeting.getInstance().startCameraPreview(isFront, view);
    }

    @Override
    public void stopCameraPreview() {
        TXTRTCMeeting.getInstance().stopCameraPreview();
    }

    @Override
    public void switchCamera(boolean isFront) {
        TXTRTCMeeting.getInstance().switchCamera(isFront);
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView view, TRTCMeetingCallback.ActionCallback callback) {
        TXTRTCMeeting.getInstance().startRemoteView(userId, view, wrap(callback));
    }

    @Override
    public void stopRemoteView(String userId, TRTCMeetingCallback.ActionCallback callback) {
        TXTRTCMeeting.getInstance().stopRemoteView(userId, wrap(callback));
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        TXTRTCMeeting.getInstance().muteRemoteAudio(userId, mute);
    }

    @Override
    public void startMicrophone() {
        TXTRTCMeeting.getInstance().startMicrophone();
    }

    @Override
    public void stopMicrophone() {
        TXTRTCMeeting.getInstance().stopMicrophone();
    }

    @Override
    public void setAudioQuality(int quality) {
        TXTRTCMeeting.getInstance().setAudioQuality(quality);
    }

    @Override
    public void setSpeaker(boolean useSpeaker) {
        TXTRTCMeeting.getInstance().setSpeaker(useSpeaker);
    }

    @Override
    public void enableAudioEvaluation(boolean enable) {
        TXTRTCMeeting.getInstance().enableAudioEvaluation(enable);
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return TXTRTCMeeting.getInstance().getBeautyManager();
    }

    @Override
    public void stopScreenCapture() {
        TXTRTCMeeting.getInstance().stopScreenCapture();
    }

    // ---- TXTRTCMeeting.Delegate ----

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Each engine event below is relayed only when a delegate is set; with none it is dropped.
        if (mDelegate != null) {
            mDelegate.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        if (mDelegate != null) {
            mDelegate.onRoomDestroy(roomId);
        }
    }

    @Override
    public void onUserEnter(String userId) {
        if (mDelegate != null) {
            mDelegate.onUserEnterRoom(userId);
        }
    }

    @Override
    public void onUserLeave(String userId) {
        if (mDelegate != null) {
            mDelegate.onUserLeaveRoom(userId);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        if (mDelegate != null) {
            mDelegate.onUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        if (mDelegate != null) {
            mDelegate.onUserAudioAvailable(userId, available);
        }
    }

    @Override
    public void onUserVolumeUpdate(String userId, int volume) {
        if (mDelegate != null) {
            mDelegate.onUserVolumeUpdate(userId, volume);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if (mDelegate != null) {
            mDelegate.onNetworkQuality(localQuality, remoteQuality);
        }
    }
}
