/*
 * Request body for both adding and editing a customer, told apart by employerId. It holds contact
 * data, status and source codes, region and address text, a service type id, and a salary range
 * with its unit. It also holds a date string, ids for a teacher user and a department, and two
 * free-text blocks. The class only stores values; nothing here keeps minSalary at or below
 * maxSalary.
 */
package com.privedex.app.http.bean;

/**
 * 添加/编辑客户（employerId 为 0 时添加）
 */
public class AddCustomerRequest {
    /**
     * 0 is also the int default, so a request whose id is never set is treated as an add, not an
     * edit.
     */
    private int employerId;
    private String employerName;
    private String employerMobile;
    private String employerWechat;
    /**
     * Status and source are int codes. This class does not define what the numbers mean.
     */
    private int employerStatus;
    private int employerSource;
    /**
     * Region and city are separate strings, and nothing here ties the city to the region.
     */
    private String employerRegion;
    private String employerRegionCity;
    /**
     * The main address and employerAddressExt are stored as two separate strings.
     */
    private String employerAddress;
    private String employerAddressExt;
    /**
     * An int id, unlike the service type strings in the aunt and recruit requests.
     */
    private int serviceTypeId;
    /**
     * Bounds are doubles read together with salaryUnit, for example 5000.0 and 8000.0 in the same
     * unit.
     */
    private double minSalary;
    private double maxSalary;
    private String salaryUnit;
    /**
     * A plain string, so its format is whatever the caller writes. The field name starts with
     * "get", which is why its accessor is getGetDate.
     */
    private String getDate;
    /**
     * Both ids stay 0 when not set.
     */
    private int teacherUserId;
    private int departmentId;
    /**
     * Two free-text blocks, stored as passed.
     */
    private String basicInfo;
    private String orderDetails;

    public int getEmployerId() {
        return employerId;
    }

    public void setEmployerId(int employerId) {
        this.employerId = employerId;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerMobile() {
        return employerMobile;
    }

    public void setEmployerMobile(String employerMobile) {
        this.employerMobile = employerMobile;
    }

    public String getEmployerWechat() {
        return employerWechat;
    }

    public void setEmployerWechat(String employerWechat) {
        this.employerWechat = employerWechat;
    }

    public int getEmployerStatus() {
        return employerStatus;
    }

    public void setEmployerStatus(int employerStatus) {
        this.employerStatus = employerStatus;
    }

    public int getEmployerSource() {
        return employerSource;
    }

    public void setEmployerSource(int employerSource) {
        this.employerSource = employerSource;
    }

    public String getEmployerRegion() {
        return employerRegion;
    }

    public void setEmployerRegion(String employerRegion) {
        this.employerRegion = employerRegion;
    }

    public String getEmployerRegionCity() {
        return employerRegionCity;
    }

    public void setEmployerRegionCity(String employerRegionCity) {
        this.employerRegionCity = employerRegionCity;
    }

    public String getEmployerAddress() {
        return employerAddress;
    }

    public void setEmployerAddress(String employerAddress) {
        this.employerAddress = employerAddress;
    }

    public String getEmployerAddressExt() {
        return employerAddressExt;
    }

    public void setEmployerAddressExt(String employerAddressExt) {
        this.employerAddressExt = employerAddressExt;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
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

    public String getGetDate() {
        return getDate;
    }

    public void setGetDate(String getDate) {
        this.getDate = getDate;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(String orderDetails) {
        this.orderDetails = orderDetails;
    }
}
