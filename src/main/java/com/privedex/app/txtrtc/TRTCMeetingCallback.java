/*
 * Groups the callback type through which meeting actions report a result code and message.
 */
package com.privedex.app.txtrtc;

/**
 * TRTCMeeting 的回调
 */
public class TRTCMeetingCallback {

    /**
     * 通用回调：code 0 表示成功，否则为错误码
     */
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
