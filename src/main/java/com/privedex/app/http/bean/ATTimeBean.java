/*
 * A month option held as separate year and month ints plus a select flag. The constructors let
 * callers set the flag at creation or leave it false.
 */
package com.privedex.app.http.bean;

/**
 * 业绩目标的月份选项
 */
public class ATTimeBean {
    private int year;
    private int month;
    private boolean select;

    /**
     * Leaves year and month at 0 and select false.
     */
    public ATTimeBean() {
    }

    public ATTimeBean(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public ATTimeBean(int year, int month, boolean select) {
        this.year = year;
        this.month = month;
        this.select = select;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
