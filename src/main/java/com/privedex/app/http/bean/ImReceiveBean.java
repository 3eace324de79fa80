/*
 * Holds one pushed chat message: the message, detail, aunt, teacher and job ids, type and source
 * codes, text, file id and path, and the creation time as a string. A reader uses msgType to
 * choose between textDes and the file fields.
 */
package com.privedex.app.http.bean;

/**
 * IM 推送的一条消息
 */
public class ImReceiveBean {
    private int msgId;
    private int detailId;
    private int auntId;
    private int teacherId;
    private int jobId;
    private int msgType; //0 文字 1 图片 2 语音
    /**
     * Int code for the message's origin. Its values are not defined in this class.
     */
    private int msgSource;
    private String textDes;
    /**
     * File reference for image or voice messages. It is null until set, as for a text message.
     */
    private String fileId;
    private String filePath;
    /**
     * Kept as the raw string with no date parsing, so any sorting by this field compares text.
     */
    private String createdTime;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
