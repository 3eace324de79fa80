/*
 * Shows a two-level permission tree in which PSFirstNode rows get item type 1 and every other node
 * gets type 2.
 */
package com.privedex.app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.privedex.app.http.bean.PSFirstNode;

import java.util.List;

/**
 * 权限树：第一级（PSFirstNode）由 PermissionFProvider（itemType 1）显示，第二级由 PermissionSProvider（itemType 2）显示
 */
public class PermissionTreeAdapter extends BaseNodeAdapter {

    public PermissionTreeAdapter() {
        super(null);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        // Any node that is not a PSFirstNode gets type 2, whatever its depth.
        return data.get(position) instanceof PSFirstNode ? 1 : 2;
    }
}
