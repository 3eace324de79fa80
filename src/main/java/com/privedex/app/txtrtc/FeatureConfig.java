/*
 * Holds process-wide meeting feature switches in one lazily created instance; audio volume
 * evaluation starts on and recording starts off until a caller changes them.
 */
package com.privedex.app.txtrtc;

/**
 * 会议功能开关：云端录制、音量评估
 */
public class FeatureConfig {
    private static FeatureConfig sInstance;

    private boolean mRecording = false;
    private boolean mAudioVolumeEvaluation = true;

    /**
     * Synchronized so that concurrent first calls still create only one instance; every later call
     * returns that same object.
     */
    public static synchronized FeatureConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FeatureConfig();
        }
        return sInstance;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    public boolean isAudioVolumeEvaluation() {
        return mAudioVolumeEvaluation;
    }

    public void setAudioVolumeEvaluation(boolean audioVolumeEvaluation) {
        mAudioVolumeEvaluation = audioVolumeEvaluation;
    }
}
