/*
 * Groups six option lists, all built from the same ServiceTypeIdBean item shape: an id, a name, a
 * value, a colour, a sort number and three flags. An item can be created empty and filled by
 * setters, or created with just a name and value, leaving the other fields at Java defaults.
 * Nothing here filters, sorts or checks the lists; each one is stored and returned as given.
 */
package com.privedex.app.http.bean;

import java.util.List;

public class CustomerListOptionBean {
    /**
     * Each of the six lists stays null until its setter is called. Code that iterates them has to
     * allow for null as well as for an empty list.
     */
    private List<ServiceTypeIdBean> employerCity;
    private List<ServiceTypeIdBean> serviceTypeId;
    private List<ServiceTypeIdBean> employerStatus;
    private List<ServiceTypeIdBean> employerSource;
    private List<ServiceTypeIdBean> followUpPhase;
    private List<ServiceTypeIdBean> contactMethod;

    public List<ServiceTypeIdBean> getEmployerCity() {
        return employerCity;
    }

    public void setEmployerCity(List<ServiceTypeIdBean> employerCity) {
        this.employerCity = employerCity;
    }

    public List<ServiceTypeIdBean> getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(List<ServiceTypeIdBean> serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public List<ServiceTypeIdBean> getEmployerStatus() {
        return employerStatus;
    }

    public void setEmployerStatus(List<ServiceTypeIdBean> employerStatus) {
        this.employerStatus = employerStatus;
    }

    public List<ServiceTypeIdBean> getEmployerSource() {
        return employerSource;
    }

    public void setEmployerSource(List<ServiceTypeIdBean> employerSource) {
        this.employerSource = employerSource;
    }

    public List<ServiceTypeIdBean> getFollowUpPhase() {
        return followUpPhase;
    }

    public void setFollowUpPhase(List<ServiceTypeIdBean> followUpPhase) {
        this.followUpPhase = followUpPhase;
    }

    public List<ServiceTypeIdBean> getContactMethod() {
        return contactMethod;
    }

    public void setContactMethod(List<ServiceTypeIdBean> contactMethod) {
        this.contactMethod = contactMethod;
    }

    public static class ServiceTypeIdBean {
        private String valueId;
        private String attrName;
        private String attrValue;
        /**
         * Kept as the raw string it was set to; this class does not parse it as a colour.
         */
        private String color;
        private boolean bold;
        private boolean isDefault;
        /**
         * Only stored here; no method in this class orders items by it.
         */
        private int sort;
        private boolean isDisabled;

        /**
         * Sets just attrName and attrValue. For example, new ServiceTypeIdBean with a name and a
         * value leaves valueId and color null, bold, isDefault and isDisabled false, and sort 0.
         */
        public ServiceTypeIdBean(String attrName, String attrValue) {
            this.attrName = attrName;
            this.attrValue = attrValue;
        }

        public ServiceTypeIdBean() {
        }

        public String getValueId() {
            return valueId;
        }

        public void setValueId(String valueId) {
            this.valueId = valueId;
        }

        public String getAttrName() {
            return attrName;
        }

        public void setAttrName(String attrName) {
            this.attrName = attrName;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        /**
         * The getter is named isIsDefault because it is built from the field name isDefault; its
         * setter is setIsDefault.
         */
        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Like isIsDefault, this getter adds an "is" prefix to the field name isDisabled and pairs
         * with setIsDisabled.
         */
        public boolean isIsDisabled() {
            return isDisabled;
        }

        public void setIsDisabled(boolean isDisabled) {
            this.isDisabled = isDisabled;
        }
    }
}
