/*
 * Public facade for a TRTC video meeting. Callers get the shared instance, set a delegate for room
 * events, and create or enter a room. They then drive the camera, microphone, remote views, audio
 * routing and beauty settings before leaving. All work is handed to TRTCMeetingImpl, and results
 * of asynchronous actions come back through TRTCMeetingCallback.ActionCallback with code 0 for
 * success.
 */
package com.privedex.app.txtrtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频会议（TRTC 会议场景）
 */
public abstract class TRTCMeeting {

    /** 单例 */
    public static synchronized TRTCMeeting sharedInstance(Context context) {
        // Every call goes through TRTCMeetingImpl, which also passes this context to the engine
        // and registers itself again as the engine's event delegate.
        return TRTCMeetingImpl.sharedInstance(context);
    }

    public static synchronized void destroySharedInstance() {
        // Drops the shared implementation and unhooks it from the engine; a later sharedInstance
        // call builds a fresh one.
        TRTCMeetingImpl.destroySharedInstance();
    }

    /** 事件回调，null 为取消 */
    public abstract void setDelegate(TRTCMeetingDelegate delegate);

    /** 以 userId/userSig 创建并进入房间 */
    public abstract void createMeeting(int roomId, int sdkAppId, String userId, String userSig,
                                       TRTCMeetingCallback.ActionCallback callback);

    /** 进入已有房间（用 createMeeting 的身份） */
    public abstract void enterMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback);

    /** 房主解散房间 */
    public abstract void destroyMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback);

    /** 离开房间 */
    public abstract void leaveMeeting(TRTCMeetingCallback.ActionCallback callback);

    public abstract void startCameraPreview(boolean isFront, TXCloudVideoView view);

    public abstract void stopCameraPreview();

    public abstract void switchCamera(boolean isFront);

    public abstract void startRemoteView(String userId, TXCloudVideoView view, TRTCMeetingCallback.ActionCallback callback);

    public abstract void stopRemoteView(String userId, TRTCMeetingCallback.ActionCallback callback);

    public abstract void muteRemoteAudio(String userId, boolean mute);

    public abstract void startMicrophone();

    public abstract void stopMicrophone();

    public abstract void setAudioQuality(int quality);

    /** true 扬声器，false 听筒 */
    public abstract void setSpeaker(boolean useSpeaker);

    public abstract void enableAudioEvaluation(boolean enable);

    public abstract TXBeautyManager getBeautyManager();

    public abstract void stopScreenCapture();
}
