/*
 * Carries a customer list query. It holds page and limit for paging, andOr plus a list of
 * name/operator/value conditions for filtering, and employerType, searchKey and teacherUserId as
 * further filters. Sorting goes in orderBy, where each entry is itself a list of strings rather
 * than an object.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 客户列表查询
 */
public class CustomerRequestBean {
    private int page;
    private int limit;
    /**
     * Plain string for how the conditions combine. Its accepted values are not checked here.
     */
    private String andOr;
    private String employerType;
    private String searchKey;
    /**
     * Typed String, whereas the user ids in ForgetPwdBean and BusinessLicenseBean are ints. An int
     * id must be converted to text before it is set.
     */
    private String teacherUserId;
    /**
     * Nested string lists with no fixed inner length. This class does not check their shape.
     */
    private List<List<String>> orderBy;
    private List<ConditionsBean> conditions;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getAndOr() {
        return andOr;
    }

    public void setAndOr(String andOr) {
        this.andOr = andOr;
    }

    public String getEmployerType() {
        return employerType;
    }

    public void setEmployerType(String employerType) {
        this.employerType = employerType;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public List<List<String>> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<List<String>> orderBy) {
        this.orderBy = orderBy;
    }

    public List<ConditionsBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionsBean> conditions) {
        this.conditions = conditions;
    }

    public static class ConditionsBean {
        private String name;
        private String operator; //eq
        private String value;

        public ConditionsBean() {
        }

        /**
         * Builds a condition in one step. All three parts are strings, so a number must be passed
         * as text, for example "3" rather than 3.
         */
        public ConditionsBean(String name, String operator, String value) {
            this.name = name;
            this.operator = operator;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
