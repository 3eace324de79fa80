/*
 * Holds the result of a password reset: the int user id and the mobile number as a string, both at
 * default values until set.
 */
package com.privedex.app.http.bean;

/**
 * 重置密码的结果
 */
public class ForgetPwdBean {
    private int userId;
    private String mobile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
