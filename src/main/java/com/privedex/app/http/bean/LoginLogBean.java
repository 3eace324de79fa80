/*
 * Gson model for a page of login records: a total count and the rows of the current page. Each row
 * holds the avatar, login time, IP city, IPv4 and IPv6 addresses, and the user's contact.
 */
package com.privedex.app.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 登录日志
 */
public class LoginLogBean {
    /**
     * Read from the response as is, never derived from rows.size().
     */
    private int count;
    private List<RowsBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String avatarUrl;
        private String createdTime;
        private String ipCity;
        private String loginIp4;
        private String loginIp6;
        /**
         * Gson matches this name as one literal key containing a dot, not as a nested client_user
         * object, so it maps only if the response uses that flat key.
         */
        @SerializedName("client_user.contact")
        private String clientUserContact;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getIpCity() {
            return ipCity;
        }

        public void setIpCity(String ipCity) {
            this.ipCity = ipCity;
        }

        public String getLoginIp4() {
            return loginIp4;
        }

        public void setLoginIp4(String loginIp4) {
            this.loginIp4 = loginIp4;
        }

        public String getLoginIp6() {
            return loginIp6;
        }

        public void setLoginIp6(String loginIp6) {
            this.loginIp6 = loginIp6;
        }

        public String getClientUserContact() {
            return clientUserContact;
        }

        public void setClientUserContact(String clientUserContact) {
            this.clientUserContact = clientUserContact;
        }
    }
}
