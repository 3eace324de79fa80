/*
 * Gathers one insurance purchase request: payment and period choices, the aunt id, the insured
 * date, and two parallel sets of personal details, one for the applicant and one for the insurer.
 * Each of the seventeen fields has a plain getter and setter, and nothing is validated or derived.
 * The insurer fields and auntId carry the same names and types as those in InsAuntBean, so an
 * InsAuntBean's values can be copied across setter by setter.
 */
package com.privedex.app.http.bean;

public class InsBuyRequest {
    /**
     * appType : string
     * payMethod : 0
     * periodId : 0
     * auntId : 0
     * insuredDate : string
     * applicantName : string
     * applicantMobile : string
     * applicantIdType : 0
     * applicantIdNumber : string
     * applicantBirthday : string
     * applicantGender : 0
     * insurerName : string
     * insurerMobile : string
     * insurerIdType : 0
     * insurerIdNumber : string
     * insurerBirthday : string
     * insurerGender : 0
     */

    private String appType;
    /**
     * payMethod and periodId read back as 0 when never set, so a request built without choosing
     * them holds 0 rather than an absent value.
     */
    private int payMethod;
    private int periodId;
    /**
     * auntId is an int here, while EditAuntRequestBean holds auntId as a String, so moving an id
     * between them needs an explicit conversion such as Integer.parseInt, which throws on
     * non-numeric text.
     */
    private int auntId;
    /**
     * Plain text that this class neither parses nor checks.
     */
    private String insuredDate;
    /**
     * The applicant fields mirror the insurer fields below one for one: name, mobile, id type, id
     * number, birthday and gender.
     */
    private String applicantName;
    private String applicantMobile;
    /**
     * Id types and genders are bare int codes with no range check, and all default to 0.
     */
    private int applicantIdType;
    private String applicantIdNumber;
    private String applicantBirthday;
    private int applicantGender;
    /**
     * Kept separate from the applicant fields even when both describe one person, and nothing
     * copies one set into the other, so each set has to be filled on its own.
     */
    private String insurerName;
    private String insurerMobile;
    private int insurerIdType;
    private String insurerIdNumber;
    private String insurerBirthday;
    private int insurerGender;

    /**
     * Stored as given, with no allowed values checked here.
     */
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public int getAuntId() {
        return auntId;
    }

    public void setAuntId(int auntId) {
        this.auntId = auntId;
    }

    public String getInsuredDate() {
        return insuredDate;
    }

    public void setInsuredDate(String insuredDate) {
        this.insuredDate = insuredDate;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicantMobile() {
        return applicantMobile;
    }

    public void setApplicantMobile(String applicantMobile) {
        this.applicantMobile = applicantMobile;
    }

    public int getApplicantIdType() {
        return applicantIdType;
    }

    public void setApplicantIdType(int applicantIdType) {
        this.applicantIdType = applicantIdType;
    }

    public String getApplicantIdNumber() {
        return applicantIdNumber;
    }

    public void setApplicantIdNumber(String applicantIdNumber) {
        this.applicantIdNumber = applicantIdNumber;
    }

    public String getApplicantBirthday() {
        return applicantBirthday;
    }

    public void setApplicantBirthday(String applicantBirthday) {
        this.applicantBirthday = applicantBirthday;
    }

    public int getApplicantGender() {
        return applicantGender;
    }

    public void setApplicantGender(int applicantGender) {
        this.applicantGender = applicantGender;
    }

    public String getInsurerName() {
        return insurerName;
    }

    public void setInsurerName(String insurerName) {
        this.insurerName = insurerName;
    }

    public String getInsurerMobile() {
        return insurerMobile;
    }

    public void setInsurerMobile(String insurerMobile) {
        this.insurerMobile = insurerMobile;
    }

    public int getInsurerIdType() {
        return insurerIdType;
    }

    public void setInsurerIdType(int insurerIdType) {
        this.insurerIdType = insurerIdType;
    }

    public String getInsurerIdNumber() {
        return insurerIdNumber;
    }

    public void setInsurerIdNumber(String insurerIdNumber) {
        this.insurerIdNumber = insurerIdNumber;
    }

    public String getInsurerBirthday() {
        return insurerBirthday;
    }

    public void setInsurerBirthday(String insurerBirthday) {
        this.insurerBirthday = insurerBirthday;
    }

    public int getInsurerGender() {
        return insurerGender;
    }

    public void setInsurerGender(int insurerGender) {
        this.insurerGender = insurerGender;
    }
}
