/*
 * Request body that wraps a single UserBean holding an id, a contact string and an avatar URL. The
 * outer object holds nothing else, so the user fields sit one level down inside the wrapper.
 */
package com.privedex.app.http.bean;

/**
 * 修改个人信息
 */
public class SetUserRequest {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        /**
         * Primitive int, so an id that was never set reads as 0 rather than being absent.
         */
        private int userId;
        private String contact;
        private String avatarUrl;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
