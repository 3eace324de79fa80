/*
 * Holds one option: a display title, a selected flag and an integer value. The three-argument
 * constructor sets all three at once, while the empty one leaves title null, select false and
 * value 0.
 */
package com.privedex.app.http.bean;

/**
 * 业绩目标设置的选项
 */
public class TargetSelectBean {
    private String title;
    private boolean select;
    private int value;

    public TargetSelectBean() {
    }

    public TargetSelectBean(String title, boolean select, int value) {
        this.title = title;
        this.select = select;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
