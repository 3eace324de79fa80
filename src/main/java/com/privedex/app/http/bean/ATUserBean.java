/*
 * A member record for target screens: id and contact fields, a role list, a total achievement,
 * per-month targets as AchievementBean entries, and a local select flag. It implements
 * Serializable, and so do SysRolesBean and AchievementBean, so a whole member with its nested
 * lists can be put in an Intent extra or Bundle as long as the list objects themselves are
 * serializable.
 */
package com.privedex.app.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 业绩目标里的成员
 */
public class ATUserBean implements Serializable {
    /**
     * A fixed version id lets data serialized earlier still deserialize after compatible field
     * changes. Bump it when a change breaks compatibility.
     */
    private static final long serialVersionUID = 1L;
    private int userId;
    private String contact;
    private String avatarUrl;
    private String mobile;
    private List<SysRolesBean> sys_roles;
    /**
     * A single stored total, separate from userAchievement. Nothing here keeps it equal to the sum
     * of those entries.
     */
    private int totalAchievement;
    /**
     * Each entry carries its own year, month and targetValue, so the list order does not matter
     * for reading a month.
     */
    private List<AchievementBean> userAchievement;
    /**
     * UI selection state, false by default. It is serialized with the other fields, so a passed
     * copy keeps its selection.
     */
    private boolean select;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<SysRolesBean> getSys_roles() {
        return sys_roles;
    }

    public void setSys_roles(List<SysRolesBean> sys_roles) {
        this.sys_roles = sys_roles;
    }

    public int getTotalAchievement() {
        return totalAchievement;
    }

    public void setTotalAchievement(int totalAchievement) {
        this.totalAchievement = totalAchievement;
    }

    public List<AchievementBean> getUserAchievement() {
        return userAchievement;
    }

    public void setUserAchievement(List<AchievementBean> userAchievement) {
        this.userAchievement = userAchievement;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A role entry made of an int id plus key and name strings. It must stay Serializable for
     * ATUserBean to serialize.
     */
    public static class SysRolesBean implements Serializable {
        /**
         * Versioned separately from the outer class. Bump it on incompatible changes here.
         */
        private static final long serialVersionUID = 1L;
        private int roleId;
        private String roleKey;
        private String roleName;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleKey() {
            return roleKey;
        }

        public void setRoleKey(String roleKey) {
            this.roleKey = roleKey;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
