/*
 * A target query by year and month. Its subject is named through the nested TargetBean as an id
 * together with a type string.
 */
package com.privedex.app.http.bean;

/**
 * 业绩目标查询
 */
public class ATRequestBean {
    private int year;
    private int month;
    /**
     * Null until setTarget is called.
     */
    private TargetBean target;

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

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    /**
     * Names whose target is queried. The id is read together with type, so the same number can
     * mean either kind of subject.
     */
    public static class TargetBean {
        private int id;
        private String type; //user / department

        /**
         * Empty constructor for deserializers. The two-argument form fills both fields at once.
         */
        public TargetBean() {
        }

        public TargetBean(int id, String type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
