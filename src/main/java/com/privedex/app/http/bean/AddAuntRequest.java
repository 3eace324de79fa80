/*
 * Request body for adding an aunt: identity, contact and profile strings, gender and expected
 * salary as ints, a list of service types, and a target user id. It only stores values; no field
 * is checked here.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 添加阿姨
 */
public class AddAuntRequest {
    private String auntName;
    /**
     * The ID card and mobile strings are stored exactly as passed, with no format checks.
     */
    private String auntIdcard;
    private String auntMobile;
    /**
     * An int code, not text. It is 0 when never set.
     */
    private int auntGender;
    private String auntBirthPlace;
    private String auntNation;
    private String auntZodiac;
    private String auntConstellation;
    /**
     * Whole number only, unlike the double salary bounds in the customer and recruit requests.
     */
    private int auntExpectSalary;
    /**
     * Service types as strings. Null unless set, and the list reference is kept as given.
     */
    private List<String> auntServiceType;
    /**
     * Stays 0 when never set.
     */
    private int toUserId;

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

    public String getAuntMobile() {
        return auntMobile;
    }

    public void setAuntMobile(String auntMobile) {
        this.auntMobile = auntMobile;
    }

    public int getAuntGender() {
        return auntGender;
    }

    public void setAuntGender(int auntGender) {
        this.auntGender = auntGender;
    }

    public String getAuntBirthPlace() {
        return auntBirthPlace;
    }

    public void setAuntBirthPlace(String auntBirthPlace) {
        this.auntBirthPlace = auntBirthPlace;
    }

    public String getAuntNation() {
        return auntNation;
    }

    public void setAuntNation(String auntNation) {
        this.auntNation = auntNation;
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

    public int getAuntExpectSalary() {
        return auntExpectSalary;
    }

    public void setAuntExpectSalary(int auntExpectSalary) {
        this.auntExpectSalary = auntExpectSalary;
    }

    public List<String> getAuntServiceType() {
        return auntServiceType;
    }

    public void setAuntServiceType(List<String> auntServiceType) {
        this.auntServiceType = auntServiceType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }
}
