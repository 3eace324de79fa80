/*
 * Carries the details of one room as three int fields and four string fields, each with a plain
 * getter and setter and no checks. Unset ints read back as 0 and unset strings as null.
 */
package com.privedex.app.http.bean;

public class EnterRoomBean {
    /**
     * roomId : 0
     * roomNo : 0
     * roomMaxNum : 0
     * createdUserId : string
     * createdWechatId : string
     * createdTime : string
     * userSig : string
     */

    private int roomId;
    /**
     * roomId and roomNo are separate ints, and nothing here links one to the other, so callers
     * must pick the one they mean.
     */
    private int roomNo;
    private int roomMaxNum;
    private String createdUserId;
    private String createdWechatId;
    /**
     * Kept as a String that this class never parses, so its format is whatever the setter
     * received.
     */
    private String createdTime;
    /**
     * Stored and returned as given, with no encoding or expiry handling in this class.
     */
    private String userSig;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedWechatId() {
        return createdWechatId;
    }

    public void setCreatedWechatId(String createdWechatId) {
        this.createdWechatId = createdWechatId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
