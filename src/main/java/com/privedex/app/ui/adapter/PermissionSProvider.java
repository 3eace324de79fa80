/*
 * Handles second-level permission nodes, item type 2, in the same node tree; rows are inflated
 * from their own layout and clicks are passed on to an optional listener.
 */
package com.privedex.app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.ui.adapter.listener.NodeItemClickListener;

/**
 * desc:按钮权限
 */
public class PermissionSProvider extends BaseNodeProvider {
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode baseNode) {

    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, @NonNull BaseNode data, int position) {
        // The base handling runs first; then the listener, if one was set through
        // setNodeItemClickListener, gets the same holder, view, node and position. With no
        // listener set, the click does nothing further.
        super.onClick(helper, view, data, position);
        if(nodeItemClickListener != null){
            nodeItemClickListener.onClick(helper, view, data, position);
        }
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_permission_second;
    }


    private NodeItemClickListener nodeItemClickListener;

    public void setNodeItemClickListener(NodeItemClickListener nodeItemClickListener) {
        this.nodeItemClickListener = nodeItemClickListener;
    }
}
