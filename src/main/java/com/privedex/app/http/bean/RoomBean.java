/*
 * Holds one room's numeric id, a separate string number, a maximum count and a current count. No
 * check ties the two counts together, so currentNum can hold a value above roomMaxNum.
 */
package com.privedex.app.http.bean;

/**
 * 面试房间
 */
public class RoomBean {
    private int roomId;
    private String roomNo;
    private int roomMaxNum;
    private int currentNum;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }
}
