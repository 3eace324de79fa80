/*
 * Holds an integer result code and a message string; the class does not interpret the code itself.
 */
package com.privedex.app.http.bean;

/**
 * 发送验证码的结果
 */
public class SmsCodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
