/*
 * Describes an available app version: two version strings, a description, a package link and a
 * force-update flag. Each is held as given, and the class has no comparison logic.
 */
package com.privedex.app.http.bean;

/**
 * 版本信息
 */
public class VersionBean {
    private String versionNo;
    private String verifyVersionNo;
    private String versionDesc;
    private String packageUrl;
    /**
     * An int rather than a boolean. This class does not say which values mean forced, so callers
     * compare the raw number.
     */
    private int isForceUpdate;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVerifyVersionNo() {
        return verifyVersionNo;
    }

    public void setVerifyVersionNo(String verifyVersionNo) {
        this.verifyVersionNo = verifyVersionNo;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
