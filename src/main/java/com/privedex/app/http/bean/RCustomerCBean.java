/*
 * Groups three lists of value and label entries, one each for city, service type and status. Each
 * list is exposed through plain accessors and is null until set.
 */
package com.privedex.app.http.bean;

import java.util.List;

//获取客户信息筛选的

public class RCustomerCBean {
    private List<ValueBean> customerCity;
    private List<ValueBean> customerServiceType;
    private List<ValueBean> customerStatus;

    public List<ValueBean> getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(List<ValueBean> customerCity) {
        this.customerCity = customerCity;
    }

    public List<ValueBean> getCustomerServiceType() {
        return customerServiceType;
    }

    public void setCustomerServiceType(List<ValueBean> customerServiceType) {
        this.customerServiceType = customerServiceType;
    }

    public List<ValueBean> getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(List<ValueBean> customerStatus) {
        this.customerStatus = customerStatus;
    }

    /**
     * A single entry with a value string and a lable string. The one-argument constructor sets
     * only lable and leaves value null; the no-argument constructor leaves both null.
     */
    public static class ValueBean {
        private String value;
        /**
         * The field is spelled lable, and getLable and setLable use that same spelling.
         */
        private String lable;

        public ValueBean(String lable) {
            this.lable = lable;
        }

        public ValueBean() {
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }
}
