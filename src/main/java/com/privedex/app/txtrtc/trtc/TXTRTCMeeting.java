/*
 * Wraps one shared TRTCCloud for a single video-call room: callers get the instance, call init,
 * then enterRoom, drive the camera, remote views and microphone, and finally call exitRoom. The
 * instance registers itself as the TRTC listener, so room results arrive later in onEnterRoom and
 * onExitRoom, which answer the one-shot callbacks stored by enterRoom and exitRoom. Other TRTC
 * events go to the Delegate when one is set and are dropped otherwise. Kick and dismissal exits go
 * to the exit callback, and the Delegate receives dismissal only when no exit callback is set.
 */
package com.privedex.app.txtrtc.trtc;

import android.content.Context;

import com.privedex.app.txtrtc.base.TXCallback;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

/**
 * TRTCCloud 的封装：进房、退房、本地与远端画面、麦克风，把 TRTC 事件交给 {@link Delegate}
 */
public class TXTRTCMeeting extends TRTCCloudListener {
    /** 退出房间原因：被移出房间 */
    public static final int EXIT_KICKED = 1;
    /** 退出房间原因：房间已解散 */
    public static final int EXIT_ROOM_DISMISSED = 2;

    /**
     * Created lazily by getInstance; because the getter is synchronized, concurrent first calls
     * cannot create two instances.
     */
    private static TXTRTCMeeting sInstance;

    /**
     * Null until init runs; most methods use it without a null check, so init must come before
     * them.
     */
    private TRTCCloud mTRTCCloud;
    private Delegate mDelegate;
    private TXCallback mExitCallBack;
    /**
     * Non-null while an enterRoom result is pending. onEnterRoom clears it before invoking it, so
     * each callback fires once, and exitRoom reads it so a room can be left while entry is still
     * in progress.
     */
    private TXCallback mEnterRoomCallback;
    private TXCallback mExitRoomCallback;
    private boolean mIsInRoom;
    private int mRoomId;
    /**
     * Read only by startMicrophone, so setAudioQuality takes effect at the next microphone start,
     * not on a running one.
     */
    private int mAudioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
    /**
     * Tracks the active camera so switchCamera can skip the toggle when the requested side is
     * already active; it follows only calls made through this class.
     */
    private boolean mIsFrontCamera = true;

    /**
     * TRTC 事件
     */
    public interface Delegate {
        void onError(int errorCode, String errorMsg);

        void onRoomDestroy(String roomId);

        void onUserEnter(String userId);

        void onUserLeave(String userId);

        void onUserVideoAvailable(String userId, boolean available);

        void onUserAudioAvailable(String userId, boolean available);

        void onUserVolumeUpdate(String userId, int volume);

