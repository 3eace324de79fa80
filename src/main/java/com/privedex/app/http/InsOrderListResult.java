/*
 * A list response read directly as JSON: a success flag, the InsOrderBean rows, a total count and
 * an error text. There are only getters, so values arrive only through deserialization.
 */
package com.privedex.app.http;

import com.privedex.app.http.bean.InsOrderBean;

import java.util.List;

/**
 * 保险订单列表的应答 {success, data, total, error}（Retrofit 直接解析，不经 EasyHttp 拆包）
 */
public class InsOrderListResult {

    private boolean success;
    private List<InsOrderBean> data;
    private int total;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public List<InsOrderBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public String getError() {
        return error;
    }
}
