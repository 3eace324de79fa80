/*
 * Carries the parameters of one WeChat app payment, read through Gson. ThirdManager.pay copies
 * each field into the SDK's PayReq. payType is not a payment field: pay places it in
 * PayReq.extData so the payment callback can tell which kind of order was paid.
 */
package com.privedex.app.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数（微信 APP 支付的字段名）；payType 本地：ins_pay / vip_pay
 */
public class WeiXinPayReq {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key package is a Java keyword, so Gson maps it onto packageX. Renaming the
     * annotation value breaks that mapping.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as a String and passed to PayReq.timeStamp unchanged.
     */
    private String timestamp;
    private String sign;
    private String payType;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
