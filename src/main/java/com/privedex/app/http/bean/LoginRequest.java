/*
 * Gathers the fields of a login request. Which credential field matters depends on loginType, but
 * the class enforces nothing, and any field may be left null.
 */
package com.privedex.app.http.bean;

/**
 * 登录
 */
public class LoginRequest {
    /**
     * Separate from loginType, with no values documented here; stored as given.
     */
    private int loginMode;
    private int loginType; //1 密码 2 验证码 3 微信
    private String appType;
    private String mobile;
    /**
     * Held as a plain String in memory; this class does no hashing or clearing.
     */
    private String password;
    /**
     * Pairs with loginType 2, just as password pairs with 1 and code with 3.
     */
    private String smsCode;
    private String code; //微信授权 code

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
