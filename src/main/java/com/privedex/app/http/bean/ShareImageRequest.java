/*
 * Request for a share image: an integer share type, company name, address, salary budget and
 * service type strings, and a nested QrMessageBean with three integer ids. Every field starts at
 * its default (0 or null) and is filled through setters. Nothing here validates the values or ties
 * the share type to which fields must be set.
 */
package com.privedex.app.http.bean;

/**
 * 生成分享图
 */
public class ShareImageRequest {
    /**
     * Plain int code with no constants defined here, so callers pass raw numbers.
     */
    private int shareType;
    private String companyName;
    private String address;
    /**
     * Held as text, not a number, so any range or formatting is decided by the caller.
     */
    private String salaryBudget;
    private String serviceType;
    /**
     * Null until set; a request built without it carries none of the nested ids.
     */
    private QrMessageBean qrMessageBean;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSalaryBudget() {
        return salaryBudget;
    }

    public void setSalaryBudget(String salaryBudget) {
        this.salaryBudget = salaryBudget;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public QrMessageBean getQrMessageBean() {
        return qrMessageBean;
    }

    public void setQrMessageBean(QrMessageBean qrMessageBean) {
        this.qrMessageBean = qrMessageBean;
    }

    /**
     * Three primitive ids; any left unset read as 0, which cannot be told apart from a real id of
     * 0.
     */
    public static class QrMessageBean {
        private int teacherUserId;
        private int companyId;
        private int jobId;

        public int getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(int teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }
    }
}
