/*
 * Top-level expandable node for the adapter library's node tree, holding a title and a list of
 * child nodes.
 */
package com.privedex.app.http.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 权限设置的第一级
 */
public class PSFirstNode extends BaseExpandNode {
    private List<BaseNode> children;
    private String title;

    public PSFirstNode(List<BaseNode> children, String title) {
        this.children = children;
        this.title = title;
    }

    public List<BaseNode> getChildren() {
        return children;
    }

    public void setChildren(List<BaseNode> children) {
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list reference itself, so changes made to the list that was passed in
     * show up as the node's children.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return children;
    }
}
