/*
 * Models a department as one node of a tree for a node-tree adapter. children holds
 * sub-departments of the same type, and getChildNode exposes that same list as the node's BaseNode
 * children. Besides the name, remark, sort name, branch flag and parent id, each node carries its
 * users, achievement entries, an achievement total and a select flag for UI state. The class is
 * Serializable, so every object it reaches must be serializable too when an instance is written,
 * including the child lists and the user and achievement beans.
 */
package com.privedex.app.http.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

/**
 * 部门（树的一个节点，子部门在 children 里）
 */
public class DepartmentBean extends BaseNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int dptId;
    private String dptName;
    private String dptRemark;
    private String dptSortName;
    /**
     * Int flag rather than boolean. Its values are not checked here.
     */
    private int isBranch;
    /**
     * Parent department id. The tree that getChildNode exposes comes from children, not from this
     * id.
     */
    private int parentDptId;
    private int totalAchievement;
    private List<DepartmentBean> children;
    private List<ATUserBean> client_users;
    private List<AchievementBean> dptAchievement;
    /**
     * UI selection state. It is serialized with the node, so a passed copy keeps it.
     */
    private boolean select;

    public int getDptId() {
        return dptId;
    }

    public void setDptId(int dptId) {
        this.dptId = dptId;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getDptRemark() {
        return dptRemark;
    }

    public void setDptRemark(String dptRemark) {
        this.dptRemark = dptRemark;
    }

    public String getDptSortName() {
        return dptSortName;
    }

    public void setDptSortName(String dptSortName) {
        this.dptSortName = dptSortName;
    }

    public int getIsBranch() {
        return isBranch;
    }

    public void setIsBranch(int isBranch) {
        this.isBranch = isBranch;
    }

    public int getParentDptId() {
        return parentDptId;
    }

    public void setParentDptId(int parentDptId) {
        this.parentDptId = parentDptId;
    }

    public int getTotalAchievement() {
        return totalAchievement;
    }

    public void setTotalAchievement(int totalAchievement) {
        this.totalAchievement = totalAchievement;
    }

    public List<DepartmentBean> getChildren() {
        return children;
    }

    public void setChildren(List<DepartmentBean> children) {
        this.children = children;
    }

    public List<ATUserBean> getClient_users() {
        return client_users;
    }

    public void setClient_users(List<ATUserBean> client_users) {
        this.client_users = client_users;
    }

    public List<AchievementBean> getDptAchievement() {
        return dptAchievement;
    }

    public void setDptAchievement(List<AchievementBean> dptAchievement) {
        this.dptAchievement = dptAchievement;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<BaseNode> getChildNode() {
        // Casts through List<?> because List<DepartmentBean> cannot be cast directly to
        // List<BaseNode>. No copy is made: the adapter sees the live children list, and a null
        // children gives a null child list. Adding anything other than a DepartmentBean through
        // this view would make later reads through getChildren fail.
        return (List<BaseNode>) (List<?>) children;
    }
}
