/*
 * Carries a saved department's id, name and parent id, plus an integer branch flag. isBranch is an
 * int rather than a boolean, so readers compare numbers, and an unset parentDptId reads as 0.
 */
package com.privedex.app.http.bean;

/**
 * 保存部门的结果
 */
public class SaveDepartmentBean {
    private int dptId;
    private String dptName;
    private int parentDptId;
    private int isBranch;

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
}
