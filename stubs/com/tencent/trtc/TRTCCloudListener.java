// Stand-in for the TRTC SDK's event listener (com.tencent.trtc.TRTCCloudListener, LiteAVSDK_TRTC, a native video
// SDK): the events the stand-in TRTCCloud reports, all on the main thread. Every method does nothing by default.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /** result > 0: entered, the time it took in ms; result < 0: the error code. */
    public void onEnterRoom(long result) {
    }

    /** reason 0: exitRoom() was called; 1: removed from the room by the server; 2: the room was dismissed. */
    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    public void onCameraDidReady() {
    }

    public void onMicDidReady() {
    }
}
