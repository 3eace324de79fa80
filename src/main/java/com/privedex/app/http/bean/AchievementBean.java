/*
 * A serializable target for one year and month, together with the subject id it belongs to and the
 * target value. The three-argument constructor leaves keyId at 0 for the caller to set.
 */
package com.privedex.app.http.bean;

import java.io.Serializable;

/**
 * 某年某月的业绩目标
 */
public class AchievementBean implements Serializable {
    /**
     * Needed because ATUserBean serializes lists of this type.
     */
    private static final long serialVersionUID = 1L;
    private int keyId; //成员或部门ID
    private int year;
    private int month;
    private int targetValue;

    /**
     * Empty constructor for deserializers. All ints start at 0.
     */
    public AchievementBean() {
    }

    public AchievementBean(int year, int month, int targetValue) {
        this.year = year;
        this.month = month;
        this.targetValue = targetValue;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }
}
