/*
 * Holds per-member state for a meeting screen. This covers the user id, the MeetingVideoView that
 * shows the member, whether the member's video and audio are available, whether each is muted, and
 * whether the volume indicator is shown. The fields are read and written through getters and
 * setters with no checks, and every flag starts false.
 */
package com.privedex.app.txtrtc.bean;

import com.privedex.app.txtrtc.widget.MeetingVideoView;

/**
 * 房间成员
 */
public class MemberEntity {
    private String userId;
    private MeetingVideoView meetingVideoView;
    private boolean isVideoAvailable;
    private boolean isAudioAvailable;
    /**
     * Mute flags are kept apart from the available flags, so a stream can be available and muted
     * at the same time.
     */
    private boolean isMuteVideo;
    private boolean isMuteAudio;
    private boolean isShowAudioEvaluation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MeetingVideoView getMeetingVideoView() {
        return meetingVideoView;
    }

    public void setMeetingVideoView(MeetingVideoView meetingVideoView) {
        this.meetingVideoView = meetingVideoView;
    }

    public boolean isVideoAvailable() {
        return isVideoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        isVideoAvailable = videoAvailable;
    }

    public boolean isAudioAvailable() {
        return isAudioAvailable;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        isAudioAvailable = audioAvailable;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    public boolean isShowAudioEvaluation() {
        return isShowAudioEvaluation;
    }

    public void setShowAudioEvaluation(boolean showAudioEvaluation) {
        isShowAudioEvaluation = showAudioEvaluation;
    }
}
