/*
 * Holds a count and a list of AuntsBean entries. The count is stored separately and is not derived
 * from the list's size.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 阿姨查询结果实体
 */
public class AuntsListBean {

    private int count;
    private List<AuntsBean> auntList;

    public List<AuntsBean> getAuntList() {
        return auntList;
    }

    public void setAuntList(List<AuntsBean> auntList) {
        this.auntList = auntList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
