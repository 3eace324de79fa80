/*
 * Pairs a province display string with a second string value; both constructors only assign, so
 * the no-argument form leaves both null until the setters run.
 */
package com.privedex.app.http.bean;

/**
 * 身份证号对应的省份
 */
public class ProvinceBean {
    private String province;
    private String provinceValue;

    public ProvinceBean() {
    }

    public ProvinceBean(String province, String provinceValue) {
        this.province = province;
        this.provinceValue = provinceValue;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceValue() {
        return provinceValue;
    }

    public void setProvinceValue(String provinceValue) {
        this.provinceValue = provinceValue;
    }
}
