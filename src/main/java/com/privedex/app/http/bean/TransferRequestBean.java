/*
 * Carries the data for a transfer request: an employer id, a transfer type, three user ids, a
 * reason, a department id and a related flag. Each value sits behind a plain getter and setter,
 * and the ints read 0 until set.
 */
package com.privedex.app.http.bean;

public class TransferRequestBean {
    private int employerId;
    /**
     * transferType is an int with no range check, and it stays 0 until set.
     */
    private int transferType;
    /**
     * The original and current teacher user ids are separate fields, and nothing here requires
     * them to differ.
     */
    private int originalTeacherUserId;
    private int currentTeacherUserId;
    private int transferUserId;
    private String transferReason;
    private int departmentId;
    /**
     * A boolean named related, so its getter is isRelated; it is false until set.
     */
    private boolean related;

    public int getEmployerId() {
        return employerId;
    }

    public void setEmployerId(int employerId) {
        this.employerId = employerId;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public int getOriginalTeacherUserId() {
        return originalTeacherUserId;
    }

    public void setOriginalTeacherUserId(int originalTeacherUserId) {
        this.originalTeacherUserId = originalTeacherUserId;
    }

    public int getCurrentTeacherUserId() {
        return currentTeacherUserId;
    }

    public void setCurrentTeacherUserId(int currentTeacherUserId) {
        this.currentTeacherUserId = currentTeacherUserId;
    }

    public int getTransferUserId() {
        return transferUserId;
    }

    public void setTransferUserId(int transferUserId) {
        this.transferUserId = transferUserId;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public boolean isRelated() {
        return related;
    }

    public void setRelated(boolean related) {
        this.related = related;
    }
}
