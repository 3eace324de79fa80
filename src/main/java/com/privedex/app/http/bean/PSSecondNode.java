/*
 * Leaf node holding only a title; getChildNode returns null, so this node reports no children to
 * the node adapter.
 */
package com.privedex.app.http.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 权限设置的第二级
 */
public class PSSecondNode extends BaseNode {
    private String title;

    public PSSecondNode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
