/*
 * Wraps a count and a list of UserInfoBean rows. The two are set separately and never checked
 * against each other.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 公司成员列表
 */
public class UserInfoListBean {
    private int count;
    private List<UserInfoBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UserInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<UserInfoBean> rows) {
        this.rows = rows;
    }
}
