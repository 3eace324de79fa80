/*
 * Collects the fields of a department save request: two ids, a name, a remark, a branch flag, a
 * sort name and an address. Each field has a plain getter and setter.
 */
package com.privedex.app.http.bean;

public class SaveDepartmentRequest {

    /**
     * An int, so it reads 0 until set, and an unset id cannot be told apart from an id of 0.
     */
    private int dptId;
    private String dptName;
    private String dptRemark;
    private int parentDptId;
    /**
     * isBranch is an int, not a boolean, and this class does not check which values it takes.
     */
    private int isBranch;
    private String dptSortName;
    private String dptAddress;

    public int getDptId() {
        return dptId;
    }

    public void setDptId(int dptId) {
        this.dptId = dptId;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getDptRemark() {
        return dptRemark;
    }

    public void setDptRemark(String dptRemark) {
        this.dptRemark = dptRemark;
    }

    public int getParentDptId() {
        return parentDptId;
    }

    public void setParentDptId(int parentDptId) {
        this.parentDptId = parentDptId;
    }

    public int getIsBranch() {
        return isBranch;
    }

    public void setIsBranch(int isBranch) {
        this.isBranch = isBranch;
    }

    public String getDptSortName() {
        return dptSortName;
    }

    public void setDptSortName(String dptSortName) {
        this.dptSortName = dptSortName;
    }

    public String getDptAddress() {
        return dptAddress;
    }

    public void setDptAddress(String dptAddress) {
        this.dptAddress = dptAddress;
    }
}
