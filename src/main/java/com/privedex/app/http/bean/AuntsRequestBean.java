/*
 * Carries a query for the aunt list. It holds pageIndex and pageSize for paging, a free-text
 * searchKey, the selected tab's field, and two lists of field/value pairs: one for filter
 * conditions and one for ordering. Both lists reuse ConditionBean, whose value is typed Object so
 * that one pair can hold a single value or a list.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 阿姨列表查询
 */
public class AuntsRequestBean {
    private int pageIndex;
    private int pageSize;
    private String searchKey;
    private String tabField;
    private List<ConditionBean> condition;
    /**
     * Reuses ConditionBean, so each ordering entry has the same field-plus-value shape as a
     * condition.
     */
    private List<ConditionBean> orderBy;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getTabField() {
        return tabField;
    }

    public void setTabField(String tabField) {
        this.tabField = tabField;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public List<ConditionBean> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<ConditionBean> orderBy) {
        this.orderBy = orderBy;
    }

    public static class ConditionBean {
        private String field;
        private Object value; //String 或 List

        public ConditionBean() {
        }

        /**
         * Sets both parts in one step. value is stored as the given reference, so a list passed in
         * stays shared with the caller and later changes to it show through.
         */
        public ConditionBean(String field, Object value) {
            this.field = field;
            this.value = value;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
