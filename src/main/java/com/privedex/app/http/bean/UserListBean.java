/*
 * Describes one company member in a pick list, with ids, contact name, avatar link and mobile as
 * plain fields.
 */
package com.privedex.app.http.bean;

/**
 * 公司成员（选择老师）
 */
public class UserListBean {
    /**
     * userId, dptId and contact share names with LoginBean fields, but nothing in code links the
     * two classes.
     */
    private int userId;
    private int dptId;
    private String contact;
    /**
     * Stored as given; not loaded or checked here.
     */
    private String avatarUrl;
    private String mobile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDptId() {
        return dptId;
    }

    public void setDptId(int dptId) {
        this.dptId = dptId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
