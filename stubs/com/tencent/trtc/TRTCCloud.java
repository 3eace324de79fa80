// Stand-in for the TRTC SDK (com.tencent.trtc.TRTCCloud, LiteAVSDK_TRTC: a native video SDK over Tencent's servers).
// No video and no audio here: it keeps the room, the local camera/mic switches and the remote users, and answers
// through the TRTCCloudListener as the SDK would, posted on the main thread (enterRoom -> onEnterRoom, exitRoom ->
// onExitRoom(0), startLocalPreview -> onCameraDidReady, startLocalAudio -> onMicDidReady).
// Other users only exist through the simulate* methods (not in the SDK): what Tencent's server would report.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TRTCCloud {
    // error codes of the SDK (TXLiteAVCode)
    public static final int ERR_ROOM_ID_INVALID = -3318;
    public static final int ERR_USER_ID_INVALID = -3319;
    public static final int ERR_USER_SIG_INVALID = -3320;

    private static TRTCCloud sInstance;

    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mInRoom;
    private boolean mPreviewStarted;
    private TXCloudVideoView mLocalView;
    private boolean mFrontCamera = true;
    private boolean mLocalAudioStarted;
    private int mAudioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
    private int mAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int mVolumeEvaluationInterval;
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private final Map<String, RemoteUser> mRemoteUsers = new LinkedHashMap<>();

    private static class RemoteUser {
        boolean videoAvailable;
        boolean audioAvailable;
        boolean audioMuted;
        TXCloudVideoView view;
    }

    /**
     * The context is ignored in this stub, unlike the SDK, which needs it. Every later call
     * returns the same instance until destroySharedInstance drops it.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mListener = null;
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        final long start = System.currentTimeMillis();
        final int error;
        if (param == null || (param.roomId == 0 && TextUtils.isEmpty(param.strRoomId))) {
            error = ERR_ROOM_ID_INVALID;
        } else if (TextUtils.isEmpty(param.userId)) {
            error = ERR_USER_ID_INVALID;
        } else if (TextUtils.isEmpty(param.userSig)) {
            error = ERR_USER_SIG_INVALID;
        } else {
            error = 0;
        }
        if (error != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    TRTCCloudListener l = mListener;
                    if (l != null) {
                        l.onEnterRoom(error);
                    }
                }
            });
            return;
        }
        mRemoteUsers.clear();
        mParams = param;
        mInRoom = true;
        post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l = mListener;
                if (l != null) {
                    l.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
                    // This stub sends only this one report: an Excellent rating for the local
                    // user, right after entering, with no remote entries. The SDK keeps reporting
                    // network quality about every two seconds while in the room.
                    TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
                    local.userId = "";
                    local.quality = TRTCCloudDef.TRTC_QUALITY_Excellent;
                    l.onNetworkQuality(local, new ArrayList<TRTCCloudDef.TRTCQuality>());
                }
            }
        });
    }

    public void exitRoom() {
        if (!mInRoom) {
            return;
        }
        leave(0);
    }

    private void leave(final int reason) {
        mInRoom = false;
        mRemoteUsers.clear();
        mLocalAudioStarted = false;
        post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l = mListener;
                if (l != null) {
                    l.onExitRoom(reason);
                }
            }
        });
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mFrontCamera = frontCamera;
        mLocalView = view;
        if (!mPreviewStarted) {
            mPreviewStarted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    TRTCCloudListener l = mListener;
                    if (l != null) {
                        l.onCameraDidReady();
                    }
                }
            });
        }
    }

    public void stopLocalPreview() {
        mPreviewStarted = false;
        mLocalView = null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public void startLocalAudio(int quality) {
        mAudioQuality = quality;
        if (!mLocalAudioStarted) {
            mLocalAudioStarted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    TRTCCloudListener l = mListener;
                    if (l != null) {
                        l.onMicDidReady();
                    }
                }
            });
        }
    }

    public void stopLocalAudio() {
        mLocalAudioStarted = false;
    }

    public void setAudioRoute(int route) {
        mAudioRoute = route;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        // Only the interval is kept. This stub never calls onUserVoiceVolume, unlike the SDK,
        // which reports volumes at this interval once it is above zero.
        mVolumeEvaluationInterval = intervalMs;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        // The stream type is ignored here, whereas in the SDK it picks the big, small or sub
        // stream. A user not yet announced through simulateRemoteUserEnter is skipped, so a view
        // passed before then is not kept.
        RemoteUser user = mRemoteUsers.get(userId);
        if (user != null) {
            user.view = view;
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        RemoteUser user = mRemoteUsers.get(userId);
        if (user != null) {
            user.view = null;
        }
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        RemoteUser user = mRemoteUsers.get(userId);
        if (user != null) {
            user.audioMuted = mute;
        }
    }

    public void stopScreenCapture() {
        // no screen capture is ever started here
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    // ---- state, for tests (the SDK keeps it inside) ----

    public boolean isInRoom() {
        return mInRoom;
    }

    public TRTCCloudDef.TRTCParams getParams() {
        return mParams;
    }

    public boolean isLocalPreviewStarted() {
        return mPreviewStarted;
    }

    public TXCloudVideoView getLocalPreviewView() {
        return mLocalView;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public boolean isLocalAudioStarted() {
        return mLocalAudioStarted;
    }

    public TXCloudVideoView getRemoteView(String userId) {
        RemoteUser user = mRemoteUsers.get(userId);
        return user == null ? null : user.view;
    }

    public boolean isRemoteAudioMuted(String userId) {
        RemoteUser user = mRemoteUsers.get(userId);
        return user != null && user.audioMuted;
    }

    // ---- what Tencent's server would report about the other users (not in the SDK) ----

    public void simulateRemoteUserEnter(final String userId, final boolean videoAvailable, final boolean audioAvailable) {
        if (!mInRoom || mRemoteUsers.containsKey(userId)) {
            return;
        }
        RemoteUser user = new RemoteUser();
        user.videoAvailable = videoAvailable;
        user.audioAvailable = audioAvailable;
        mRemoteUsers.put(userId, user);
        post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l = mListener;
                if (l == null) {
                    return;
                }
                l.onRemoteUserEnterRoom(userId);
                if (videoAvailable) {
                    l.onUserVideoAvailable(userId, true);
                }
                if (audioAvailable) {
                    l.onUserAudioAvailable(userId, true);
                }
            }
        });
    }

    /** The server ends this user's stay: 1 = removed from the room, 2 = the room was dismissed. */
    public void simulateServerExit(int reason) {
        if (mInRoom) {
            leave(reason);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
