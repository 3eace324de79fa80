/*
 * Holds one aunt's full record as plain mutable fields, each with a getter and setter, and does no
 * parsing, validation or derivation. Only the implicit no-argument constructor exists, so a new
 * instance has every int at 0 and every String null until its setters run. A 0 read back therefore
 * cannot be told apart from a value that was never set. Several fields share names with AuntsBean
 * but use different types, so values moved between the two classes need explicit conversion.
 */
package com.privedex.app.http.bean;

public class AuntResultBean {

    /**
     * The id is a String here, while AuntsBean stores auntId as an int. Comparing or copying ids
     * across the two needs a parse or format step.
     */
    private String auntId;
    /**
     * Primitive fields such as this one default to 0, so an absent value reads as 0 rather than
     * null.
     */
    private int companyId;
    private String auntHeadUrl;//用户头像
    private String auntName;
    private String auntIdcard;
    /**
     * The expected salary and its min and max bounds are three independent Strings. Nothing here
     * parses them or keeps min no greater than max, so callers that do arithmetic must parse the
     * text themselves and handle blank or non-numeric values.
     */
    private String auntExpectSalary;
    private String auntExpectSalaryMax;
    private String auntExpectSalaryMin;
    /**
     * Both timestamps are kept as the text that was set and are never parsed, so any date handling
     * and its format are up to the caller.
     */
    private String createdTime;
    private String updatedTime;
    /**
     * Gender, education, height and weight are ints here but Strings in AuntsBean, so the same
     * attribute has two representations across the beans.
     */
    private int auntGender;
    private String auntBirth;
    /**
     * Stored only as a numeric code; this class attaches no text or meaning to it and accepts any
     * int.
     */
    private int auntWorkStatus;
    private String auntBirthPlace;
    private String auntNation;
    private String auntZodiac;
    private String auntConstellation;
    private int auntHeight;
    private int auntWeight;
    private int auntEducation;
    private String auntMobile;
    private String auntPermanentAddress;
    private int auntAddressId;
    private String emergencyContact;
    private String emergencyContactMobile;
    /**
     * Years, months, a unit string and a free-text experience field are all held separately. No
     * code here combines or reconciles them, so updating one leaves the others unchanged.
     */
    private int auntExperienceYear;
    private int auntExperienceMonth;
    private String auntExperienceUnit;
    private String auntExperience;
    /**
     * A bare int code whose allowed values this class never checks.
     */
    private int auntVerifyStatus;
    private int addUserId;
    private int auntIsReside;
    private int toUserId;
    private int shareLevel;
    private int sort;
    private String mpQrcode;
    /**
     * These four flags are ints here but booleans in AuntsBean. A caller turning them into
     * booleans must decide which numbers count as set, since the class accepts any int.
     */
    private int isTop;
    private int isLock;
    private int isDisabled;
    private int isDeleted;


    /**
     * The setters below store the argument as given, including null Strings, and the getters
     * return it unchanged. None of them trim, copy or validate.
     */
    public String getAuntBirth() {
        return auntBirth;
    }

