/*
 * A save request that carries a batch of target rows in achieveData. Each DataBean names its
 * subject, the subject's type, a year and month, and a target value, so one request can carry
 * several months or subjects.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 保存业绩目标
 */
public class AchievementRequest {
    /**
     * Null until setAchieveData is called. The list reference is stored as given, not copied.
     */
    private List<DataBean> achieveData;

    public List<DataBean> getAchieveData() {
        return achieveData;
    }

    public void setAchieveData(List<DataBean> achieveData) {
        this.achieveData = achieveData;
    }

    /**
     * Unlike AchievementBean, each row states its own type, so members and departments can be
     * mixed in one batch. For example, keyId 12, type 1, month 5, targetValue 5000 sets member
     * 12's target for month 5.
     */
    public static class DataBean {
        private int keyId; //成员或部门ID
        private int type; //1 成员 2 部门
        private int year;
        private int month;
        private int targetValue;

        public DataBean() {
        }

        /**
         * The argument order is keyId, type, year, month, targetValue. All are ints, so swapped
         * arguments still compile.
         */
        public DataBean(int keyId, int type, int year, int month, int targetValue) {
            this.keyId = keyId;
            this.type = type;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
}
