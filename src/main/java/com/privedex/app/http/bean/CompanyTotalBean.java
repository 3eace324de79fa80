/*
 * Holds five company-level integer totals with plain getters and setters and no logic, so each
 * value stays 0 until it is set.
 */
package com.privedex.app.http.bean;

public class CompanyTotalBean {
    private int addCustomerNum;
    private int addAuntNum;
    private int addFollowNum;
    /**
     * Held as a whole int like the counts around it; this class does no conversion or rounding of
     * the value it is given.
     */
    private int sumFeeIoBalance;
    private int dealOrderNum;

    public int getAddCustomerNum() {
        return addCustomerNum;
    }

    public void setAddCustomerNum(int addCustomerNum) {
        this.addCustomerNum = addCustomerNum;
    }

    public int getAddAuntNum() {
        return addAuntNum;
    }

    public void setAddAuntNum(int addAuntNum) {
        this.addAuntNum = addAuntNum;
    }

    public int getAddFollowNum() {
        return addFollowNum;
    }

    public void setAddFollowNum(int addFollowNum) {
        this.addFollowNum = addFollowNum;
    }

    public int getSumFeeIoBalance() {
        return sumFeeIoBalance;
    }

    public void setSumFeeIoBalance(int sumFeeIoBalance) {
        this.sumFeeIoBalance = sumFeeIoBalance;
    }

    public int getDealOrderNum() {
        return dealOrderNum;
    }

    public void setDealOrderNum(int dealOrderNum) {
        this.dealOrderNum = dealOrderNum;
    }
}
