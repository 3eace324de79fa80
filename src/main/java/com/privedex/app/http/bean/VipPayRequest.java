/*
 * Bundles a payment order: a solution id, a year count, a payment method code and an app type
 * string. All four are set and read through plain accessors.
 */
package com.privedex.app.http.bean;

public class VipPayRequest {
    private int solutionId;
    /**
     * yearNum is a plain int with no lower bound, and it defaults to 0 until set.
     */
    private int yearNum;
    private int payMethod;
    private String appType;

    public int getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }

    public int getYearNum() {
        return yearNum;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
