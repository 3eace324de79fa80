/*
 * Holds three values from a payment result: two ints, which read 0 until set, and an expireTime
 * String, which reads null until set. Each value is set and read through a plain getter and
 * setter.
 */
package com.privedex.app.http.bean;

public class PaySuccessBean {
    private int maxUserCount;
    private int selectSId;

    private String expireTime;

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public int getSelectSId() {
        return selectSId;
    }

    public void setSelectSId(int selectSId) {
        this.selectSId = selectSId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
