/*
 * Engine-level result callback; TRTCMeetingImpl.wrap adapts the public ActionCallback onto it.
 */
package com.privedex.app.txtrtc.base;

/**
 * 通用回调：code 0 表示成功
 */
public interface TXCallback {
    void onCallback(int code, String msg);
}
