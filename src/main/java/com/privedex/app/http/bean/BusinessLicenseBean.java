/*
 * Holds the result of a business-license upload: the company and user ids, the stored image path
 * and an int audit state.
 */
package com.privedex.app.http.bean;

/**
 * 上传营业执照的结果
 */
public class BusinessLicenseBean {
    private int companyId;
    private int userId;
    private String imagePath;
    /**
     * Int code whose meanings are not defined in this class. An unset field also reads as 0.
     */
    private int auditState;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }
}
