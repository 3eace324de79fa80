/*
 * Shows a department tree of up to six levels and picks each row's item type from its depth.
 * getItemType climbs from the row through findParent, counting one level per parent found, and
 * returns 1 for a top-level node up to a maximum of 6.
 */
package com.privedex.app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 部门树：第 n 级部门（1..6）由 itemType 为 n 的 Provider（FirstProvider..SixProvider）显示
 */
public class DepartmentTreeAdapter extends BaseNodeAdapter {

    private static final int MAX_LEVEL = 6;

    public DepartmentTreeAdapter() {
        super(null);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        // For example, a node whose parent and grandparent are both in the list gets level 3, and
        // deeper nodes are capped at 6. Each step scans the whole list.
        int level = 1;
        BaseNode node = data.get(position);
        while (level < MAX_LEVEL) {
            BaseNode parent = findParent(data, node);
            if (parent == null) {
                break;
            }
            node = parent;
            level++;
        }
        return level;
    }

    /**
     * 在展开后的列表中找出 node 的上一级节点
     */
    private static BaseNode findParent(List<? extends BaseNode> data, BaseNode node) {
        // Matches by identity (==), and the parent must be in the same flat list; otherwise the
        // node counts as top level.
        for (BaseNode item : data) {
            List<BaseNode> children = item.getChildNode();
            if (children != null) {
                for (BaseNode child : children) {
                    if (child == node) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
