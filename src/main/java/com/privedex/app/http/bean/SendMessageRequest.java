/*
 * A request body for sending messages. It holds four int ids, a msgId, a filter string and a list
 * of MsgListBean entries. Each entry carries a file id and path, a read state, a source, a type
 * and a text. All values go through plain accessors. The ints default to 0, and the strings and
 * the list default to null.
 */
package com.privedex.app.http.bean;

import java.util.List;

public class SendMessageRequest {
    private int auntId;//阿姨id
    private int teacherId;//我的teacherUserId
    private int jobId;//工单id
    private int tchCompanyId;//我的tchComanyId
    /**
     * msgId and filter are not checked and keep their defaults, 0 and null, unless they are set.
     */
    private int msgId;
    private String filter;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up in this
     * request.
     */
    private List<MsgListBean> msgList;

    public int getAuntId() {
        return auntId;
    }

    public void setAuntId(int auntId) {
        this.auntId = auntId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getTchCompanyId() {
        return tchCompanyId;
    }

    public void setTchCompanyId(int tchCompanyId) {
        this.tchCompanyId = tchCompanyId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    /**
     * One message entry. isRead, msgSource and msgType are plain ints, and this class does not
     * check their values.
     */
    public static class MsgListBean {
        /**
         * fileId and filePath are independent strings, so setting one does not fill the other.
         */
        private String fileId;
        private String filePath;
        private int isRead;
        private int msgSource;
        private int msgType;
        private String textDes;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getTextDes() {
            return textDes;
        }

        public void setTextDes(String textDes) {
            this.textDes = textDes;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public int getMsgSource() {
            return msgSource;
        }

        public void setMsgSource(int msgSource) {
            this.msgSource = msgSource;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
