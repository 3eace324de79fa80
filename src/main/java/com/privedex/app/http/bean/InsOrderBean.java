/*
 * Holds one insurance order as plain fields, each with a getter and setter. Nothing is validated,
 * so insuredStatus and planUnit may hold any int, and callers must handle values outside the
 * listed codes.
 */
package com.privedex.app.http.bean;

/**
 * 保险订单
 */
public class InsOrderBean {
    private String orderId;
    private String insurerName;
    /**
     * Kept as the raw string given to the setter; no date parsing happens here.
     */
    private String insuredDate;
    private int insuredStatus; //0 等待付款 1 支付成功 2 投保成功 3 投保失败 4 保险到期 5 订单取消
    /**
     * Counts planUnit units, and together the two give the cover length. For example, planPeriod 6
     * with planUnit 1 means six months.
     */
    private int planPeriod;
    private int planUnit; //0 年 1 个月 2 天
    private double premium;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInsurerName() {
        return insurerName;
    }

    public void setInsurerName(String insurerName) {
        this.insurerName = insurerName;
    }

    public String getInsuredDate() {
        return insuredDate;
    }

    public void setInsuredDate(String insuredDate) {
        this.insuredDate = insuredDate;
    }

    public int getInsuredStatus() {
        return insuredStatus;
    }

    public void setInsuredStatus(int insuredStatus) {
        this.insuredStatus = insuredStatus;
    }

    public int getPlanPeriod() {
        return planPeriod;
    }

    public void setPlanPeriod(int planPeriod) {
        this.planPeriod = planPeriod;
    }

    public int getPlanUnit() {
        return planUnit;
    }

    public void setPlanUnit(int planUnit) {
        this.planUnit = planUnit;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }
}
