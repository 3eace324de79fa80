/*
 * Holds one address: a free-text address and name, province, city, district, and a
 * longitude/latitude pair. It can be built empty and filled through setters, or built in one step
 * through the seven-argument constructor.
 */
package com.privedex.app.http.bean;

/**
 * 地址（客户的 employerAddressExt、招聘的 addressExt 里的 JSON）
 */
public class CustomerAddressBean {
    private String address;
    private String name;
    private String province;
    private String city;
    private String district;
    /**
     * Both coordinates default to 0.0 when they are not set.
     */
    private double lng;
    private double lat;

    public CustomerAddressBean() {
    }

    /**
     * Longitude comes before latitude here. Both are plain doubles, so swapping them compiles and
     * silently moves the point. For example, passing 116.4 then 39.9 as the last two arguments
     * stores lng 116.4 and lat 39.9.
     */
    public CustomerAddressBean(String address, String name, String province, String city, String district, double lng, double lat) {
        this.address = address;
        this.name = name;
        this.province = province;
        this.city = city;
        this.district = district;
        this.lng = lng;
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
