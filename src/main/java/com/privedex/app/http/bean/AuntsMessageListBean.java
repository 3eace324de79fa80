/*
 * Holds a page of AuntsMessageBean rows with an int count. rows stays null and count stays 0 until
 * they are set.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 消息列表
 */
public class AuntsMessageListBean {
    private int count;
    private List<AuntsMessageBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AuntsMessageBean> getRows() {
        return rows;
    }

    public void setRows(List<AuntsMessageBean> rows) {
        this.rows = rows;
    }
}
