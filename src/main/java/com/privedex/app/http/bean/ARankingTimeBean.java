/*
 * A selectable ranking period with a display label, an int value and a local select flag.
 */
package com.privedex.app.http.bean;

/**
 * 业绩排行的时间段选项
 */
public class ARankingTimeBean {
    private String label;
    private int value;
    private boolean select;

    /**
     * No-argument constructor for deserializers. Neither constructor sets select, so it starts
     * false.
     */
    public ARankingTimeBean() {
    }

    public ARankingTimeBean(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
