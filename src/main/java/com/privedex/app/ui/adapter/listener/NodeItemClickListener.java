/*
 * Callback for clicks in node-based lists, receiving the row's holder, the clicked view, its
 * BaseNode data and its position.
 */
package com.privedex.app.ui.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface NodeItemClickListener {
    void onClick(BaseViewHolder helper, View view, BaseNode data, int position);
}
