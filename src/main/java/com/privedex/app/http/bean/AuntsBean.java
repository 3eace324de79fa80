/*
 * Holds the summary of one aunt as mutable fields with accessors: verification flags, a list of
 * service types, and a list of file references held in the nested AuntFileBean. Nothing is
 * computed or checked. Age, work-status text and flags are stored exactly as set, so they agree
 * with each other only if whoever fills the bean keeps them so. Several attributes that
 * AuntResultBean keeps as ints or Strings are Strings or booleans here, so the two classes cannot
 * be copied field for field.
 */
package com.privedex.app.http.bean;

import java.util.List;

public class AuntsBean {

    /**
     * auntId is an int here but a String in AuntResultBean, so passing an id between them requires
     * conversion.
     */
    private int auntId;
    private String auntBirth;
    private String auntHeadUrl;
    private String auntName;
    private String auntGender;
    private String auntBirthPlace;
    private int auntWorkStatus;
    /**
     * A second, string form of the work status that this class never derives from auntWorkStatus.
     * Setting one leaves the other unchanged, so both must be set together for them to agree.
     */
    private String auntWorkStatusCn;
    private String auntExperience;
    private String createdTime;
    private String updatedTime;
    /**
     * isLock and isTop are booleans that default to false, while AuntResultBean keeps the same
     * names as ints.
     */
    private boolean isLock;
    private boolean isTop;
    private int auntVerifyStatus;
    private String auntIdcard;
    private String auntMobile;
    private String auntZodiac;
    private String auntEducation;
    private String auntHeight;
    private String auntWeight;
    /**
     * Age is stored, not calculated from auntBirth, so changing the birth date leaves the age as
     * it was.
     */
    private int auntAge;
    /**
     * All four check flags default to false when never set, so an unset flag reads the same as an
     * explicit false.
     */
    private boolean idcardChecked;//身份验证
    private boolean healthChecked;//健康验证
    private boolean backgroundChecked;//背景调查
    private boolean certificateChecked;//技能证书
    /**
     * Both lists start null and stay null unless a setter runs, so callers must null-check before
     * iterating.
     */
    private List<String> auntServiceType;
    private List<AuntFileBean> auntFile;

    public int getAuntId() {
        return auntId;
    }

    public void setAuntId(int auntId) {
        this.auntId = auntId;
    }

    public String getAuntBirth() {
        return auntBirth;
    }

    public void setAuntBirth(String auntBirth) {
        this.auntBirth = auntBirth;
    }

    public String getAuntHeadUrl() {
        return auntHeadUrl;
    }

    public void setAuntHeadUrl(String auntHeadUrl) {
        this.auntHeadUrl = auntHeadUrl;
    }

    public String getAuntName() {
        return auntName;
    }

    public void setAuntName(String auntName) {
        this.auntName = auntName;
    }

    public String getAuntGender() {
        return auntGender;
    }

    public void setAuntGender(String auntGender) {
        this.auntGender = auntGender;
    }

    public String getAuntBirthPlace() {
        return auntBirthPlace;
    }

    public void setAuntBirthPlace(String auntBirthPlace) {
        this.auntBirthPlace = auntBirthPlace;
    }

    public int getAuntWorkStatus() {
        return auntWorkStatus;
    }

    public void setAuntWorkStatus(int auntWorkStatus) {
        this.auntWorkStatus = auntWorkStatus;
    }

    public String getAuntWorkStatusCn() {
        return auntWorkStatusCn;
    }

    public void setAuntWorkStatusCn(String auntWorkStatusCn) {
        this.auntWorkStatusCn = auntWorkStatusCn;
    }

    public String getAuntExperience() {
        return auntExperience;
    }

    public void setAuntExperience(String auntExperience) {
        this.auntExperience = auntExperience;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * The accessor is named isIsLock while the setter is setIsLock, so code reading this flag
     * calls isIsLock. isIsTop below follows the same pattern.
     */
    public boolean isIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean isIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public int getAuntVerifyStatus() {
        return auntVerifyStatus;
    }

    public void setAuntVerifyStatus(int auntVerifyStatus) {
        this.auntVerifyStatus = auntVerifyStatus;
    }

    public String getAuntIdcard() {
        return auntIdcard;
    }

    public void setAuntIdcard(String auntIdcard) {
        this.auntIdcard = auntIdcard;
    }

    public String getAuntMobile() {
        return auntMobile;
    }

    public void setAuntMobile(String auntMobile) {
        this.auntMobile = auntMobile;
    }

    public String getAuntZodiac() {
        return auntZodiac;
    }

    public void setAuntZodiac(String auntZodiac) {
        this.auntZodiac = auntZodiac;
    }

    public String getAuntEducation() {
        return auntEducation;
    }

    public void setAuntEducation(String auntEducation) {
        this.auntEducation = auntEducation;
    }

    public String getAuntHeight() {
        return auntHeight;
    }

    public void setAuntHeight(String auntHeight) {
        this.auntHeight = auntHeight;
    }

    public String getAuntWeight() {
        return auntWeight;
    }

    public void setAuntWeight(String auntWeight) {
        this.auntWeight = auntWeight;
    }

    public int getAuntAge() {
        return auntAge;
    }

    public void setAuntAge(int auntAge) {
        this.auntAge = auntAge;
    }

    public boolean isIdcardChecked() {
        return idcardChecked;
    }

    public void setIdcardChecked(boolean idcardChecked) {
        this.idcardChecked = idcardChecked;
    }

    public boolean isHealthChecked() {
        return healthChecked;
    }

    public void setHealthChecked(boolean healthChecked) {
        this.healthChecked = healthChecked;
    }

    public boolean isBackgroundChecked() {
        return backgroundChecked;
    }

    public void setBackgroundChecked(boolean backgroundChecked) {
        this.backgroundChecked = backgroundChecked;
    }

    public boolean isCertificateChecked() {
        return certificateChecked;
    }

    public void setCertificateChecked(boolean certificateChecked) {
        this.certificateChecked = certificateChecked;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it also
     * change this bean. The same holds for getAuntFile.
     */
    public List<String> getAuntServiceType() {
        return auntServiceType;
    }

    public void setAuntServiceType(List<String> auntServiceType) {
        this.auntServiceType = auntServiceType;
    }

    public List<AuntFileBean> getAuntFile() {
        return auntFile;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean.
     */
    public void setAuntFile(List<AuntFileBean> auntFile) {
        this.auntFile = auntFile;
    }

    /**
     * Each file entry holds only a numeric id and a numeric type code, with no path, URL or
     * content. An entry alone therefore cannot locate or load the file.
     */
    public static class AuntFileBean {

        private int fileId;
        private int fileType;

        public int getFileId() {
            return fileId;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    }
}