    public void setAuntBirth(String auntBirth) {
        this.auntBirth = auntBirth;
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

    public String getAuntId() {
        return auntId;
    }

    public void setAuntId(String auntId) {
        this.auntId = auntId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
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

    public String getAuntIdcard() {
        return auntIdcard;
    }

    public void setAuntIdcard(String auntIdcard) {
        this.auntIdcard = auntIdcard;
    }

    public int getAuntGender() {
        return auntGender;
    }

    public void setAuntGender(int auntGender) {
        this.auntGender = auntGender;
    }

    public String getAuntNation() {
        return auntNation;
    }

    public void setAuntNation(String auntNation) {
        this.auntNation = auntNation;
    }

    public String getAuntBirthPlace() {
        return auntBirthPlace;
    }

    public void setAuntBirthPlace(String auntBirthPlace) {
        this.auntBirthPlace = auntBirthPlace;
    }

    public String getAuntZodiac() {
        return auntZodiac;
    }

    public void setAuntZodiac(String auntZodiac) {
        this.auntZodiac = auntZodiac;
    }

    public String getAuntConstellation() {
        return auntConstellation;
    }

    public void setAuntConstellation(String auntConstellation) {
        this.auntConstellation = auntConstellation;
    }

    public int getAuntHeight() {
        return auntHeight;
    }

    public void setAuntHeight(int auntHeight) {
        this.auntHeight = auntHeight;
    }

    public int getAuntWeight() {
        return auntWeight;
    }

    public void setAuntWeight(int auntWeight) {
        this.auntWeight = auntWeight;
    }

    public int getAuntEducation() {
        return auntEducation;
    }

    public void setAuntEducation(int auntEducation) {
        this.auntEducation = auntEducation;
    }

    public String getAuntMobile() {
        return auntMobile;
    }

    public void setAuntMobile(String auntMobile) {
        this.auntMobile = auntMobile;
    }

    public String getAuntPermanentAddress() {
        return auntPermanentAddress;
    }

    public void setAuntPermanentAddress(String auntPermanentAddress) {
        this.auntPermanentAddress = auntPermanentAddress;
    }

    public int getAuntAddressId() {
        return auntAddressId;
    }

    public void setAuntAddressId(int auntAddressId) {
        this.auntAddressId = auntAddressId;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyContactMobile() {
        return emergencyContactMobile;
    }

    public void setEmergencyContactMobile(String emergencyContactMobile) {
        this.emergencyContactMobile = emergencyContactMobile;
    }

    public String getAuntExpectSalary() {
        return auntExpectSalary;
    }

    public void setAuntExpectSalary(String auntExpectSalary) {
        this.auntExpectSalary = auntExpectSalary;
    }

    public int getAuntExperienceYear() {
        return auntExperienceYear;
    }

    public void setAuntExperienceYear(int auntExperienceYear) {
        this.auntExperienceYear = auntExperienceYear;
    }

    public String getAuntExperienceUnit() {
        return auntExperienceUnit;
    }

    public void setAuntExperienceUnit(String auntExperienceUnit) {
        this.auntExperienceUnit = auntExperienceUnit;
    }

    public int getAuntExperienceMonth() {
        return auntExperienceMonth;
    }

    public void setAuntExperienceMonth(int auntExperienceMonth) {
        this.auntExperienceMonth = auntExperienceMonth;
    }

    public String getAuntExperience() {
        return auntExperience;
    }

    public void setAuntExperience(String auntExperience) {
        this.auntExperience = auntExperience;
    }

    public int getAuntWorkStatus() {
        return auntWorkStatus;
    }

    public void setAuntWorkStatus(int auntWorkStatus) {
        this.auntWorkStatus = auntWorkStatus;
    }

    public int getAuntVerifyStatus() {
        return auntVerifyStatus;
    }

    public void setAuntVerifyStatus(int auntVerifyStatus) {
        this.auntVerifyStatus = auntVerifyStatus;
    }

    public int getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(int addUserId) {
        this.addUserId = addUserId;
    }

    public int getAuntIsReside() {
        return auntIsReside;
    }

    public void setAuntIsReside(int auntIsReside) {
        this.auntIsReside = auntIsReside;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getShareLevel() {
        return shareLevel;
    }

    public void setShareLevel(int shareLevel) {
        this.shareLevel = shareLevel;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getMpQrcode() {
        return mpQrcode;
    }

    public void setMpQrcode(String mpQrcode) {
        this.mpQrcode = mpQrcode;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(int isDisabled) {
        this.isDisabled = isDisabled;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the raw text for the lower bound. It is null when the minimum was never set,
     * regardless of whether auntExpectSalary holds a value.
     */
    public String getAuntExpectSalaryMin() {
        return auntExpectSalaryMin;
    }

    public void setAuntExpectSalaryMin(String auntExpectSalaryMin) {
        this.auntExpectSalaryMin = auntExpectSalaryMin;
    }

    /**
     * Like the minimum, this is raw text, possibly null, never checked against the other salary
     * fields.
     */
    public String getAuntExpectSalaryMax() {
        return auntExpectSalaryMax;
    }

    public void setAuntExpectSalaryMax(String auntExpectSalaryMax) {
        this.auntExpectSalaryMax = auntExpectSalaryMax;
    }
}
