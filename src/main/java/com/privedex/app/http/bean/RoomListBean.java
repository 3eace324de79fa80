/*
 * Wraps a list of room records together with an integer count. Each RoomRecordBean row holds the
 * room's id and number, a user name and avatar URL, a creation time string, a maximum count, a
 * status code with its text and a duration string, all as plain values with no parsing.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 面试记录
 */
public class RoomListBean {
    /**
     * Stored apart from rows.size(); nothing here keeps the two equal, so a count of 40 can sit
     * next to a list of 10 rows.
     */
    private int count;
    private List<RoomRecordBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list reference, which stays null until setRows is called.
     */
    public List<RoomRecordBean> getRows() {
        return rows;
    }

    public void setRows(List<RoomRecordBean> rows) {
        this.rows = rows;
    }

    public static class RoomRecordBean {
        private int roomId;
        private String roomNo;
        private String userName;
        private String avatarUrl;
        /**
         * Kept as text, so sorting or comparing times needs parsing by the caller.
         */
        private String createdTime;
        private int roomMaxNum;
        /**
         * Stored independently of roomStatusText; nothing here keeps the text in step with the
         * code.
         */
        private int roomStatus; //1 进行中 2 ... 3 已结束
        private String roomStatusText;
        /**
         * Held as a string, not a number, so any arithmetic on it needs parsing first.
         */
        private String videoDuration;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getRoomMaxNum() {
            return roomMaxNum;
        }

        public void setRoomMaxNum(int roomMaxNum) {
            this.roomMaxNum = roomMaxNum;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public void setRoomStatus(int roomStatus) {
            this.roomStatus = roomStatus;
        }

        public String getRoomStatusText() {
            return roomStatusText;
        }

        public void setRoomStatusText(String roomStatusText) {
            this.roomStatusText = roomStatusText;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }
    }
}
