/*
 * An achieved result and a target as ints. For a ratio, divide as doubles: 30 / 60.0 = 0.5,
 * whereas int division gives 0.
 */
package com.privedex.app.http.bean;

/**
 * 业绩目标完成情况
 */
public class ATResultBean {
    private int result;
    private int target;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