        void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);
    }

    public static synchronized TXTRTCMeeting getInstance() {
        if (sInstance == null) {
            sInstance = new TXTRTCMeeting();
        }
        return sInstance;
    }

    /**
     * Uses the application context so the shared TRTCCloud does not hold an Activity. setListener
     * runs on every call, so calling init again reattaches this instance as the listener.
     */
    public void init(Context context) {
        if (mTRTCCloud == null) {
            mTRTCCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        }
        mTRTCCloud.setListener(this);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 被移出房间（code 1）或房间解散（code 2）时回调
     */
    public void setExitCallBack(TXCallback exitCallBack) {
        mExitCallBack = exitCallBack;
    }

    public boolean isInRoom() {
        return mIsInRoom;
    }

    public int getRoomId() {
        return mRoomId;
    }

    /**
     * Only starts entering; the outcome arrives later in onEnterRoom, which passes it to the
     * callback. The room id is saved now so that onExitRoom can name the room when it is
     * dismissed.
     */
    public void enterRoom(int sdkAppId, int roomId, String userId, String userSign, int role, TXCallback callback) {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSign, roomId, "", "");
        params.role = role;
        mRoomId = roomId;
        mEnterRoomCallback = callback;
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * Answers with code 0 at once when the client is neither in a room nor entering one; otherwise
     * the answer comes from onExitRoom. A second call before that replaces the stored callback, so
     * only the latest callback is answered.
     */
    public void exitRoom(TXCallback callback) {
        if (!mIsInRoom && mEnterRoomCallback == null) { // 进房中（尚无结果）也要退房
            if (callback != null) {
                callback.onCallback(0, "not in room");
            }
            return;
        }
        mExitRoomCallback = callback;
        mTRTCCloud.exitRoom();
    }

    public void startCameraPreview(boolean isFront, TXCloudVideoView view) {
        mIsFrontCamera = isFront;
        mTRTCCloud.startLocalPreview(isFront, view);
    }

    public void stopCameraPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    /**
     * Example: after startCameraPreview with isFront true, switchCamera(true) does nothing, while
     * switchCamera(false) flips the flag and toggles the camera once.
     */
    public void switchCamera(boolean isFront) {
        if (mIsFrontCamera != isFront) {
            mIsFrontCamera = isFront;
            mTRTCCloud.switchCamera();
        }
    }

    /**
     * The callback reports success as soon as the request has been issued, not when a frame
     * appears.
     */
    public void startRemoteView(String userId, TXCloudVideoView view, TXCallback callback) {
        mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
        if (callback != null) {
            callback.onCallback(0, "success");
        }
    }

    public void stopRemoteView(String userId, TXCallback callback) {
        mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (callback != null) {
            callback.onCallback(0, "success");
        }
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        mTRTCCloud.muteRemoteAudio(userId, mute);
    }

    public void setAudioQuality(int quality) {
        mAudioQuality = quality;
    }

    public void startMicrophone() {
        mTRTCCloud.startLocalAudio(mAudioQuality);
    }

    public void stopMicrophone() {
        mTRTCCloud.stopLocalAudio();
    }

    public void setSpeaker(boolean useSpeaker) {
        mTRTCCloud.setAudioRoute(useSpeaker ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void enableAudioEvaluation(boolean enable) {
        // 300 is the volume report interval in milliseconds passed to TRTC, and 0 turns reporting
        // off; the reports arrive in onUserVoiceVolume.
        mTRTCCloud.enableAudioVolumeEvaluation(enable ? 300 : 0);
    }

    public TXBeautyManager getBeautyManager() {
        return mTRTCCloud.getBeautyManager();
    }

    public void stopScreenCapture() {
        mTRTCCloud.stopScreenCapture();
    }

    // ---- TRTCCloudListener ----

    @Override
    public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
        if (mDelegate != null) {
            mDelegate.onError(errCode, errMsg);
        }
    }

    @Override
    public void onEnterRoom(long result) {
        // A positive result means success. Zero or a negative value counts as failure, and that
        // value is passed through as the callback code.
        mIsInRoom = result > 0;
        TXCallback callback = mEnterRoomCallback;
        mEnterRoomCallback = null;
        if (callback != null) {
            if (result > 0) {
                callback.onCallback(0, "enter room success");
            } else {
                callback.onCallback((int) result, "enter room fail");
            }
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // The exitRoom callback is answered whatever the reason; kick and dismissal are then
        // reported separately.
        mIsInRoom = false;
        TXCallback callback = mExitRoomCallback;
        mExitRoomCallback = null;
        if (callback != null) {
            callback.onCallback(0, "exit room success");
        }
        // Reason 1 goes only to mExitCallBack. Reason 2 goes to mExitCallBack when it is set, and
        // otherwise to the Delegate's onRoomDestroy with the saved room id as text, e.g. room 1234
        // becomes "1234".
        if (reason == EXIT_KICKED || reason == EXIT_ROOM_DISMISSED) {
            if (mExitCallBack != null) {
                mExitCallBack.onCallback(reason, reason == EXIT_KICKED ? "被移出房间" : "房间已解散");
            } else if (reason == EXIT_ROOM_DISMISSED && mDelegate != null) {
                mDelegate.onRoomDestroy(String.valueOf(mRoomId));
            }
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        if (mDelegate != null) {
            mDelegate.onUserEnter(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // The leave reason is dropped; the delegate receives only the user id.
        if (mDelegate != null) {
            mDelegate.onUserLeave(userId);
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
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Splits the batch into one delegate call per user; totalVolume is not forwarded.
        if (mDelegate != null && userVolumes != null) {
            for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                mDelegate.onUserVolumeUpdate(info.userId, info.volume);
            }
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if (mDelegate != null) {
            mDelegate.onNetworkQuality(localQuality, remoteQuality);
        }
    }
}
