/*
 * Holds a page of CustomerDetailBean rows with an int count. rows stays null and count stays 0
 * until they are set.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 客户列表
 */
public class CustomerListBean {
    private int count;
    private List<CustomerDetailBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CustomerDetailBean> getRows() {
        return rows;
    }

    public void setRows(List<CustomerDetailBean> rows) {
        this.rows = rows;
    }
}
