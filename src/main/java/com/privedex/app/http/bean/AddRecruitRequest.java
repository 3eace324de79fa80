/*
 * Request body for publishing or editing a recruitment post. It holds a string job id, a content
 * type code, province, city and district, a service type string, a salary range and unit, address
 * text, job content, and a contact teacher's name and mobile. Values are stored without checks.
 */
package com.privedex.app.http.bean;

/**
 * 发布/编辑招聘
 */
public class AddRecruitRequest {
    /**
     * A String id, unlike AddCustomerRequest's int employerId. It is null when never set.
     */
    private String jobId;
    /**
     * An int code that is 0 when never set.
     */
    private int contentType;
    private String province;
    private String city;
    private String district;
    /**
     * A single string, unlike the list in AddAuntRequest and the int serviceTypeId in
     * AddCustomerRequest.
     */
    private String serviceType;
    /**
     * Bounds are doubles read with salaryUnit. Nothing here enforces minSalary <= maxSalary.
     */
    private double minSalary;
    private double maxSalary;
    private String salaryUnit;
    private String address;
    private String addressExt;
    private String jobContent;
    /**
     * The contact is given as name and mobile text rather than as a user id as in
     * AddCustomerRequest.
     */
    private String teacherName;
    private String teacherMobile;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public double getMinSalary() {
        return minSalary;
    }

    public void setMinSalary(double minSalary) {
        this.minSalary = minSalary;
    }

    public double getMaxSalary() {
        return maxSalary;
    }

    public void setMaxSalary(double maxSalary) {
        this.maxSalary = maxSalary;
    }

    public String getSalaryUnit() {
        return salaryUnit;
    }

    public void setSalaryUnit(String salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressExt() {
        return addressExt;
    }

    public void setAddressExt(String addressExt) {
        this.addressExt = addressExt;
    }

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }
}
