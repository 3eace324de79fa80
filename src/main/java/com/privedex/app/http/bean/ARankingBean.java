/*
 * One ranking row with getters and setters: avatar URL and name as strings, a whole-number value
 * and a double rate.
 */
package com.privedex.app.http.bean;

/**
 * 业绩排行
 */
public class ARankingBean {
    private String avatarUrl;
    private String name;
    private int value; //业绩
    /**
     * A fraction, not a percent: 0.75 is three quarters of the target, so multiply by 100 to get a
     * percent.
     */
    private double rate; //本月目标的完成比例 0..1

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
