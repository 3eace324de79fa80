/*
 * Carries the audit details returned when a login fails: an auditState code, the company id and
 * name, and the user id. All are plain fields with getters and setters.
 */
package com.privedex.app.http.bean;

/**
 * 登录失败时的审核信息
 */
public class LoginErrBean {
    /**
     * Raw int code; this class defines no named values for it.
     */
    private int auditState;
    private int companyId;
    private String companyName;
    private int userId;

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
