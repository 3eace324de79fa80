/*
 * Plain data for meetings; UserInfo identifies the member who sent a room message.
 */
package com.privedex.app.txtrtc;

/**
 * TRTCMeeting 的数据定义
 */
public class TRTCMeetingDef {

    /**
     * 房间成员信息
     */
    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }
}
