/*
 * Holds two string ids for a user in a room; both stay null until set, and nothing checks their
 * format.
 */
package com.privedex.app.http.bean;

/**
 * 进入房间的用户
 */
public class RoomUserBean {
    private String userId;
    private String wechatId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
