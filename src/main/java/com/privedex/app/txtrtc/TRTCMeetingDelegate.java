/*
 * Receives meeting events from the room. These cover errors, room teardown, members joining or
 * leaving, changes to their video, audio and volume, local and remote network quality, text and
 * custom room messages, and the state of screen capture. Implementers get one method per event and
 * keep no state here.
 */
package com.privedex.app.txtrtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * 会议事件，在主线程回调
 */
public interface TRTCMeetingDelegate {
    /** 发生错误 */
    void onError(int code, String message);

    /** 房间被解散 */
    void onRoomDestroy(String roomId);

    /** 成员进入房间 */
    void onUserEnterRoom(String userId);

    /** 成员离开房间 */
    void onUserLeaveRoom(String userId);

    /** 成员开、关视频 */
    void onUserVideoAvailable(String userId, boolean available);

    /** 成员开、关麦克风 */
    void onUserAudioAvailable(String userId, boolean available);

    /** 成员音量（0-100） */
    void onUserVolumeUpdate(String userId, int volume);

    /** 网络质量 */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality);

    /** 文字消息 */
    void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo);

    /** 自定义消息 */
    void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo);

    void onScreenCaptureStarted();

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    void onScreenCaptureStopped(int reason);
}
