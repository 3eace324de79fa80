/*
 * Holds a login result: a token, userId, dptId and contact, exposed through plain getters and
 * setters with no checks.
 */
package com.privedex.app.http.bean;

/**
 * 登录结果
 */
public class LoginBean {
    /**
     * Stays null until setToken is called; nothing here validates it.
     */
    private String token;
    private int userId;
    private int dptId;
    private String contact;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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
}
