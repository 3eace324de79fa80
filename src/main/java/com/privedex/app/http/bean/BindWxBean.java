/*
 * Wraps a single UserInfoBean.WxUserInfoBean under the wxUserInfo property, with a plain getter
 * and setter.
 */
package com.privedex.app.http.bean;

public class BindWxBean {
    private UserInfoBean.WxUserInfoBean wxUserInfo;

    public UserInfoBean.WxUserInfoBean getWxUserInfo() {
        return wxUserInfo;
    }

    public void setWxUserInfo(UserInfoBean.WxUserInfoBean wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }
}
