/*
 * Holds one row of a coverage comparison: an item name and two amount strings, insuranceAmountB
 * and insuranceAmountG, kept side by side.
 */
package com.privedex.app.http.bean;

/**
 * 保障项目对比的一行
 */
public class InsDetailItemBean {
    private String itemName;
    /**
     * Both amounts are strings, so a row shows whatever text it is given, and any arithmetic needs
     * parsing first.
     */
    private String insuranceAmountB;
    private String insuranceAmountG;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getInsuranceAmountB() {
        return insuranceAmountB;
    }

    public void setInsuranceAmountB(String insuranceAmountB) {
        this.insuranceAmountB = insuranceAmountB;
    }

    public String getInsuranceAmountG() {
        return insuranceAmountG;
    }

    public void setInsuranceAmountG(String insuranceAmountG) {
        this.insuranceAmountG = insuranceAmountG;
    }
}
