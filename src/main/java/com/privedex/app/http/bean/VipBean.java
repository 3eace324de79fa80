/*
 * Models a membership option keyed by account count. Each VipBean holds several SolutionBean
 * entries, one per year count, with label, price and expiry. Both levels carry a select flag, so a
 * chosen option and a chosen year plan are tracked independently. Nothing here enforces a single
 * selection at either level.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 会员方案（按账号数）
 */
public class VipBean {
    private int solutionId;
    private int accountNum;
    private List<SolutionBean> solution;
    /**
     * Extra boolean whose meaning this class does not define; only its getter and setter touch it.
     */
    private boolean flag;
    private boolean select;

    public int getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public List<SolutionBean> getSolution() {
        return solution;
    }

    public void setSolution(List<SolutionBean> solution) {
        this.solution = solution;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class SolutionBean {
        private int yearNum;
        private String label;
        /**
         * Held as a double, so sums of several prices can pick up binary rounding error; format
         * the value before display.
         */
        private double price;
        /**
         * Raw string; no date parsing here.
         */
        private String expireTime;
        /**
         * Year-plan selection, kept apart from the parent VipBean's select flag.
         */
        private boolean select;

        public int getYearNum() {
            return yearNum;
        }

        public void setYearNum(int yearNum) {
            this.yearNum = yearNum;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
